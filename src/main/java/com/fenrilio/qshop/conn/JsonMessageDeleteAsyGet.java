/*
 * Deletes message id for user uid through the shared json_msg.php inlet, carrying id besides
 * action and uid. parser sets the inherited TOAST text on both outcomes. It returns a new Info on
 * message "1" and null otherwise, and the returned Info's list stays empty.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.db.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**消息-删除
 * */
@HttpInlet("json_msg.php")
public class JsonMessageDeleteAsyGet extends QSAsyGet<JsonMessageDeleteAsyGet.Info>{
	
	public String action;
	public String uid;
	public String id;
	
	public JsonMessageDeleteAsyGet(String action,String uid,String id,AsyCallBack<Info> back) {
		super(back);
		this.action = action;
		this.uid = uid;
		this.id = id;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			TOAST = "删除成功";
		}else{
			TOAST = "删除失败";
		}
		return info;
	}
	
	public static class Info{
		public List<Message> list = new ArrayList<Message>();
	}
}
