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
	
	public JsonGetpasswordAsyGet(String mobile,String password,AsyCallBack back) {
		super(back);
		this.mobile = mobile;
		this.password = password;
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
