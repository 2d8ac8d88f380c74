/*
 * Requests deletion of an order for uid and orderid. parser returns an empty string when message
 * is "1" and null for any other or missing message, so success is shown by a non-null result.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderdelete.php")
public class JsonOrderdeleteAsyGet extends QSAsyGet {
    public String uid, orderid;

    public JsonOrderdeleteAsyGet(String uid, String orderid, AsyCallBack asyCallBack) {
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
