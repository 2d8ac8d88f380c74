/*
 * Retrieves the reviews of product gid. parser builds an Info whose evaluates list gets one
 * Evaluate per evaluatelist entry, with each reviewer picture prefixed by the server root; any
 * message other than "1" yields null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**商品信息-评论列表
 * */
@HttpInlet("json_evaluatelist.php")
public class JsonEvaluatelistAsyGet extends QSAsyGet<JsonEvaluatelistAsyGet.Info>{
	
	public String gid;
	
	public JsonEvaluatelistAsyGet(String gid,AsyCallBack<Info> back) {
		super(back);
		this.gid = gid;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			
			JSONArray jsonArray = json.optJSONArray("evaluatelist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Evaluate evaluate = new Info.Evaluate();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				evaluate.picurl = "http://203.0.113.10/" + jsonObject.optString("picurl");
				evaluate.name = jsonObject.optString("name");
				evaluate.start = jsonObject.optString("start");
				evaluate.info = jsonObject.optString("info");
				evaluate.recontent = jsonObject.optString("recontent");
				
				info.evaluates.add(evaluate);
			}
		}
		return info;
	}
	
	public static class Info{
		/**
		 * Empty until parser fills it, so a success reply with no reviews gives an Info with an
		 * empty list rather than null.
		 */
		public List<Evaluate> evaluates= new ArrayList<Evaluate>();
		
		public static class Evaluate{
			/**
			 * These fields have no "" defaults, but parser assigns every one, and optString turns
			 * absent keys into "".
			 */
			public String picurl;
			public String name;
			public String start;
			public String info;
			public String recontent;
		}
	}
}
