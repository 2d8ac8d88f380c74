/*
 * Builds a GET request for json_shopcartadd_new.php from uid, pid and number, then sets the
 * inherited TOAST text and returns "" on success or null otherwise.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_shopcartadd_new.php")
public class JsonShopcartadd_newAsyGet extends QSAsyGet {

    public JsonShopcartadd_newAsyGet(String uid, String pid, String number, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        this.pid = pid;
        this.number = number;
    }

    public String uid, pid, number;


    @Override
    public Object parser(JSONObject jsonObject) {
        // Both branches assign TOAST, so either a success or a failure message is always set.
        if (jsonObject.optString("message").equals("1")) {
            TOAST = "加入购物车成功";
            return "";
        } else {
            TOAST = "加入购物车失败";
            return null;
        }
    }
}
