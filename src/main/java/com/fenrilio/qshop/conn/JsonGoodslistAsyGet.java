/*
 * Fetches one page of goods for an area, a three-level category filter (ftypeid, stypeid, ttypeid)
 * and a search type. parser returns null unless message is "1". Otherwise it collects the
 * third-level categories from ttypelist and packs goodslist into GoodDouble pairs, two goods per
 * row. The paging fields nextpage and ispage are kept as raw strings.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**商品列表
 * */
@HttpCache(name="max-stale")
@HttpInlet("json_goodslist.php")
public class JsonGoodslistAsyGet extends QSAsyGet<JsonGoodslistAsyGet.Info>{
	
	public String areaid;
	public String ftypeid;
	public String stypeid;
	public String ttypeid;
	public String serchtype;
	public String page;
	
	public JsonGoodslistAsyGet(String areaid,String ftypeid,String stypeid,String ttypeid,
			String serchtype,String page,AsyCallBack<Info> back) {
		super(back);
		this.areaid = areaid;
		this.ftypeid = ftypeid;
		this.stypeid = stypeid;
		this.ttypeid = ttypeid;
		this.serchtype = serchtype;
		this.page = page;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			info.nextpage = json.optString("nextpage");
			info.ispage = json.optString("ispage");
			
			JSONArray jsonArray = json.optJSONArray("ttypelist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Ttype ttype = new Info.Ttype();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				ttype.ttypeid = jsonObject.optString("ttypeid");
				ttype.title = jsonObject.optString("title");
				info.ttypes.add(ttype);
			}
			
			jsonArray = json.optJSONArray("goodslist");
			// Pairs consecutive goods. The pending pair takes a good in goodOne, then is added to
			// goodDoubles once goodTwo fills, and a new pair replaces it. With goods A, B, C the
			// rows are (A,B) and (C,null): the last-index check adds the half-filled final pair,
			// which would otherwise never be added.
			Info.GoodDouble goodDouble = new Info.GoodDouble();
			for(int i=0;i<jsonArray.length();i++){
				Good good = new Good();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				// Here the server names the id gid; it goes into Good.pid, the same field the pid
				// key fills in other replies.
				good.pid = jsonObject.optString("gid");
				good.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
				good.title = jsonObject.optString("title");
				good.description = jsonObject.optString("description");
				good.number = jsonObject.optString("number");
				good.price = jsonObject.optString("price");
				good.unit = jsonObject.optString("unit");
				
				if(goodDouble.goodOne == null){
					goodDouble.goodOne = good;
					if(i == jsonArray.length()-1)info.goodDoubles.add(goodDouble);
				}else{
					goodDouble.goodTwo = good;
					info.goodDoubles.add(goodDouble);
					goodDouble = new Info.GoodDouble();
				}
			}
		}
		return info;
	}
	
	public static class Info{
		
		public String nextpage;
		public String ispage;
		
		public List<Ttype> ttypes = new ArrayList<Ttype>();
		public List<GoodDouble> goodDoubles = new ArrayList<GoodDouble>();
		
		public static class Ttype{
			public String ttypeid;
			public String title;
		}
		
		public static class GoodDouble{
			public Good goodOne;
			public Good goodTwo;
		}
	}
}
