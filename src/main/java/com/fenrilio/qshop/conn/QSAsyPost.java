/*
 * POST counterpart of QSAsyGet, bound to the same server root and passing only the callback up to
 * AsyPost.
 */
package com.fenrilio.qshop.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer("http://203.0.113.10/interface/")
public abstract class QSAsyPost<T> extends AsyPost<T> {
    public QSAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
