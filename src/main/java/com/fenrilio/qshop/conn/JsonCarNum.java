/*
 * Fetches a cart count for a userid. Message "1" gives an Info with cart_number kept as the
 * reply's string, and any other message gives null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CARTNUM)
public class JsonCarNum extends QSAsyGet<JsonCarNum.Info> {

	public String userid;

	public JsonCarNum(String userid, AsyCallBack<Info> callBack) {
		super(callBack);
		this.userid = userid;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			info.cart_number = jo.optString("cart_number");
		}
		return info;
	}

	public static class Info {
		public String cart_number;
	}

}
