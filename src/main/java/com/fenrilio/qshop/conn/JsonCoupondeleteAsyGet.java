/*
 * Asks the server to delete coupon cid for user uid. parser reduces the reply to a flag: "" when
 * message is "1", null for any other code.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**优惠券-删除
 * */
@HttpInlet("json_coupondelete.php")
public class JsonCoupondeleteAsyGet extends QSAsyGet{
	
	public String uid;
	public String cid;
	
	public JsonCoupondeleteAsyGet(String uid,String cid,AsyCallBack back) {
		super(back);
		this.uid = uid;
		this.cid = cid;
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
