/*
 * Searches goods by keyword within an area and a school and returns the matches as a list of Good,
 * kept in server order. parser fills Info only when message is "1" and returns null otherwise. The
 * reply key read is spelled serchslist, and it must be an array on a "1" reply.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_serchlist.php")
public class JsonSerchlistAsyGet extends QSAsyGet<JsonSerchlistAsyGet.Info> {
    public String keyword;
    public String areaid;
    public String schoolid;

    public JsonSerchlistAsyGet(String keyword, String areaid, String schoolid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.keyword = keyword;
        this.areaid = areaid;
        this.schoolid = schoolid;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            JSONArray serchslist = json.optJSONArray("serchslist");
            for (int i = 0; i < serchslist.length(); i++) {
                Good good = new Good();
                JSONObject item = serchslist.optJSONObject(i);
                // Each result's gid becomes pid, and picurl is joined to the fixed server base to
                // turn the relative path into a full URL.
                good.pid = item.optString("gid");
                good.picurl = "http://203.0.113.10/" + item.optString("picurl");
                good.title = item.optString("title");
                good.price = item.optString("price");
                good.unit = item.optString("unit");
                good.number = item.optString("number");
                info.goods.add(good);
            }

        }


        return info;
    }

    /**
     * Wraps the goods list so the whole search result is one Serializable object.
     */
    public static class Info implements Serializable {
        public List<Good> goods = new ArrayList<Good>();

    }
}
