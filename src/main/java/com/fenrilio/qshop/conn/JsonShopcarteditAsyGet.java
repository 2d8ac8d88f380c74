/*
 * Requests json_shopcartedit.php with uid, cid and number and reports the outcome as "" on success
 * or null otherwise, without setting TOAST.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_shopcartedit.php")
public class JsonShopcarteditAsyGet extends QSAsyGet {

    public JsonShopcarteditAsyGet(String uid, String cid, String number, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.cid = cid;
        this.number = number;
    }

    public String uid, cid, number;


    @Override
    public Object parser(JSONObject jsonObject) {
        // Only a message of 1 succeeds; a missing key reads as "" and yields null.
        if (jsonObject.optString("message").equals("1")) return "";
        else return null;
    }
}
