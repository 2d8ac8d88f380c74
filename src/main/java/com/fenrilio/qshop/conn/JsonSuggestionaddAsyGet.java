/*
 * Sends a uid and a text to json_suggestionadd.php, URL-encoding the text as UTF-8 in the
 * constructor, and maps the reply to "" on success or null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@HttpInlet("json_suggestionadd.php")
public class JsonSuggestionaddAsyGet extends QSAsyGet {

    public JsonSuggestionaddAsyGet(String uid, String content, AsyCallBack callBack) {
        super(callBack);
        this.uid = uid;
        // content must not be null, since URLEncoder.encode rejects null; "a b" is stored as
        // "a+b", and non-ASCII characters become %XX escapes per UTF-8 byte.
        try {
            this.content = URLEncoder.encode(content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String uid, content;


    @Override
    public Object parser(JSONObject jsonObject) {
        if (jsonObject.optString("message").equals("1")) return "";
        else return null;
    }
}
