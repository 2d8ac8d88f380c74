package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**找回密码-获得验证码
 * The code is sent to the phone only; the register and reset requests carry it for the server to check.
 * */
@HttpInlet("json_getcode.php")
public class JsonGetcodeAsyGet extends QSAsyGet<String>{
	
	public String mobile;
	public String action;
	
	public JsonGetcodeAsyGet(String mobile,String action,AsyCallBack<String> back) {
		super(back);
		this.mobile = mobile;
		this.action = action;
	}
	
	@Override
	public String parser(JSONObject json) {
		String info = null;
		if(json.optString("message").equals("1")){
			info = "";
		}else if(json.optString("message").equals("2")){
			this.TOAST = "用户不存在";
		}
		return info;
	}
}
