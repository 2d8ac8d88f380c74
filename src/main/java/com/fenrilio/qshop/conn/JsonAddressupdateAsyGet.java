/*
 * Carries the values for updating an address, identified by uid and aid, with a new name, mobile,
 * citycode and address. Unlike the add request it has no type field. The reply maps to an empty
 * string on message "1" and to null otherwise.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_ADDRESSUPDATE)
public class JsonAddressupdateAsyGet extends QSAsyGet {

	public JsonAddressupdateAsyGet(String uid, String aid, String name,
			String mobile, String citycode, String address, AsyCallBack callBack) {
		super(callBack);
		this.uid = uid;
		this.aid = aid;
		this.name=name;
		this.mobile=mobile;
		this.citycode=citycode;
		this.address=address;
	}

	public String aid;
	public String uid;
	public String name;
	public String mobile;
	public String citycode;
	public String address;

	@Override
	public Object parser(JSONObject jo) {
		Object info = null;
		if (jo.optString("message").equals("1")) {
			info = "";
		}
		return info;
	}
}
