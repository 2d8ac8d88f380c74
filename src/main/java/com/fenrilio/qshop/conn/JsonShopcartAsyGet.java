/*
 * Loads a user's shopping cart for an area into an Info holding the cart lines and, in a parallel
 * list, their product ids. parser fills both lists only when message is "1"; otherwise the result
 * is null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_shopcart.php")
public class JsonShopcartAsyGet extends QSAsyGet<JsonShopcartAsyGet.Info> {
    public String uid;
    public String areaid;

    public JsonShopcartAsyGet(String uid, String areaid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.areaid = areaid;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            JSONArray shopcartlist = json.optJSONArray("shopcartlist");
            for (int i = 0; i < shopcartlist.length(); i++) {
                Info.Shop shop = new Info.Shop();
                JSONObject item = shopcartlist.optJSONObject(i);
                shop.cid = item.optString("cid");
                shop.title = item.optString("title");
                shop.picurl = "http://203.0.113.10/" + item.optString("picurl");
                // Unlike the other fields, price and number are parsed as numbers. optDouble
                // yields NaN and optInt yields 0 when the key is missing or not numeric.
                shop.price = item.optDouble("price");
                shop.unit = item.optString("unit");
                shop.number = item.optInt("number");
                shop.one = item.optString("one");
                shop.two = item.optString("two");
                shop.pid = item.optString("pid");
                info.shops.add(shop);

                // pids gets one entry per shop in the same order, so pids.get(i) equals
                // shops.get(i).pid. Duplicate pids are kept.
                info.pids.add(shop.pid);
            }


        }
        return info;
    }

    //Entity
    public static class Info {
        public List<Shop> shops = new ArrayList<Shop>();
        public List<String> pids = new ArrayList<String>();

        public static class Shop {
            public String cid, title, picurl, unit, one, two, pid;
            public double price;
            public int number;
            /**
             * parser never sets isSelect, so every parsed cart line starts as false.
             */
            public boolean isSelect;
        }
    }


}
