/*
 * Holds the values for adding an address (uid, name, mobile, citycode, address, type) and reduces
 * the reply to a success marker. parser returns Object because the class extends QSAsyGet without
 * a type argument.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_ADDRESSADD)
public class JsonAddressaddAsyGet extends QSAsyGet {

	public JsonAddressaddAsyGet(String uid, String name, String mobile,
			String citycode, String address, String type,
			AsyCallBack callBack) {
		super(callBack);
		this.uid = uid;
		this.name = name;
		this.mobile = mobile;
		this.citycode = citycode;
		this.address = address;
		this.type=type;
	}

	public String uid;
	public String name;
	public String mobile;
	public String citycode;
	public String address;
	public String type;

	@Override
	public Object parser(JSONObject jo) {
		Object info = null;
		if (jo.optString("message").equals("1")) {
			// The empty string serves only as a non-null success marker; any other message returns
			// null.
			info = "";
		}
		return info;
	}

}
