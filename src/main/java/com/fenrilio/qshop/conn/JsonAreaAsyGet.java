/*
 * Parses an area reply, annotated for max-stale caching, into hot areas plus areas grouped by
 * letter. On message "1", ishotlist fills hotAreas. Each arealist entry with a non-empty list adds
 * its letter to letters and maps that letter to its Area list in areaMap. letters records reply
 * order, which areaMap as a HashMap does not keep. Other messages give null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpCache(name = "max-stale")
@HttpInlet(Conn.INLET_JSON_AREA)
public class JsonAreaAsyGet extends QSAsyGet<JsonAreaAsyGet.Info> {
	public String code;

	public JsonAreaAsyGet(String code, AsyCallBack<Info> callBack) {
		super(callBack);
		this.code = code;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			JSONArray jsonArray1 = jo.optJSONArray("ishotlist");
			if (jsonArray1 != null) {
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
					Area area = new Area();
					area.code = jsonObject1.optString("code");
					area.name = jsonObject1.optString("name");
					info.hotAreas.add(area);
				}
			}
			JSONArray jsonArray2 = jo.optJSONArray("arealist");
			if (jsonArray2 != null) {
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
					JSONArray jsonArray3 = jsonObject1.optJSONArray("list");
					// Letters whose list is missing or empty are skipped entirely, so each letter
					// in letters has a non-empty entry in areaMap.
					if (jsonArray3 != null && jsonArray3.length() > 0) {
						List<Area> areas = new ArrayList<JsonAreaAsyGet.Area>();
						info.letters.add(jsonObject1.optString("letter"));
						for (int k = 0; k < jsonArray3.length(); k++) {
							JSONObject jsonObject = jsonArray3.optJSONObject(k);
							Area area = new Area();
							area.code = jsonObject.optString("code");
							area.name = jsonObject.optString("name");
							areas.add(area);
						}
						// A letter repeated in arealist appears twice in letters but maps only to
						// the later list, since put replaces the earlier one.
						info.areaMap.put(jsonObject1.optString("letter"), areas);
					}
				}
			}
		}
		return info;
	}

	public static class Info {
		public List<Area> hotAreas = new ArrayList<JsonAreaAsyGet.Area>();
		public List<String> letters = new ArrayList<String>();
		public Map<String, List<Area>> areaMap = new HashMap<String, List<Area>>();
	}

	public static class Area implements Serializable {
		public String code;
		public String name;
	}

}
