/*
 * Loads the record for a uid from json_user.php and copies picurl, name, uid and hotline into an
 * Info, or returns null when message is not 1.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_user.php")
public class JsonUserAsyGet extends QSAsyGet<JsonUserAsyGet.Info> {
    public JsonUserAsyGet(String uid, AsyCallBack<Info> callBack) {
        super(callBack);
        this.uid = uid;
    }

    public String uid;

    @Override
    public Info parser(JSONObject jsonObject) {
        if (jsonObject.optString("message").equals("1")){
            Info info = new Info();
            // picurl is joined to the server root, so a reply picurl of a.jpg becomes the root
            // followed by a.jpg; a missing picurl gives the root alone.
            info.picurl="http://203.0.113.10/"+jsonObject.optString("picurl");
            info.name=jsonObject.optString("name");
            info.uid=jsonObject.optString("uid");
            info.hotline=jsonObject.optString("hotline");
            return info;
        }
        else return null;
    }

    public static class Info{
        public String picurl,name,uid,hotline;
    }
}
