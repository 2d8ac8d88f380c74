/*
 * Places an order with the buyer's name, mobile, address, coupon and remark, along with the cart
 * or product selection, and returns the new order number and money. parser builds Info only when
 * message is "1". Codes "2" and "3" and any other code each put a different text into the
 * inherited TOAST and return null.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderresult.php")
public class JsonOrderresultAsyGet extends QSAsyGet<JsonOrderresultAsyGet.Info> {
    public String uid;
    public String action;
    public String shopcarid;
    public String pid;
    public String gattributeid;
    public String number;
    public String name;
    public String mobile;
    public String address;
    public String couponid;
    public String buyremark;

    public JsonOrderresultAsyGet(String uid, String action, String shopcarid, String pid, String gattributeid, String number, String name, String mobile, String address, String couponid, String buyremark, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.action = action;
        this.shopcarid = shopcarid;
        this.pid = pid;
        this.gattributeid = gattributeid;
        this.number = number;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.couponid = couponid;
        this.buyremark = buyremark;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        // On success TOAST is left untouched, so this parser sets it only on failure. For example,
        // message "2" gives a null result and the code-2 text.
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.ordernumber = json.optString("ordernumber");
            info.money = json.optString("money");
        } else {
            if (json.optString("message").equals("2")) {
                TOAST = "库存不足";
            } else if (json.optString("message").equals("3")) {
                TOAST = "您之前有未支付的订单，请支付后在下新的订单";
            } else {
                TOAST = "下单失败";
            }

        }
        return info;
    }

    /**
     * Holds the result of a successful order; both values are the raw strings from the reply.
     */
    public static class Info {
        public String ordernumber, money;
    }
}
