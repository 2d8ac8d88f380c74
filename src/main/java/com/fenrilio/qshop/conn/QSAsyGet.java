/*
 * Abstract GET base bound to one server root; the request classes here extend it and name their
 * script with @HttpInlet.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

/**
 * 异步请求Get
 */
@HttpServer("http://203.0.113.10/interface/")
public abstract class QSAsyGet<T> extends AsyGet<T> {
    public QSAsyGet(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
