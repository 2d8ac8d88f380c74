/*
 * Loads the purchasable options of product gid: title, image, price, stock and unit, plus two
 * attribute dimensions. Each dimension has a heading (attributeone, attributetwo) and a list of
 * id/title choices. The class extends the raw QSAsyGet, so parser is declared to return Object
 * even though it builds an Info, matching the AsyCallBack<Info> the constructor accepts.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**商品属性
 * */
@HttpCache(name="max-stale")
@HttpInlet("json_goodsattribute.php")
public class JsonGoodsattributeAsyGet extends QSAsyGet{
	
	public String gid;
	
	public JsonGoodsattributeAsyGet(String gid,AsyCallBack<Info> back) {
		super(back);
		this.gid = gid;
	}
	
	@Override
	public Object parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			
			info.title = json.optString("title");
			info.picurl = "http://203.0.113.10/" + json.optString("picurl");
			info.price = json.optString("price");
			// stock is the only numeric field; optInt yields 0 when the key is missing or its
			// value cannot be read as a number.
			info.stock = json.optInt("stock");
			info.unit = json.optString("unit");
			info.attributeone = json.optString("attributeone");
			info.attributetwo = json.optString("attributetwo");
			
			JSONArray jsonArray = json.optJSONArray("attrionelist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Attribute attribute = new Info.Attribute();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				attribute.id = jsonObject.optString("id");
				attribute.title = jsonObject.optString("title");
				info.attributeones.add(attribute);
			}
			
			// The second dimension is read exactly like the first, reusing the jsonArray variable
			// because the first loop no longer needs it.
			jsonArray = json.optJSONArray("attritwolist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Attribute attribute = new Info.Attribute();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				attribute.id = jsonObject.optString("id");
				attribute.title = jsonObject.optString("title");
				info.attributetwos.add(attribute);
			}
			
		}
		return info;
	}
	
	public static class Info{
		
		public String title;
		public String picurl;
		public String price;
		public int stock;
		public String unit;
		public String attributeone;
		public String attributetwo;
		
		public List<Attribute> attributeones = new ArrayList<Attribute>();
		public List<Attribute> attributetwos = new ArrayList<Attribute>();
		
		public static class Attribute{
			public String id;
			public String title;
		}
	}
}
