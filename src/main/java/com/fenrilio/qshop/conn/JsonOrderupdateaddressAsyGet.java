/*
 * Changes the delivery address of orderid using areaid and returns the address, name and mobile
 * from the reply. parser builds the Info only when message is "1" and returns null otherwise;
 * absent keys become "".
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderupdateaddress.php")
public class JsonOrderupdateaddressAsyGet extends QSAsyGet<JsonOrderupdateaddressAsyGet.Info> {
    public String orderid;
    public String areaid;

    public JsonOrderupdateaddressAsyGet(String orderid, String areaid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.orderid = orderid;
        this.areaid = areaid;

    }

    @Override
    protected Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            info.address = json.optString("address");
            info.name = json.optString("name");
            info.mobile = json.optString("mobile");
        }
        return info;
    }

    public static class Info {
        public String address, name, mobile;
    }
}
