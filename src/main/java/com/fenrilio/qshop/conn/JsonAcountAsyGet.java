/*
 * Parses an account reply into an Info holding the acount value and one Acount per acountlist
 * entry, in reply order. Parsing happens only when message equals "1"; otherwise null comes back.
 * The userid given to the constructor is kept in a public field.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_JSON_ACOUNT)
public class JsonAcountAsyGet extends QSAsyGet<JsonAcountAsyGet.Info> {

	public JsonAcountAsyGet(String userid, AsyCallBack<Info> callBack) {
		super(callBack);
		this.userid = userid;
	}

	public String userid;

	@Override
	protected Info parser(JSONObject jo) {
		Info info = null;
		if (jo.optString("message").equals("1")) {
			info = new Info();
			info.acount = jo.optString("acount");
			JSONArray jsonArray=jo.optJSONArray("acountlist");
			// A missing or non-array acountlist leaves acounts empty instead of failing, so a
			// successful Info can hold no entries.
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject=jsonArray.optJSONObject(i);
					Acount acount=new Acount();
					acount.flowacount=jsonObject.optString("flowacount");
					acount.posttime=jsonObject.optString("posttime");
					acount.info=jsonObject.optString("info");
					info.acounts.add(acount);
				}
			}
		}
		return info;
	}
	
	public static class Info{
		public String acount;
		/**
		 * Starts empty so the parser can append without a null check.
		 */
		public List<Acount> acounts=new ArrayList<JsonAcountAsyGet.Acount>();
	}
	
	public static class Acount{
		public String flowacount;
		public String posttime;
		public String info;
	}

}
