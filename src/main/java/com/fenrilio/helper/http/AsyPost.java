/*
 * Builds a multipart form POST from the fields declared by the concrete subclass, read through
 * reflection. File and AsyBase64 values, whether single, in an array or in a List, become their
 * own parts. Other fields go in as text unless shouldInclude drops them. When SECRET_REQUEST is
 * set, the fields that are not skipped are gathered into one JSON object, encrypted, and sent as a
 * single part named by HttpSecret's value. The URL joins the HttpServer and HttpInlet values, each
 * decrypted when its secret is set, and the Cache-Control header comes from HttpCache. If building
 * fails, the method returns null with TOAST set.
 */
package com.fenrilio.helper.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.fenrilio.helper.http.base64.AsyBase64;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpDownload;
import com.fenrilio.helper.http.note.HttpGZIP;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNew;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.http.note.HttpUpload;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * 以POST方式请求，会将成员变量做为参数发送给服务器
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
public abstract class AsyPost<T> extends Asy<T> {

    public AsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    Request buildRequest() {
        // Annotations and declared fields are looked up on the runtime subclass. getDeclaredFields
        // returns only that class's own fields.
        Class<? extends AsyPost> xClass = getClass();
        HttpNull xNull = xClass.getAnnotation(HttpNull.class);
        HttpInlet xInlet = xClass.getAnnotation(HttpInlet.class);
        HttpCache xCache = xClass.getAnnotation(HttpCache.class);
        HttpServer xServer = xClass.getAnnotation(HttpServer.class);
        HttpSecret xSecret = xClass.getAnnotation(HttpSecret.class);
        MultipartBuilder xMultipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        Field[] fields = xClass.getDeclaredFields();
        final Request xRequest;
        if (SECRET_REQUEST != null) {
            JSONObject xJSONObject = new JSONObject();
            for (Field field : fields) {
                try {
                    String xName = field.getName();
                    Object xObject = field.get(this);
                    // File-like values always become their own parts, even in this encrypted
                    // branch, and never enter the JSON. The include test runs only for the other
                    // fields.
                    if (!addFileParts(xMultipartBuilder, xName, xObject) && shouldInclude(field, xObject, xNull)) {
                        if (skipSecret(xName)) {
                            // A skipped key still goes out in plain text next to the encrypted
                            // part, and a null value becomes the text "null".
                            xMultipartBuilder.addFormDataPart(xName, String.valueOf(xObject));
                        } else {
                            // For a null value, put removes the key rather than storing it, so an
                            // included null String does not appear in the JSON.
                            xJSONObject.put(xName, xObject);
                        }
                        Http.getInstance().log(getClass().toString() + "->post: %s", xName + "=" + xObject);
                    }
                } catch (Exception ignored) {
                }
            }
            // xJson takes the value returned by log, and the next step overwrites it with the
            // encrypted text that is actually sent.
            String xJson = Http.getInstance().log(getClass().toString() + "->post: %s", xJSONObject.toString());
            try {
                Http.getInstance().log(getClass().toString() + "->post: %s", xSecret.value() + "=" + (xJson = SECRET_REQUEST.encrypt(xJson)));
                // If encryption throws, this part is never added, but the request is still built
                // with only the file parts and skipped fields.
                xMultipartBuilder.addFormDataPart(xSecret.value(), xJson);
            } catch (Exception e) {
                TOAST = "明文加密失败";
                Http.getInstance().log(getClass().toString() + "->post: %s", TOAST);
            }
        } else {
            for (Field field : fields) {
                try {
                    String xName = field.getName();
                    Object xObject = field.get(this);
                    // Values are sent through String.valueOf: an int 5 becomes "5", and an
                    // included null String becomes "null".
                    if (!addFileParts(xMultipartBuilder, xName, xObject) && shouldInclude(field, xObject, xNull)) {
                        xMultipartBuilder.addFormDataPart(xName, String.valueOf(xObject));
                        Http.getInstance().log(getClass().toString() + "->post: %s", xName + "=" + xObject);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        try {
            Http.getInstance().logSkip(getClass().toString() + "->post: %s", xClass);
            // Cache-Control is xCache.name() alone when time is 0, and name=time otherwise; for
            // example, max-age with 60 gives "max-age=60". The URL is the server value followed by
            // the inlet value, and a missing server or inlet annotation adds an empty string. Any
            // exception here, including a missing HttpCache, returns null.
            xRequest = new Request.Builder()
                    .header("Cache-Control", Http.getInstance().log(getClass().toString() + "->post: %s", xCache.name() + (xCache.time() == 0 ? "" : "=" + xCache.time())))
                    .url(Http.getInstance().log(getClass().toString() + "->post: %s", (xServer == null ? "" : SECRET_SERVER == null ? xServer.value() : SECRET_SERVER.decrypt(xServer.value())) + (xInlet == null ? "" : SECRET_INLET == null ? xInlet.value() : SECRET_INLET.decrypt(xInlet.value()))))
                    .post(xMultipartBuilder.build())
                    .build();
        } catch (Exception e) {
            TOAST = "请求模块生成失败";
            Http.getInstance().log(getClass().toString() + "->post: %s", TOAST);
            return null;
        }
        return xRequest;
    }

    private boolean addFileParts(MultipartBuilder xMultipartBuilder, String xName, Object xObject) {
        // Returns true when the value was added as one or more file or Base64 parts, which tells
        // the caller not to add it again as text.
        if (xObject instanceof File && xObject != null) {
            addFilePart(xMultipartBuilder, xName, (File) xObject, 0);
            return true;
        } else if (xObject instanceof File[] && xObject != null) {
            File[] files = (File[]) xObject;
            for (int i = 0; i < files.length; i++) {
                // Each element's key comes from fileKey with its index. By default all elements
                // share the field name, so a File[] of three sends three parts with the same name.
                addFilePart(xMultipartBuilder, xName, files[i], i);
            }
            return true;
        } else if (xObject instanceof List && xObject != null && ((List) xObject).size() > 0 && ((List) xObject).get(0) instanceof File) {
            List<File> xFiles = (List<File>) xObject;
            for (int i = 0; i < xFiles.size(); i++) {
                addFilePart(xMultipartBuilder, xName, xFiles.get(i), i);
            }
            return true;
        } else if (xObject instanceof AsyBase64 && xObject != null) {
            addBase64Part(xMultipartBuilder, xName, (AsyBase64) xObject, 0);
            return true;
        } else if (xObject instanceof AsyBase64[] && xObject != null) {
            AsyBase64[] bases = (AsyBase64[]) xObject;
            for (int i = 0; i < bases.length; i++) {
                addBase64Part(xMultipartBuilder, xName, bases[i], i);
            }
            return true;
        } else if (xObject instanceof List && xObject != null && ((List) xObject).size() > 0 && ((List) xObject).get(0) instanceof AsyBase64) {
            List<AsyBase64> xBase64s = (List<AsyBase64>) xObject;
            for (int i = 0; i < xBase64s.size(); i++) {
                addBase64Part(xMultipartBuilder, xName, xBase64s.get(i), i);
            }
            return true;
        }
        return false;
    }

    private void addFilePart(MultipartBuilder builder, String xName, File xFile, int i) {
        // Any exception drops only this file's part, and the other parts are still added.
        try {
            String xKey = fileKey(xName, i);
            String filename = xFile.getName();
            String contentType = getMimeType(filename);
            builder.addFormDataPart(xKey, filename, RequestBody.create(MediaType.parse(contentType), xFile));
            Http.getInstance().log(getClass().toString() + "->post: %s", "type=" + contentType + " file_name=" + filename + " file=" + xKey);
        } catch (Exception ignored) {
        }
    }

    private void addBase64Part(MultipartBuilder xMultipartBuilder, String xName, AsyBase64 base64, int i) {
        try {
            String xKey = fileKey(xName, i);
            String xString = base64.toBase64();
            xMultipartBuilder.addFormDataPart(xKey, xString);
            Http.getInstance().log(getClass().toString() + "->post: %s", xKey + "=" + xString);
        } catch (Exception ignored) {
        }
    }

    private String getMimeType(String filename) {
        // The content type is looked up by file name extension through the JDK's file name map.
        // Unrecognised names get the generic binary type.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * Subclasses can override this to vary keys by position. The base version ignores position, so
     * all parts of one field share its name.
     */
    protected String fileKey(String fieldName, int position) {
        /* 文件字段 */
        return fieldName;
    }

}
