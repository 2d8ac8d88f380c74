/*
 * Requests json_shopcartdelete.php with uid and cid and reports the outcome as "" for success or
 * null otherwise, without setting TOAST.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_shopcartdelete.php")
public class JsonShopcartdeleteAsyGet extends QSAsyGet {

    public JsonShopcartdeleteAsyGet(String uid, String cid, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.cid = cid;
    }

    public String uid, cid;


    @Override
    public Object parser(JSONObject jsonObject) {
        // A missing message reads as "" and so returns null.
        if (jsonObject.optString("message").equals("1")) return "";
        else return null;
    }
}
