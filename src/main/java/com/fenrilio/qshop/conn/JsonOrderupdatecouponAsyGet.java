/*
 * Applies couponid to orderid and returns the amount from the reply as a string. On message "1" it
 * returns amount, which is "" if that key is absent; any other message returns null, so null
 * rather than empty marks failure.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderupdatecoupon.php")
public class JsonOrderupdatecouponAsyGet extends QSAsyGet<String> {
    public String orderid;
    public String couponid;

    public JsonOrderupdatecouponAsyGet(String orderid, String couponid, AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        this.orderid = orderid;
        this.couponid = couponid;
    }


    @Override
    protected String parser(JSONObject json) {
        if (json.optString("message").equals("1")) {
            return json.optString("amount");
        }
        return null;
    }


}
