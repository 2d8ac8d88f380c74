/*
 * Turns the reply into an Info holding downurl, built only when message reads as integer 1; the
 * constructor keeps the android value and the callback.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_EDITION)
public class GetBanbenGengxin extends QSAsyGet<GetBanbenGengxin.Info> {

	public String android;
	
	public GetBanbenGengxin(String android,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.android=android;
	}

	@Override
	protected Info parser(JSONObject jo) {
		Info info = null;
		// optInt gives 0 for a missing or non-numeric message, so such replies return null.
		if (jo.optInt("message") == 1) {
			info=new Info();
			info.url=jo.optString("downurl");
		}
		return info;
	}

	public static class Info {
		public String url;
	}
}
