/*
 * Sends uid and action with a cart or product selection (shopcarid, pid, gattributeid, number) and
 * parses the reply into an Info with contact details, totals, freight, count and goods. parser
 * fills Info only when message is "1", and on that path it also sets TOAST to a success text. Code
 * "2" and any other code each set their own TOAST text and leave the result null.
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

@HttpInlet("json_ordersubmit.php")
public class JsonOrdersubmitAsyGet extends QSAsyGet<JsonOrdersubmitAsyGet.Info> {
    public String uid;
    public String action;
    public String shopcarid;
    public String pid;
    public String gattributeid;
    public String number;


    public JsonOrdersubmitAsyGet(String uid, String action, String shopcarid, String pid, String gattributeid, String number, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.action = action;
        this.shopcarid = shopcarid;
        this.pid = pid;
        this.gattributeid = gattributeid;
        this.number = number;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.name = json.optString("name");
            info.mobile = json.optString("mobile");
            info.address = json.optString("address");
            info.totalprice = json.optString("totalprice");
            info.yunfei = json.optString("yunfei");
            info.count = json.optString("count");
            info.shopcarid = json.optString("shopcarid");
            info.action = json.optString("action");

            info.gattributeid = json.optString("gattributeid");
            info.pid = json.optString("pid");
            info.number = json.optString("number");
            if (info.action.equals("shopcar")) {
                info.number = info.action;
            }
            // "goodslist" comes either as an array or as a single object
            JSONArray goodslist = json.optJSONArray("goodslist");
            if (goodslist != null) {

                for (int i = 0; i < goodslist.length(); i++) {
                    Good good = new Good();
                    JSONObject item = goodslist.optJSONObject(i);
                    good.title = item.optString("title");
                    good.picurl = "http://203.0.113.10/" + item.optString("picurl");
                    good.unit = item.optString("unit");
                    good.number = item.optString("number");
                    good.price = item.optString("price");
                    good.one = item.optString("one");
                    good.two = item.optString("two");
                    info.goods.add(good);
                }

            }
            // optJSONObject gives null when goodslist is an array, and optJSONArray gives null
            // when it is an object. At most one of the two blocks therefore adds goods, and with
            // no goodslist key at all, goods stays empty.
            JSONObject goodslist1 = json.optJSONObject("goodslist");
            if (goodslist1 != null) {

                // The single-object form is read with the same keys as each array item, so it
                // yields exactly one Good.
                Good good = new Good();
                good.title = goodslist1.optString("title");
                good.picurl = "http://203.0.113.10/" + goodslist1.optString("picurl");
                good.unit = goodslist1.optString("unit");
                good.number = goodslist1.optString("number");
                good.price = goodslist1.optString("price");
                good.one = goodslist1.optString("one");
                good.two = goodslist1.optString("two");
                info.goods.add(good);

            }

            // TOAST is set only after parsing has finished. A missing message, or any code other
            // than "1" or "2", falls through to the generic failure text.
            TOAST = "订单创建成功";
        } else if (json.optString("message").equals("2")) {
            TOAST = "库存不足";
        } else {
            TOAST = "订单创建失败";
        }
        return info;
    }

    /**
     * Holds the confirmation data returned by the server; every value except goods is a raw
     * string.
     */
    public static class Info implements Serializable {
        public String name, mobile, address, totalprice, yunfei, count, shopcarid, action;
        public String gattributeid, pid, number;
        public List<Good> goods = new ArrayList<Good>();
    }
}
