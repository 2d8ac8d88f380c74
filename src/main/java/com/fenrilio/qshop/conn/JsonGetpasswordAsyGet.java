/*
 * Resets the password for mobile using the SMS code. parser returns "" when message is "1" and
 * sets the inherited TOAST text for code "3"; every code other than "1" returns null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**找回密码
 * */
@HttpInlet("json_getpassword.php")
public class JsonGetpasswordAsyGet extends QSAsyGet{
	
	public String mobile;
	public String password;
	public String code;
	
	public JsonGetpasswordAsyGet(String mobile,String password,String code,AsyCallBack back) {
		super(back);
		this.mobile = mobile;
		this.password = password;
		this.code = code;
	}
	
	@Override
	public Object parser(JSONObject json) {
		String info = null;
		if(json.optString("message").equals("1")){
			info = "";
		}else if(json.optString("message").equals("3")){
			this.TOAST = "验证码输入错误";
		}
		return info;
	}
}
