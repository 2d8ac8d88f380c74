/*
 * Submits a payment request for orderid and userid. parser reduces the reply to success or
 * failure, returning an empty string for message "1" and null for anything else, including a
 * missing message.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_paybalance.php")
public class JsonPaybalanceAsyGet extends QSAsyGet {
    public String orderid;
    public String userid;


    public JsonPaybalanceAsyGet(String orderid, String userid, AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.orderid = orderid;
        this.userid = userid;
    }

    @Override
    protected Object parser(JSONObject json) {
        if (json.optString("message").equals("1")) {
            return "";
        }
        return null;
    }
}
