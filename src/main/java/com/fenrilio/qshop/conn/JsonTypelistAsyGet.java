/*
 * Fetches a two-level category list for an areaid and typeid from json_typelist.php, with the
 * @HttpCache max-stale setting on the request. parser walks the typelist array into TypeOne
 * entries, each holding its nexttypelist children as TypeTwo entries, and collects them in Info in
 * reply order. A reply whose message is not 1 yields null instead of an Info.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.qshop.entity.TypeOne;
import com.fenrilio.qshop.entity.TypeTwo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_typelist.php")
@HttpCache(name = "max-stale")
public class JsonTypelistAsyGet extends QSAsyGet<JsonTypelistAsyGet.Info> {

    public JsonTypelistAsyGet(String areaid, String typeid, AsyCallBack<Info> callBack) {
        super(callBack);
        this.areaid = areaid;
        this.typeid = typeid;
    }

    public String areaid, typeid;


    @Override
    public Info parser(JSONObject jsonObject) {
        if (jsonObject.optString("message").equals("1")) {
            Info info = new Info();
            JSONArray typelist = jsonObject.optJSONArray("typelist");
            for (int i = 0; i < typelist.length(); i++) {
                TypeOne typeOne = new TypeOne();
                JSONObject o = typelist.optJSONObject(i);
                typeOne.typeid = o.optString("typeid");
                // The typepic value is appended to the server root; a missing typepic gives the
                // root alone.
                typeOne.typepic = "http://203.0.113.10/" + o.optString("typepic");
                typeOne.typetitle = o.optString("typetitle");
                typeOne.typeinfo = o.optString("typeinfo");
                // Only the first top-level entry starts selected; with three entries, index 0 is
                // checked and indexes 1 and 2 are not.
                if (i == 0) typeOne.isCheck = true;
                else typeOne.isCheck = false;
                JSONArray nexttypelist = o.optJSONArray("nexttypelist");
                // An entry with no nexttypelist keeps no TypeTwo children instead of failing.
                if (nexttypelist != null)
                    for (int j = 0; j < nexttypelist.length(); j++) {
                        TypeTwo typeTwo = new TypeTwo();
                        JSONObject oo = nexttypelist.optJSONObject(j);
                        typeTwo.nexttile = oo.optString("nexttile");
                        typeTwo.nextid = oo.optString("nextid");
                        typeOne.typeTwos.add(typeTwo);
                    }
                info.typeOnes.add(typeOne);
            }
            return info;
        } else
            return null;
    }

    public static class Info {
        public List<TypeOne> typeOnes = new ArrayList<>();
    }
}
