/*
 * Runs each request asynchronously on one shared OkHttpClient. execute shows or reuses a loading
 * dialog, calls onStart, builds and enqueues the request. Every outcome goes through deliver,
 * which posts the result callbacks and onEnd to the main looper and then releases the dialog.
 * Dialogs are counted per context, so several requests in one activity share one dialog.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the requests on one OkHttpClient and calls their callbacks back on the UI thread, showing
 * one loading dialog per activity while requests with isShow run there.
 */
public class Http {

    private static Http INSTANCE;

    private OkHttpClient client = new OkHttpClient();

    private boolean isLog;

    /**
     * The dialog type is erased to Object here, so Showing can hold whatever the factory's
     * onCreate returned.
     */
    private OnStartEndCreateDialog<Object> onStartEndCreateDialog;

    // 每个Activity的加载框及其进行中的请求数
    private Map<Context, Showing> showings = new HashMap<>();

    public static synchronized Http getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Http();
        }
        return INSTANCE;
    }

    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    public void setCache(Context context, String dir, long maxSize) {
        client.setCache(new Cache(new File(dir), maxSize));
    }

    @SuppressWarnings("unchecked")
    public <D> void setOnStartEndCreateDialog(OnStartEndCreateDialog<D> onStartEndCreateDialog) {
        this.onStartEndCreateDialog = (OnStartEndCreateDialog<Object>) onStartEndCreateDialog;
    }

    /* 输出日志，原样返回msg */
    public String log(String fmt, String msg) {
        if (isLog) {
            try {
                // With a "%s" in fmt, the message is put into it and logged under the tag "Http";
                // without one, fmt itself is the tag and msg the text.
                boolean xFormat = fmt.contains("%s");
                String xText = xFormat ? fmt.replace("%s", String.valueOf(msg)) : String.valueOf(msg);
                // Logcat cuts long lines, so the text goes out in pieces.
                for (int i = 0; i < xText.length() || i == 0; i += 3000) {
                    // Pieces are 3000 characters, so 7000 characters log as three lines of 3000,
                    // 3000 and 1000; the i == 0 test still logs an empty text once.
                    Log.i(xFormat ? "Http" : fmt, xText.substring(i, Math.min(xText.length(), i + 3000)));
                }
            } catch (Exception ignored) {
            }
        }
        // msg is returned unchanged even when logging is off, so callers wrap values in log while
        // using them.
        return msg;
    }

    /* 输出请求类的注解 */
    public void logSkip(String fmt, Class<?> cls) {
        try {
            log(fmt, "notes=" + Arrays.toString(cls.getAnnotations()));
        } catch (Exception ignored) {
        }
    }

    /* 关闭所有加载框 */
    public void dismiss() {
        // After the clear, deliveries still pending find their Showing gone from the map and skip
        // a second dismiss.
        for (Showing showing : new ArrayList<>(showings.values())) {
            dismiss(showing.dialog);
        }
        showings.clear();
    }

    <T> void execute(Context context, final Asy<T> asy, boolean isShow, final int type) {
        final AsyCallBack<T> callBack = asy.callBack;
        final Showing showing = isShow ? show(context) : null;
        try {
            callBack.onStart(type);
        } catch (Exception e) {
            log("callback->onStart: %s", Log.getStackTraceString(e));
        }
        // TOAST is cleared after onStart, so each run starts with an empty message and onStart
        // cannot preset one.
        asy.TOAST = "";
        Request request = null;
        try {
            request = asy.buildRequest();
        } catch (Exception e) {
            log(asy.getClass() + "->request: %s", Log.getStackTraceString(e));
        }
        if (request == null) {
            deliver(asy, callBack, showing, type, null);
            return;
        }
        // OkHttp calls back on its own worker thread, which is why both paths go through deliver.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                asy.TOAST = "网络连接失败";
                log(asy.getClass() + "->response: %s", asy.TOAST + " " + e);
                deliver(asy, callBack, showing, type, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                T t = null;
                try {
                    if (response.isSuccessful()) {
                        // A parser that returns null or throws leads to onFail, since deliver
                        // picks onSuccess only for a non-null result.
                        t = asy.parser(response);
                    } else {
                        asy.TOAST = "网络请求失败";
                        log(asy.getClass() + "->response: %s", asy.TOAST + " " + response.code());
                        response.body().close();
                    }
                } catch (Exception e) {
                    log(asy.getClass() + "->response: %s", Log.getStackTraceString(e));
                }
                deliver(asy, callBack, showing, type, t);
            }
        });
    }

    /* 主线程回调 onSuccess或onFail，然后onEnd，最后释放加载框 */
    private <T> void deliver(final Asy<T> asy, final AsyCallBack<T> callBack, final Showing showing, final int type, final T t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (t != null) {
                        callBack.onSuccess(asy.TOAST, type, t);
                    } else {
                        callBack.onFail(asy.TOAST, type);
                    }
                } catch (Exception e) {
                    log("callback->result: %s", Log.getStackTraceString(e));
                }
                try {
                    callBack.onEnd(asy.TOAST, type);
                } catch (Exception e) {
                    log("callback->onEnd: %s", Log.getStackTraceString(e));
                }
                // For example, two requests in one activity take count to 2; the first delivery
                // brings it to 1 and the second to 0, which closes the dialog. The map removal
                // fails once dismiss() has cleared the map, so the dialog is not dismissed twice.
                if (showing != null && --showing.count == 0 && showings.values().remove(showing)) {
                    dismiss(showing.dialog);
                }
            }
        });
    }

    private Showing show(Context context) {
        // A dialog is only made for an activity that is neither finishing nor destroyed, and only
        // when a factory is set.
        if (onStartEndCreateDialog == null || !(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return null;
        }
        Showing showing = showings.get(context);
        if (showing == null) {
            try {
                showing = new Showing(onStartEndCreateDialog.onCreate(context));
                onStartEndCreateDialog.show(showing.dialog);
            } catch (Exception e) {
                log("dialog->show: %s", Log.getStackTraceString(e));
                // If creating or showing the dialog throws, nothing is stored and the request runs
                // without a dialog.
                return null;
            }
            showings.put(context, showing);
        }
        showing.count++;
        return showing;
    }

    private void dismiss(Object dialog) {
        try {
            onStartEndCreateDialog.dismiss(dialog);
        } catch (Exception e) {
            log("dialog->dismiss: %s", Log.getStackTraceString(e));
        }
    }

    private static class Showing {
        Object dialog;
        int count;

        Showing(Object dialog) {
            this.dialog = dialog;
        }
    }

    /* 加载框工厂 */
    public interface OnStartEndCreateDialog<D> {
        D onCreate(Context context);

        void show(D dialog);

        void dismiss(D dialog);
    }

}
