/*
 * Loads one page of goods for areaid and stypeid, with per-user flags, into an Info holding paging
 * strings and the goods. parser fills Info only when message is "1"; otherwise the result is null.
 * The class also carries @HttpCache with name "max-stale".
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_goodslist.php")
@HttpCache(name = "max-stale")
public class JsonRightAsyGet extends QSAsyGet<JsonRightAsyGet.Info> {
    /**
     * The constructor takes areaid, userid, stypeid and page in that order, which differs from the
     * order in which the fields are declared; callers must pass userid second.
     */
    public String areaid, stypeid, page, userid;

    public JsonRightAsyGet(String areaid, String userid, String stypeid, String page, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.areaid = areaid;
        this.userid = userid;
        this.stypeid = stypeid;
        this.page = page;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.nextpage = json.optString("nextpage");
            info.ispage = json.optString("ispage");
            JSONArray goodslist = json.optJSONArray("goodslist");
            for (int i = 0; i < goodslist.length(); i++) {
                Good good = new Good();
                JSONObject item = goodslist.optJSONObject(i);
                // The reply's gid key fills pid. iscollect and isshopcart stay as the raw strings
                // the server sent.
                good.pid = item.optString("gid");
                good.picurl = "http://203.0.113.10/" + item.optString("picurl");
                good.title = item.optString("title");
                good.description = item.optString("description");
                good.number = item.optString("number");
                good.price = item.optString("price");
                good.unit = item.optString("unit");
                good.iscollect = item.optString("iscollect");
                good.isshopcart = item.optString("isshopcart");
                // optInt returns 0 when shopcart_number is missing or not numeric, so a missing
                // value reads as 0.
                good.shopcart_number = item.optInt("shopcart_number");
                info.goodlist.add(good);
            }

        }


        return info;
    }

    //Entity
    public static class Info {
        public String nextpage, ispage;
        public List<Good> goodlist = new ArrayList<Good>();
    }
}
