/*
 * Posts an avatar request carrying uid and picurl. When message equals "1" it returns an Info
 * whose picurl is the reply's picurl prefixed with Conn.SERVICE; otherwise it returns null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_AVATAR)
public class JsonAvatarAsyPost extends QSAsyPost<JsonAvatarAsyPost.Info> {

	public String uid;
	public String picurl;

	public JsonAvatarAsyPost(String uid, String picurl,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.uid = uid;
		this.picurl = picurl;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			info.picurl = Conn.SERVICE + jo.optString("picurl");
		}
		return info;
	}

	public static class Info {
		public String picurl;
	}

	@Override
	protected String fileKey(String fieldName, int index) {
		return super.fileKey(fieldName, index);
	}

}
