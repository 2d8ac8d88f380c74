/*
 * Fetches the list of search keywords; the request takes no parameters besides the callback.
 * parser wraps each wordslist title in a Title entity and returns null when message is not "1".
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Title;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**搜索词
 * */
@HttpInlet("json_hotwords.php")
public class JsonHotwordsAsyGet extends QSAsyGet<JsonHotwordsAsyGet.Info>{
	
	public JsonHotwordsAsyGet(AsyCallBack<Info> back) {
		super(back);
	}
	
	@Override
	public Info parser(JSONObject json) {
		Info info = null;
		if(json.optString("message").equals("1")){
			info = new Info();
			
			JSONArray jsonArray = json.optJSONArray("wordslist");
			for(int i=0;i<jsonArray.length();i++){
				Title title = new Title();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				title.title = jsonObject.optString("title");
				
				info.words.add(title);
			}
		}
		return info;
	}
	
	public static class Info{
		/**
		 * Stays empty for a success reply with no words, so callers get an empty list rather than
		 * null.
		 */
		public List<Title> words = new ArrayList<Title>();
	}
}
