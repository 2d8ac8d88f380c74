/*
 * Fetches the entries of rechargelist, each an acount and free string, and takes no request fields
 * of its own. parser returns null unless message is "1". On "1" it returns a list in server order,
 * which is empty when rechargelist has no items, so null and empty mean different things.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_recharge.php")
public class JsonRechargeAsyGet extends QSAsyGet<List<JsonRechargeAsyGet.Info>> {
    public JsonRechargeAsyGet(AsyCallBack<List<Info>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<Info> parser(JSONObject json) {
        List<Info> infos = null;
        if (json.optString("message").equals("1")) {
            infos = new ArrayList<Info>();
            JSONArray rechargelist = json.optJSONArray("rechargelist");
            // On a "1" reply rechargelist must be present as an array, since length() is called on
            // it directly.
            for (int i = 0; i < rechargelist.length(); i++) {
                JSONObject item = rechargelist.optJSONObject(i);
                Info info = new Info();
                info.acount = item.optString("acount");
                info.free = item.optString("free");
                infos.add(info);
            }
        }
        return infos;
    }

    public static class Info {
        public String acount, free;
    }
}
