/*
 * Holds uid and pid for adding a favourite. parser returns an empty-string success marker on
 * message "1" and sets TOAST to one of two fixed messages, one for success and one for any other
 * reply.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_COLLECTADD)
public class JsonCollectaddAsyGet extends QSAsyGet {

	public String uid;
	public String pid;

	public JsonCollectaddAsyGet(String uid, String pid, AsyCallBack callBack) {
		super(callBack);
		this.uid=uid;
		this.pid=pid;
	}

	@Override
	public Object parser(JSONObject jo) {
		Object info=null;
		if (jo.optString("message").equals("1")) {
			info="";
			TOAST="收藏成功";
		}else{
			TOAST="收藏失败";
		}
		return info;
	}

}
