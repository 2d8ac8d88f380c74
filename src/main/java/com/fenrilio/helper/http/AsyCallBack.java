package com.fenrilio.helper.http;

import com.fenrilio.helper.app.AppCallBack;

/**
 * Callbacks of one request, all on the UI thread: onStart, then onSuccess (the parser gave a
 * result) or onFail, then always onEnd. toast is the request's TOAST, "" when nothing set it.
 */
public class AsyCallBack<T> implements AppCallBack {

    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }

}
