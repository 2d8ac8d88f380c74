/*
 * Logs in with mobile and password. parser returns the uid string when message is "1" and null
 * otherwise, so a non-null result means success, and a reply without uid still gives "".
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**登录
 * */
@HttpInlet("json_login.php")
public class JsonLoginAsyGet extends QSAsyGet<String>{
	
	public String mobile;
	public String password;
	
	public JsonLoginAsyGet(String mobile,String password,AsyCallBack<String> back) {
		super(back);
		this.mobile = mobile;
		this.password = password;
	}
	
	@Override
	public String parser(JSONObject json) {
		String info = null;
		if(json.optString("message").equals("1")){
			info = json.optString("uid");
		}
		return info;
	}
}
