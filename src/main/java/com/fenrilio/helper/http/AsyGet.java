/*
 * Builds the OkHttp GET request for a request subclass when Http.execute calls buildRequest. It
 * reads the class's annotations and turns the subclass's own instance fields into URL-encoded
 * query parameters, or packs them into one encrypted JSON parameter. It then sets the
 * Cache-Control header and the URL. Problems are reported through TOAST, and a failure to build
 * the request itself returns null.
 */
package com.fenrilio.helper.http;

import com.squareup.okhttp.Request;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpDownload;
import com.fenrilio.helper.http.note.HttpGZIP;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNew;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.http.note.HttpUpload;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 以GET方式请求，会将成员变量做为参数拼接在地址后，每个值按UTF-8做URL编码
 */

@HttpCache
@HttpGZIP
@HttpInlet
@HttpNull
@HttpNew
@HttpSecret
@HttpDownload
@HttpServer
@HttpUpload
public abstract class AsyGet<T> extends Asy<T> {

    /**
     * Http.execute later reads this callback back as asy.callBack.
     */
    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    Request buildRequest() {
        Class<? extends AsyGet> xClass = getClass();
        // AsyGet itself carries every one of these annotations and they are @Inherited, so a
        // subclass that declares none still gets AsyGet's defaults here rather than null.
        HttpNull xNull = xClass.getAnnotation(HttpNull.class);
        HttpInlet xInlet = xClass.getAnnotation(HttpInlet.class);
        HttpCache xCache = xClass.getAnnotation(HttpCache.class);
        HttpServer xServer = xClass.getAnnotation(HttpServer.class);
        HttpSecret xSecret = xClass.getAnnotation(HttpSecret.class);
        StringBuilder xQuery = new StringBuilder();
        // Only fields declared on the concrete subclass become parameters; inherited ones such as
        // callBack or TOAST are never sent.
        Field[] fields = xClass.getDeclaredFields();
        final Request xRequest;
        // With request encryption, ordinary fields go into one JSON object sent encrypted as a
        // single parameter named by HttpSecret; skipSecret fields stay plain parameters.
        if (SECRET_REQUEST != null) {
            JSONObject xJSONObject = new JSONObject();
            for (Field field : fields) {
                // An exception on one field drops only that field; the remaining fields are still
                // added.
                try {
                    String xName = field.getName();
                    Object xObject = field.get(this);
                    if (isParameter(field) && shouldInclude(field, xObject, xNull)) {
                        if (skipSecret(xName)) {
                            // String.valueOf sends a null value as the text "null".
                            addParameter(xQuery, xName, String.valueOf(xObject));
                        } else {
                            xJSONObject.put(xName, xObject);
                        }
                        Http.getInstance().log(getClass().toString() + "->get: %s", xName + "=" + xObject);
                    }
                } catch (Exception ignored) {
                }
            }
            // log returns its message unchanged, so xJson is the plain JSON text whether or not
            // logging is on.
            String xJson = Http.getInstance().log(getClass().toString() + "->get: %s", xJSONObject.toString());
            try {
                // xJson is replaced with the encrypted text inside the log call; if this step
                // throws, no secret parameter is added and TOAST carries the failure, but the
                // request is still built and sent.
                Http.getInstance().log(getClass().toString() + "->get: %s", xSecret.value() + "=" + (xJson = SECRET_REQUEST.encrypt(xJson)));
                addParameter(xQuery, xSecret.value(), xJson);
            } catch (Exception e) {
                TOAST = "明文加密失败";
                Http.getInstance().log(getClass().toString() + "->get: %s", TOAST);
            }
        } else {
            for (Field field : fields) {
                try {
                    String xName = field.getName();
                    Object xObject = field.get(this);
                    if (isParameter(field) && shouldInclude(field, xObject, xNull)) {
                        addParameter(xQuery, xName, String.valueOf(xObject));
                        Http.getInstance().log(getClass().toString() + "->get: %s", xName + "=" + xObject);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        try {
            Http.getInstance().logSkip(getClass().toString() + "->get: %s", xClass);
            // URL is server plus inlet, each decrypted when its secret is set, then "?" and the
            // parameters when there are any.
            xRequest = new Request.Builder()
                    .header("Cache-Control", Http.getInstance().log(getClass().toString() + "->get: %s", xCache.name() + (xCache.time() == 0 ? "" : "=" + xCache.time())))
                    .url(Http.getInstance().log(getClass().toString() + "->get: %s", (xServer == null ? "" : SECRET_SERVER == null ? xServer.value() : SECRET_SERVER.decrypt(xServer.value())) + (xInlet == null ? "" : SECRET_INLET == null ? xInlet.value() : SECRET_INLET.decrypt(xInlet.value())) + xQuery))
                    .get()
                    .build();
        } catch (Exception e) {
            // Reached when the cache, server or inlet values cannot be read or decrypted; unlike
            // the secret step above, this stops the request.
            TOAST = "请求模块生成失败";
            Http.getInstance().log(getClass().toString() + "->get: %s", TOAST);
            // Null signals that no request could be built; TOAST holds the reason.
            return null;
        }
        return xRequest;
    }

    /**
     * Only instance fields the compiler did not add count as parameters, so static constants and
     * an inner class's outer reference are never sent.
     */
    private boolean isParameter(Field field) {
        return !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic();
    }

    private void addParameter(StringBuilder xQuery, String xName, String xValue) throws Exception {
        // The first parameter starts with "?" and later ones with "&"; for example, page=1 and
        // then name "a b" give "?page=1&name=a+b", because URLEncoder encodes a space as "+".
        xQuery.append(xQuery.length() == 0 ? "?" : "&").append(xName).append("=").append(URLEncoder.encode(xValue, "UTF-8"));
    }

}
