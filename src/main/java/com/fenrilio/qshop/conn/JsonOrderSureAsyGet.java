/*
 * Sends an order confirmation for uid and orderid and reports only success or failure: parser
 * returns an empty string when message is "1" and null otherwise, so callers test the result for
 * null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderSure.php")
public class JsonOrderSureAsyGet extends QSAsyGet {
    public String uid, orderid;

    public JsonOrderSureAsyGet(String uid, String orderid, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.orderid = orderid;
    }

    @Override
    public Object parser(JSONObject json) {
        if (json.optString("message").equals("1")) {

            return "";
        }
        return null;
    }
}
