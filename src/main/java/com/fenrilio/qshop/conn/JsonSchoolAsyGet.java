/*
 * Looks up schools for a code and returns them as an Info holding a list of sid and name pairs.
 * The result is null unless message is "1". On a "1" reply schoollist must be an array, though it
 * may be empty, in which case schools is empty.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("json_school.php")
public class JsonSchoolAsyGet extends QSAsyGet<JsonSchoolAsyGet.Info> {
    public String code;

    public JsonSchoolAsyGet(String code, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.code = code;
    }

    @Override
    public Info parser(JSONObject json) {
        Info info = null;
        if (json.optString("message").equals("1")) {
            info = new Info();
            JSONArray schoollist = json.optJSONArray("schoollist");
            for (int i = 0; i < schoollist.length(); i++) {
                Info.School school = new Info.School();
                JSONObject item = schoollist.optJSONObject(i);
                school.sid = item.optString("sid");
                school.name = item.optString("name");
                info.schools.add(school);
            }
        }
        return info;
    }

    public static class Info {
        public List<School> schools = new ArrayList<School>();

        /**
         * Holds one entry of schoollist; both values are copied as strings, and each is "" if its
         * key is absent.
         */
        public static class School {
            public String sid, name;
        }
    }
}
