/*
 * Requests json_shopcartdelall.php with only a uid; parser sets TOAST to a success or failure
 * message and returns "" on success, null otherwise.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_shopcartdelall.php")
public class JsonShopcartdelallAsyGet extends QSAsyGet {

    public JsonShopcartdelallAsyGet(String uid, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
    }

    public String uid;


    @Override
    public Object parser(JSONObject jsonObject) {
        // Only a message of 1 counts as success; a missing key reads as "" and fails.
        if (jsonObject.optString("message").equals("1")) {
            TOAST = "清空成功";
            return "";
        } else {
            TOAST = "清空失败";
            return null;
        }
    }
}
