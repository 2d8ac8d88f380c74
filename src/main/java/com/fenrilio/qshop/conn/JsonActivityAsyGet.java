/*
 * Parses an activity reply into banners and goods laid out two per row. When message equals "1",
 * each bannerlist entry becomes a Banner and each goodslist entry a Good, both with picurl
 * prefixed by Conn.SERVICE. The goods are then paired into GoodDouble rows in list order. Any
 * other message gives null, and the class is annotated with a max-stale HttpCache as well as its
 * HttpInlet.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpCache(name = "max-stale")
@HttpInlet(Conn.INLET_JSON_ACTIVITY)
public class JsonActivityAsyGet extends QSAsyGet<JsonActivityAsyGet.Info> {

	public String uid;
	public String type;

	public JsonActivityAsyGet(String uid, String type,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.uid = uid;
		this.type = type;
	}

	@Override
	public Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			JSONArray bannerlist = jo.optJSONArray("bannerlist");
			if (bannerlist != null) {
				for (int i = 0; i < bannerlist.length(); i++) {
					JSONObject jsonObject = bannerlist.optJSONObject(i);
					Banner banner = new Banner();
					banner.info = jsonObject.optString("info");
					banner.picurl = Conn.SERVICE
							+ jsonObject.optString("picurl");
					info.banners.add(banner);
				}
			}

			JSONArray jsonArray = jo.optJSONArray("goodslist");
			if (jsonArray != null) {
				// goods are grouped two per row; an odd last one is added alone
				GoodDouble goodDouble = new GoodDouble();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Good good = new Good();

					good.info = jsonObject.optString("info");
					good.picurl = Conn.SERVICE
							+ jsonObject.optString("picurl");
					good.pid = jsonObject.optString("id");
					good.title = jsonObject.optString("title");
					good.isadd = jsonObject.optString("isadd");
					good.price = jsonObject.optString("price");
					good.unit = jsonObject.optString("unit");
					good.number = jsonObject.optString("number");
					good.markprice = jsonObject.optString("markprice");
					// An empty first slot takes the good. With 3 goods, goods 0 and 1 fill row one
					// and good 2 starts row two; because it is last, row two is added with goodTwo
					// null.
					if (goodDouble.goodOne == null) {
						goodDouble.goodOne = good;
						
						if (i == jsonArray.length() - 1) {
							info.goodDoubles.add(goodDouble);
						}
					} else{
						goodDouble.goodTwo = good;
						info.goodDoubles.add(goodDouble);
						// A fresh row is needed because the full one is already in the list, and
						// reusing it would overwrite goods that were added.
						goodDouble = new GoodDouble();
					}
				}
			}
		}
		return info;
	}

	public static class Info {
		public List<Banner> banners = new ArrayList<JsonActivityAsyGet.Banner>();
		public List<GoodDouble> goodDoubles = new ArrayList<JsonActivityAsyGet.GoodDouble>();
	}

	public static class Banner implements Serializable {
		public String info;
		public String picurl;
	}

	/**
	 * Holds up to two goods; goodTwo is null only in the last row of an odd-length list.
	 */
	public static class GoodDouble implements Serializable {
		public Good goodOne;
		public Good goodTwo;
	}

}
