/*
 * Fetches the message list for user uid, sending an action value as well; the same json_msg.php
 * inlet also serves the delete request. parser maps each list entry onto the db Message entity and
 * returns null unless message is "1".
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.db.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**消息
 * */
@HttpInlet("json_msg.php")
public class JsonMessageAsyGet extends QSAsyGet<JsonMessageAsyGet.Info>{
	
	public String action;
	public String uid;
	
	public JsonMessageAsyGet(String action,String uid,AsyCallBack<Info> back) {
		super(back);
		this.action = action;
		this.uid = uid;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			JSONArray jsonArray = json.optJSONArray("list");
			for(int i=0;i<jsonArray.length();i++){
				Message message = new Message();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				message.id = jsonObject.optString("id");
				message.title = jsonObject.optString("title");
				// The reply's posttime key fills Message.time.
				message.time = jsonObject.optString("posttime");
				info.list.add(message);
			}
		}
		return info;
	}
	
	public static class Info{
		/**
		 * Empty for a success reply with no messages.
		 */
		public List<Message> list = new ArrayList<Message>();
	}
}
