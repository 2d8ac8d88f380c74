/*
 * Loads the goods of one order that is waiting for a review, keyed by orderid; parser maps each
 * goodslist entry onto the shared Good entity.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**我的-待评论-获得信息
 * */
@HttpInlet("json_evaluate.php")
public class JsonEvaluateAsyGet extends QSAsyGet<List<Good>>{
	
	public String orderid;
	
	public JsonEvaluateAsyGet(String orderid,AsyCallBack back) {
		super(back);
		this.orderid = orderid;
	}
	
	@Override
	public List<Good> parser(JSONObject json) {
		// Starts as an empty list, so a success reply with no goods gives an empty, non-null
		// result; any other message code replaces it with null.
		List<Good> goods = new ArrayList<Good>();
		if(json.optString("message").equals("1")){
			
			JSONArray jsonArray = json.optJSONArray("goodslist");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Good good = new Good();
				good.pid = jsonObject.optString("pid");
				// Image paths arrive relative and get the fixed server root put in front.
				good.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
				good.title = jsonObject.optString("title");
				good.price = jsonObject.optString("price");
				good.unit = jsonObject.optString("unit");
				goods.add(good);
			}
		}else{
			goods = null;
		}
		return goods;
	}
}
