/*
 * Keeps uid and cid for removing a favourite and turns the reply into an empty string when message
 * equals "1", or into null otherwise.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_COLLECTDELETE)
public class JsonCollectdeleteAsyGet extends QSAsyGet {

	public JsonCollectdeleteAsyGet(String uid, String cid,
			AsyCallBack callBack) {
		super(callBack);
		this.uid = uid;
		this.cid = cid;
	}

	public String uid;
	public String cid;

	@Override
	public Object parser(JSONObject jo) {
		Object info = null;
		if (jo.optString("message").equals("1")) {
			info = "";
		}
		return info;
	}

}
