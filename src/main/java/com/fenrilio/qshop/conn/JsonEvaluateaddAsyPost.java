/*
 * Posts review text for order orderid by user uid through QSAsyPost rather than a GET. parser
 * returns "" when message is "1" and null otherwise, so callers only learn whether it succeeded.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**我的-待评论-添加评论
 * */
@HttpInlet("json_evaluateadd.php")
public class JsonEvaluateaddAsyPost extends QSAsyPost{
	
	public String uid;
	public String orderid;
	public String evaluate;
	
	public JsonEvaluateaddAsyPost(String uid,String orderid,String evaluate,AsyCallBack back) {
		super(back);
		this.uid = uid;
		this.orderid = orderid;
		this.evaluate = evaluate;
	}
	
	@Override
	public Object parser(JSONObject json) {
		String info = null;
		if(json.optString("message").equals("1")){
			info = "";
		}
		return info;
	}
}
