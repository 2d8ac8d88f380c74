/*
 * Builds a cart-add GET request from five strings kept in public fields, then turns the reply into
 * an empty string on success or null on failure.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_shopcartadd.php")
public class JsonShopcartaddAsyGet extends QSAsyGet {

    public JsonShopcartaddAsyGet(String uid, String pid, String number, String gaid,String areaid, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.pid = pid;
        this.number = number;
        this.gaid = gaid;
        this.areaid = areaid;
    }

    public String uid, pid, number, gaid, areaid;


    @Override
    public Object parser(JSONObject jsonObject) {
        // optString yields "" when message is missing, so an absent or non-1 message gives null.
        if (jsonObject.optString("message").equals("1")) return "";
        else return null;
    }
}
