/*
 * Keeps a uid and aid for the address-set call; parser returns the empty string as a success
 * marker when message equals "1" and null for any other reply.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_ADDRESSSET)
public class JsonAddresssetAsyGet extends QSAsyGet {

	public JsonAddresssetAsyGet(String uid, String aid,
			AsyCallBack callBack) {
		super(callBack);
		this.uid = uid;
		this.aid = aid;
	}

	public String uid;
	public String aid;

	@Override
	public Object parser(JSONObject jo) {
		Object info = null;
		if (jo.optString("message").equals("1")) {
			info = "";
		}
		return info;
	}
}
