/*
 * Parses a favourites reply for a uid into Info.Collect items, one per collectlist entry in reply
 * order, with picurl prefixed by Conn.SERVICE. Only message "1" produces an Info; other replies
 * give null. The constructor takes an untyped AsyCallBack although the class is typed on Info.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_COLLECT)
public class JsonCollectAsyGet extends QSAsyGet<JsonCollectAsyGet.Info> {

	public String uid;

	public JsonCollectAsyGet(String uid, AsyCallBack callBack) {
		super(callBack);
		this.uid = uid;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;

		if (jo.optString("message").equals("1")) {
			info = new Info();
			JSONArray jsonArray = jo.optJSONArray("collectlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				Info.Collect collect = new Info.Collect();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				collect.gid = jsonObject.optString("gid");
				collect.cid = jsonObject.optString("cid");
				collect.title = jsonObject.optString("title");
				// The stored url is the Conn.SERVICE prefix followed by the reply's path; an
				// absent picurl leaves just the prefix, because optString gives "".
				collect.picurl = Conn.SERVICE + jsonObject.optString("picurl");
				collect.info = jsonObject.optString("info");
				collect.price = jsonObject.optString("price");
				info.collects.add(collect);
			}
		}
		return info;
	}

	public static class Info {
		public List<Collect> collects = new ArrayList<JsonCollectAsyGet.Info.Collect>();

		public static class Collect {
			public String gid;
			public String cid;
			public String title;
			public String picurl;
			public String info;
			public String price;
		}
	}
}
