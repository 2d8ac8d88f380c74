/*
 * Loads the details of one order by orderid into an Info holding contact fields, totals, an
 * optional coupon and the list of goods. parser fills Info only when message is "1"; otherwise the
 * result handed back is null. The coupon reuses the Coupon type nested in JsonCouponAsyGet.Info.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.Good;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_orderinfo.php")
public class JsonOrderinfoAsyGet extends QSAsyGet<JsonOrderinfoAsyGet.Info> {
    public String orderid;

    public JsonOrderinfoAsyGet(String orderid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.orderid = orderid;
    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.posttime = json.optString("posttime");
            info.type = json.optString("type");
            info.checkinfo = json.optString("checkinfo");
            info.name = json.optString("name");
            info.mobile = json.optString("mobile");
            info.address = json.optString("address");
            info.number = json.optString("number");
            info.acount = json.optString("acount");
            info.cnumber = json.optString("cnumber");
            // optJSONObject yields null when coupon is missing or is not an object. In that case
            // info.coupon stays null for the order, so callers must check it before use.
            JSONObject couponobj = json.optJSONObject("coupon");
            if (couponobj != null) {
                info.coupon = new JsonCouponAsyGet.Info.Coupon();
                // Here the reply keys differ from the field names: couponid fills cid and type
                // fills statue.
                info.coupon.cid = couponobj.optString("couponid");
                info.coupon.price = couponobj.optString("price");
                info.coupon.fullprice = couponobj.optString("fullprice");
                info.coupon.begintime = couponobj.optString("begintime");
                info.coupon.endtime = couponobj.optString("endtime");
                info.coupon.statue = couponobj.optString("type");
            }
            JSONArray goodslist = json.optJSONArray("goodslist");
            for (int i = 0; i < goodslist.length(); i++) {
                JSONObject item = goodslist.optJSONObject(i);
                Good good = new Good();
                good.title = item.optString("title");
                good.picurl = "http://203.0.113.10/" + item.optString("picurl");
                good.unit = item.optString("unit");
                good.price = item.optString("price");
                good.number = item.optString("number");
                info.goods.add(good);
            }
        }
        return info;
    }

    /**
     * The field is spelled acount, matching the reply key that parser reads into it.
     */
    public static class Info {
        public String posttime, type, checkinfo, name, mobile, address, acount, number, cnumber;
        public JsonCouponAsyGet.Info.Coupon coupon;
        public List<Good> goods = new ArrayList<Good>();
    }
}
