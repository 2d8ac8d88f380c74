/*
 * Parses an order reply. Message "1" yields an Info with ordernum, while "0" or "2" copy the
 * reply's info text into TOAST and return null. Any other message returns null and leaves TOAST as
 * it was.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.ORDER_TIME)
public class JsoOrderTimeAsyGet extends QSAsyGet<JsoOrderTimeAsyGet.Info> {

	public String ordernumber;

	public JsoOrderTimeAsyGet(String ordernumber,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.ordernumber = ordernumber;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			info.ordernum = jo.optString("ordernum");
		} else if (jo.optString("message").equals("0")) {
			TOAST = jo.optString("info");
		} else if (jo.optString("message").equals("2")) {
			TOAST = jo.optString("info");
		}
		return info;
	}
	
	public static class Info{
		public String ordernum;
	}

}
