/*
 * Loads the details of product gid for user uid, with the HttpCache max-stale annotation on the
 * request. parser copies the scalar fields straight from the top level of the reply. It turns each
 * plain string in piclist into a Picurl with the server root in front.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**商品信息
 * */
@HttpCache(name="max-stale")
@HttpInlet("json_goodinfo.php")
public class JsonGoodinfoAsyGet extends QSAsyGet<JsonGoodinfoAsyGet.Info>{
	
	/**
	 * Both parameters default to "" rather than null, though the constructor overwrites them with
	 * whatever is passed in.
	 */
	public String uid = "";
	public String gid = "";
	
	public JsonGoodinfoAsyGet(String uid,String gid,AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
		this.gid = gid;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			
			info.title = json.optString("title");
			info.price = json.optString("price");
			info.unit = json.optString("unit");
			info.number = json.optString("number");
			info.description = json.optString("description");
			info.renumber = json.optString("renumber");
			info.type = json.optString("type");
			// isshoucang is kept as the raw string the server sent; it is not converted to a
			// boolean here.
			info.isshoucang = json.optString("isshoucang");
			
			JSONArray jsonArray = json.optJSONArray("piclist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Picurl picurl = new Info.Picurl();
				picurl.picurl = "http://203.0.113.10/" + jsonArray.optString(i);
				info.picurls.add(picurl);
			}
			
		}
		return info;
	}
	
	/**
	 * Info and its nested Picurl both implement Serializable, so the whole object, including
	 * picurls, can be serialized.
	 */
	public static class Info implements Serializable{
		
		public String gid;
		
		public String title;
		public String price;
		public String unit;
		public String number;
		public String description;
		public String renumber;
		public String type;
		public String isshoucang;
		
		public List<Picurl> picurls = new ArrayList<Picurl>();
		
		public static class Picurl implements Serializable{
			
			public String picurl;
			
		}
	}
}
