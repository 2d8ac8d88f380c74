/*
 * Reads price, stock and gaid for the gid, idone and idtwo values it is built with, under a
 * max-stale HttpCache annotation. On message "1" it returns those values; otherwise it returns
 * null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpCache(name = "max-stale")
@HttpInlet(Conn.INLET_JSON_ATTRIBUTE)
public class JsonAttributeAsyGet extends QSAsyGet<JsonAttributeAsyGet.Info> {

	public String gid;
	public String idone;
	public String idtwo;

	public JsonAttributeAsyGet(String gid, String idone, String idtwo,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.gid = gid;
		this.idone = idone;
		this.idtwo = idtwo;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			info.price = jo.optString("price");
			// optInt makes a missing or non-numeric stock read as 0.
			info.stock=jo.optInt("stock");
			info.gaid=jo.optString("gaid");
		}
		return info;
	}
	
	public static class Info{
		public String price;
		public String gaid;
		public int stock;
	}

}
