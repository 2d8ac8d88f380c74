/*
 * Base for a typed HTTP request whose callback receives a parsed result of type T. Each execute
 * overload stores the context and passes this object to the Http singleton with isShow and a type;
 * isShow defaults to true and type to 0. Subclasses supply buildRequest. parser reads the response
 * body, decrypts it with SECRET_RESPONSE when one is set, parses it as a JSONObject or a
 * JSONArray, and hands it to the matching overload. Each failure along that path writes a message
 * to TOAST and yields null.
 */
package com.fenrilio.helper.http;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.log.LogParserJson;
import com.fenrilio.helper.secret.Secret;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class Asy<T> {

    // 提示信息，出现异常时存储信息
    protected String TOAST = "";

    /**
     * Overwritten on every execute call, so it holds the context of the most recent run.
     */
    protected Context context;

    // 回调函数
    protected AsyCallBack<T> callBack;

    // 内联地址密文处理
    protected Secret<String, String> SECRET_INLET;
    // 服务器密文处理
    protected Secret<String, String> SECRET_SERVER;
    // 响应密文处理
    protected Secret<String, String> SECRET_RESPONSE;
    // 请求密文处理
    protected Secret<String, String> SECRET_REQUEST;

    public Asy(AsyCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /* 执行请求 */
    public void execute(Context context) {
        execute(context, true, 0);
    }

    /* 执行请求 */
    public void execute(Context context, boolean isShow) {
        execute(context, isShow, 0);
    }

    /* 执行请求 */
    public void execute(Context context, int type) {
        execute(context, true, type);
    }

    /* 执行请求 */
    public void execute(Context context, boolean isShow, int type) {
        Http http = Http.getInstance();
        this.context = context;
        http.execute(context, this, isShow, type);
    }

    /* 构建请求 */
    abstract Request buildRequest() throws Exception;

    /* 清空请求参数 */
    public void clear() {
        // This nulls only the fields declared by the runtime subclass, which are its request
        // parameters, not callBack or the SECRET_ fields declared here. Primitive or otherwise
        // unsettable fields throw on set(null) and keep their values.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.set(this, null);
            } catch (Exception ignored) {
            }
        }
    }

    /* The include rule of AsyPost and AsyGet, one place for both. */
    boolean shouldInclude(Field field, Object xObject, HttpNull xNull) {
        // A field is sent unless it is a null String and HttpNull's value is false; non-String
        // fields pass even when null. xNull is consulted only for null Strings. For example, a
        // null String field is dropped under HttpNull(false) and kept under HttpNull(true).
        return field.getType() != String.class || xObject != null || xNull.value();
    }

    /* 跳过加密 覆写该方法可跳过一些字段加密 */
    protected boolean skipSecret(String key) {
        // Returning true for a key makes AsyPost send that field as a plain form part instead of
        // putting it into the encrypted JSON payload.
        return false;
    }

    /* 开始JSON解析，解析成功返回实体，失败返回空 */
    protected T parser(Response _Response) {
        String xJson;
        try {
            // The body can be consumed only once, so the text is kept in xJson and reused for
            // decryption and parsing.
            xJson = _Response.body().string();
            // The text is pretty-printed only when it contains a brace or bracket; otherwise it is
            // logged unchanged.
            Http.getInstance().log(getClass().toString() + "->response: \n%s", xJson.contains("{") || xJson.contains("[") ? LogParserJson.json(xJson) : xJson);
        } catch (IOException ignored) {
            TOAST = "无法从响应流中读取信息";
            Http.getInstance().log(getClass().toString() + "->response: %s", TOAST);
            return null;
        }
        // The decrypted text replaces the raw body before parsing; with no response secret the
        // body is parsed as received.
        if (SECRET_RESPONSE != null) {
            try {
                xJson = SECRET_RESPONSE.decrypt(xJson);
                Http.getInstance().log(getClass().toString() + "->response: \n%s", LogParserJson.json(xJson));
            } catch (Exception e) {
                TOAST = "密文解密失败";
                Http.getInstance().log(getClass().toString() + "->response: %s", TOAST);
                return null;
            }
        }
        Object xObject;
        // The object parse is tried first, then the array parse. Text like "[1,2]" fails the first
        // and becomes a JSONArray, and text that neither accepts gives null.
        try {
            xObject = new JSONObject(xJson);
        } catch (JSONException e1) {
            try {
                xObject = new JSONArray(xJson);
            } catch (JSONException e2) {
                TOAST = "JSON转换异常";
                Http.getInstance().log(getClass().toString() + "->response: %s", TOAST);
                return null;
            }
        }
        // Exceptions from a subclass parser are caught below, so xParser stays null and TOAST is
        // set instead of the exception reaching the caller.
        T xParser = null;
        if (xObject instanceof JSONObject) {
            try {
                xParser = parser((JSONObject) xObject);
            } catch (Exception e) {
                TOAST = "JSONObject解析异常";
                Http.getInstance().log(getClass().toString() + "->response: %s", TOAST);
                e.printStackTrace();
            }
        } else {
            try {
                xParser = parser((JSONArray) xObject);
            } catch (Exception e) {
                TOAST = "JSONArray解析异常";
                Http.getInstance().log(getClass().toString() + "->response: %s", TOAST);
                e.printStackTrace();
            }
        }
        return xParser;
    }

    /* 开始JSONObject解析 子类覆写该方法，解析异常会被捕获 */
    protected T parser(JSONObject _JsonObject) throws Exception {
        // The default returns null, so a subclass that overrides only one overload gets null for
        // responses of the other shape.
        return null;
    }

    /* 开始JSONArray解析 子类覆写该方法，解析异常会被捕获 */
    protected T parser(JSONArray _JsonArray) throws Exception {
        return null;
    }

}
