package com.fenrilio.qshop;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppPreferences;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.conn.JsonSchoolAsyGet;

/**
 * User state kept in preferences. Reads give "" or false when nothing was saved.
 */
public class QSPreferences extends AppPreferences {

    /**
     * 用 户 的 id
     */
    private String UID = "uid";
    /**
     * 当 前 是 否 是 第 一 次 使 用
     */
    private String IS_FIRST = "is_first";
    /**
     * 是 否 是 引 导 界 面
     */
    private String IS_GUIDE = "is_guide";
    /**
     * 当 前 所 在 学 校 名 称
     */
    private String CURRENT_SCHOOL_NAME = "current_school_name";
    /**
     * 当 前 所 在 学 校 的 ID
     */
    private String CURRENT_SCHOOL_SID = "current_school_sid";
    /**
     * 当 前 城 市 的 名 称
     */
    private String CURRENT_CITY_NAME = "current_city_name";
    /**
     * 当 前 城 市 的 CID
     */
    private String CURRENT_CIT_CID = "current_cit_cid";

    public QSPreferences(AppApplication context) {
        // "YC" names the preferences file. Changing it loses everything already saved.
        super(context, "YC");
    }

    public void saveUid(String uid) {
        putString(UID, uid);
    }

    public String readUid() {
        return getString(UID, "");
    }

    /**
     * "tel" and "tag" are literal keys with no matching field.
     */
    public void saveTel(String tel) {
        putString("tel", tel);
    }

    public String readTel() {
        return getString("tel", "");
    }

    public void saveIsGuide(boolean bo) {
        putBoolean(IS_GUIDE, bo);
    }

    public boolean readIsGuide() {
        return getBoolean(IS_GUIDE, false);
    }

    public void saveIsFirst(boolean bo) {
        putBoolean(IS_FIRST, bo);
    }

    public boolean readIsFirst() {
        return getBoolean(IS_FIRST, false);
    }

    public void saveIsSetTag(boolean bo) {
        putBoolean("tag", bo);
    }

    public boolean readTag() {
        return getBoolean("tag", false);
    }

    public void saveCity(JsonAreaAsyGet.Area area) {
        putString(CURRENT_CITY_NAME, area.name);
        putString(CURRENT_CIT_CID, area.code);
    }

    /**
     * Always returns a new Area, even when nothing was saved. Name and code are then "", so check
     * code rather than null.
     */
    public JsonAreaAsyGet.Area readCity() {
        JsonAreaAsyGet.Area area = new JsonAreaAsyGet.Area();
        area.name = getString(CURRENT_CITY_NAME, "");
        area.code = getString(CURRENT_CIT_CID, "");
        return area;
    }

    public void saveSchool(JsonSchoolAsyGet.Info.School school) {
        putString(CURRENT_SCHOOL_NAME, school.name);
        putString(CURRENT_SCHOOL_SID, school.sid);
    }

    /**
     * Same as readCity: never null, empty fields when no school is saved.
     */
    public JsonSchoolAsyGet.Info.School readSchool() {
        JsonSchoolAsyGet.Info.School school = new JsonSchoolAsyGet.Info.School();
        school.name = getString(CURRENT_SCHOOL_NAME, "");
        school.sid = getString(CURRENT_SCHOOL_SID, "");
        return school;
    }
}
