/*
 * Fetches one page of a user's orders and turns the JSON reply into an Info holding paging strings
 * and a list of orders, each carrying its goods. The constructor stores uid, type and page next to
 * the callback it passes to the superclass. parser builds the result only when message is "1"; any
 * other reply yields null, including one with no message key, because optString then gives "".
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

@HttpInlet("json_order.php")
public class JsonOrderAsyGet extends QSAsyGet<JsonOrderAsyGet.Info> {
    public String uid;
    public String type;
    public String page;

    public JsonOrderAsyGet(String uid, String type, String page, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.type = type;
        this.page = page;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.nextpage = json.optString("nextpage");
            info.ispage = json.optString("ispage");
            JSONArray orderlist = json.optJSONArray("orderlist");
            for (int i = 0; i < orderlist.length(); i++) {
                Info.Order order = new Info.Order();
                JSONObject item = orderlist.optJSONObject(i);
                order.id = item.optString("id");
                order.posttime = item.optString("posttime");
                order.type = item.optString("type");
                order.count = item.optString("count");
                order.account = item.optString("account");
                order.ordernum = item.optString("ordernum");
                order.checkinfo = item.optString("checkinfo");
                JSONArray goodslist = item.optJSONArray("goodslist");
                for (int j = 0; j < goodslist.length(); j++) {
                    Good good = new Good();
                    JSONObject gooditem = goodslist.optJSONObject(j);
                    // The reply holds picurl as a relative path, so it is joined to the fixed
                    // server base; for example "a.jpg" becomes the base followed by "a.jpg".
                    good.picurl = "http://203.0.113.10/" + gooditem.optString("picurl");
                    good.title = gooditem.optString("title");
                    good.price = gooditem.optString("price");
                    good.unit = gooditem.optString("unit");
                    good.number = gooditem.optString("number");
                    good.one = gooditem.optString("one");
                    good.two = gooditem.optString("two");
                    good.posttime = gooditem.optString("posttime");
                    order.goods.add(good);
                }
                info.orders.add(order);
            }
        }
        return info;
    }


    /**
     * Holds one parsed page. nextpage and ispage are the raw strings from the reply, and orders
     * keeps the order in which the server listed them.
     */
    public static class Info {
        public String nextpage, ispage;
        public List<Order> orders = new ArrayList<Order>();

        public static class Order implements Serializable {
            public String id, posttime, type, count, account, ordernum, checkinfo;
            public List<Good> goods = new ArrayList<Good>();
        }

    }
}
