/*
 * Sends uid and username to json_username.php and hands back the name field from the reply on
 * success, or null otherwise.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_username.php")
public class JsonUsernameAsyGet extends QSAsyGet<String> {
    public JsonUsernameAsyGet(String uid, String username, AsyCallBack<String> callBack) {
        super(callBack);
        this.uid = uid;
        this.username = username;
    }

    public String uid,username;

    @Override
    public String parser(JSONObject jsonObject) {
        // A successful reply without name yields "" rather than null, so it can't be told apart
        // from a blank name.
        if (jsonObject.optString("message").equals("1"))
            return jsonObject.optString("name");
        else return null;
    }
}
