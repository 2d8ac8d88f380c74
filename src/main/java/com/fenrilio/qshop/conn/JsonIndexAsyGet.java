/*
 * Loads one page of the shop home screen for userid and areaid, with the max-stale cache
 * annotation. parser returns null unless message is "1". Otherwise it fills Info with banners,
 * category flags, adverts and "enjoy" goods paired two per row, plus the paging strings and
 * tejiaImage. Each list here is optional: a missing or non-array key makes optJSONArray return
 * null, and that list just stays empty. Every model class is Serializable, so a parsed Info can be
 * serialized whole.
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

/**商城首页
 * */
@HttpCache(name="max-stale")
@HttpInlet("json_index_new.php")
public class JsonIndexAsyGet extends QSAsyGet<JsonIndexAsyGet.Info>{
	
	public String userid;
	public String areaid;
	public String page;
	
	public JsonIndexAsyGet(String userid,String areaid,String page,AsyCallBack<JsonIndexAsyGet.Info> back) {
		super(back);
		this.userid = userid;
		this.areaid = areaid;
		this.page = page;
	}
	
	@Override
	public Info parser(JSONObject json) {
		
		Info info = null;
		
		if(json.optString("message").equals("1")){
			info = new Info();
			info.nextpage = json.optString("nextpage");
			info.ispage = json.optString("ispage");
			// tejiaImage is stored as sent, without the server prefix that the list images get.
			info.tejiaImage = json.optString("tejiaImage");
			
			JSONArray jsonArray = json.optJSONArray("bannerlist");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Banner banner = new Banner();
					banner.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
					banner.ftypeid = jsonObject.optString("ftypeid");
					banner.stypeid = jsonObject.optString("stypeid");
					
					info.banners.add(banner);
				}
			}
			
			jsonArray = json.optJSONArray("flaglist");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					Flag flag = new Flag();
					flag.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
					flag.parentid = jsonObject.optString("parentid");
					flag.id = jsonObject.optString("id");
					// The display name comes from the classname key.
					flag.name = jsonObject.optString("classname");
					
					info.flags.add(flag);
				}
			}
			
			jsonArray = json.optJSONArray("guanggaolist");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					
					Advert advert = new Advert();
					advert.title = jsonObject.optString("title");
					advert.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
					advert.ftypeid = jsonObject.optString("ftypeid");
					advert.stypeid = jsonObject.optString("stypeid");
					
					info.adverts.add(advert);
				}
			}
			
			jsonArray = json.optJSONArray("enjoylist");
			if(jsonArray!=null){
				// Same pairing as the goods list: a pair is added once its second slot fills, or
				// early when the last good lands in goodOne. Five goods give rows (1,2), (3,4) and
				// (5,null).
				GoodDouble goodDouble = new GoodDouble();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					
					Good good = new Good();
					good.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
					good.pid = jsonObject.optString("pid");
					good.title = jsonObject.optString("title");
					good.price = jsonObject.optString("price");
					good.unit = jsonObject.optString("unit");
					// number holds the sales count here, read from salenumber.
					good.number = jsonObject.optString("salenumber");
					good.unit = jsonObject.optString("unit");
					// isshopcart is copied as the server's raw string.
					good.isshopcart = jsonObject.optString("isshopcart");
					
					if(goodDouble.goodOne == null){
						goodDouble.goodOne = good;
						if(i == jsonArray.length()-1)info.enjoyDoubles.add(goodDouble);
					}else{
						goodDouble.goodTwo = good;
						info.enjoyDoubles.add(goodDouble);
						goodDouble = new GoodDouble();
					}
				}
			}
		}
		return info;
	}
	
	public static class Info implements Serializable{
		
		public String tejiaImage;
		
		public String nextpage;
		public String ispage;
		
		public List<Banner> banners = new ArrayList<Banner>();
		public List<Flag> flags = new ArrayList<Flag>();
		public List<Advert> adverts = new ArrayList<Advert>();
		/**
		 * Each element is one row of two goods; goodTwo is null only in the final row of an odd
		 * count.
		 */
		public List<GoodDouble> enjoyDoubles = new ArrayList<GoodDouble>();
	}
	
	/**
	 * Banners and adverts both carry a prefixed picture and the ftypeid/stypeid pair copied from
	 * their reply entries.
	 */
	public static class Banner implements Serializable{
		
		public String picurl;//图片
		public String ftypeid;
		public String stypeid;//小类id
	}
	
	public static class Flag implements Serializable{
		
		public String picurl;//图片
		public String parentid;//大类id
		public String id;//小类id
		public String name;//名称
	}
	
	public static class Advert implements Serializable{
		
		public String title;//标题
		public String picurl;//图片
		public String ftypeid;
		public String stypeid;//小类id
	}
	
	/**
	 * Row type for enjoyDoubles; it is a separate class from the GoodDouble nested in the
	 * goods-list request.
	 */
	public static class GoodDouble implements Serializable{
		
		public Good goodOne;
		public Good goodTwo;
	}
}
