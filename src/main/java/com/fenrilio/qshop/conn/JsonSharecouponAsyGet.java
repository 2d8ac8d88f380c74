/*
 * Requests a share coupon for uid and returns its price as an Integer. The result is null unless
 * message is "1", and it is 0 when price is missing or not numeric because optInt defaults to 0.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_sharecoupon.php")
public class JsonSharecouponAsyGet extends QSAsyGet<Integer> {
    public String uid;

    public JsonSharecouponAsyGet(String uid, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
    }


    @Override
    public Integer parser(JSONObject json) {
        if (json.optString("message").equals("1")) {
            return json.optInt("price");
        }
        return null;
    }


}
