/*
 * Parses an address list reply into Info.Address objects, one per addresslist entry in reply
 * order, each holding aid, name, mobile, address, city, citycode and type as strings. Only message
 * "1" yields an Info, and anything else gives null, so an empty Info means a successful reply with
 * no addresses. The uid passed in is kept in a public field.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_ADDRESS)
public class JsonAddressAsyGet extends QSAsyGet<JsonAddressAsyGet.Info> {
	public JsonAddressAsyGet(String uid, AsyCallBack<Info> callBack) {
		super(callBack);
		this.uid = uid;
	}

	public String uid;

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			JSONArray jsonArray = jo.optJSONArray("addresslist");
			// No address list at all reads as no addresses.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				Info.Address address = new Info.Address();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// optString gives an empty string for a missing key, so absent fields read as ""
				// and not null.
				address.aid = jsonObject.optString("aid");
				address.name = jsonObject.optString("name");
				address.mobile = jsonObject.optString("mobile");
				address.address = jsonObject.optString("address");
				address.city = jsonObject.optString("city");
				address.citycode = jsonObject.optString("citycode");
				address.type = jsonObject.optString("type");
				info.addresses.add(address);
			}
		}
		return info;
	}

	public static class Info {
		public List<Address> addresses = new ArrayList<JsonAddressAsyGet.Info.Address>();

		public static class Address implements Serializable {
			public String type;
			public String aid;
			public String name;
			public String mobile;
			public String address;
			public String city;
			public String citycode;
		}
	}

}
