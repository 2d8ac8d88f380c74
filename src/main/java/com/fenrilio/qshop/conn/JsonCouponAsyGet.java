/*
 * Fetches a user's coupon list. The constructor keeps uid and passes the typed callback to
 * QSAsyGet, and parser turns the reply into an Info holding one Coupon per entry of the couponlist
 * array. If message is anything but "1", or is missing (optString then yields ""), parser returns
 * null instead of an Info.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**优惠券
 * */
@HttpInlet("json_coupon.php")
public class JsonCouponAsyGet extends QSAsyGet<JsonCouponAsyGet.Info>{
	
	public String uid;
	
	public JsonCouponAsyGet(String uid,AsyCallBack<Info> back) {
		super(back);
		this.uid = uid;
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			
			JSONArray jsonArray = json.optJSONArray("couponlist");
			for(int i=0;i<jsonArray.length();i++){
				Info.Coupon coupon = new Info.Coupon();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				coupon.cid = jsonObject.optString("cid");
				coupon.price = jsonObject.optString("price");
				coupon.fullprice = jsonObject.optString("fullprice");
				coupon.begintime = jsonObject.optString("begintime");
				coupon.endtime = jsonObject.optString("endtime");
				coupon.statue = jsonObject.optString("statue");
				
				info.coupons.add(coupon);
			}
		}
		return info;
	}
	
	public static class Info{
		/**
		 * Starts empty, so a success reply with an empty couponlist still gives a non-null Info
		 * with zero coupons.
		 */
		public List<Coupon> coupons = new ArrayList<Coupon>();
	
		public static class Coupon{
			public String cid = "";
			public String price = "";
			public String fullprice = "";
			public String begintime = "";
			public String endtime = "";
			public String statue = "";
		}
	}
}
