package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Registers a user and returns the uid only on code "1". Code "2" means the mobile is already
 * registered, "3" that code is not the one sent to mobile. TOAST is set on every path.
 */
@HttpInlet("json_regist.php")
public class JsonRegistAsyGet extends QSAsyGet<String> {
    public String mobile, password, code;

    public JsonRegistAsyGet(String mobile, String password, String code, AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }

    @Override
    public String parser(JSONObject json) {
        String uid = null;
        if (json.optString("message").equals("1")) {
            TOAST = "注册成功";
            uid = json.optString("uid");
        } else if (json.optString("message").equals("2")) {
            TOAST = "此用户已被注册";
        } else if (json.optString("message").equals("3")) {
            TOAST = "验证码错误";
        } else {
            TOAST = "注册失败";
        }
        return uid;
    }

}
