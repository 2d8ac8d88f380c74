/*
 * Checks how AsyGet subclasses become OkHttp requests and how their parser turns a response body
 * into a result, with no network involved. buildRequest is called directly, and the test reads the
 * URL, query encoding, Cache-Control header and method from the result. parser is fed responses
 * built in memory, and the TOAST field it sets on failure is read afterwards. NullGet is the
 * test's own subclass and exercises the HttpNull note.
 */
package com.fenrilio.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.qshop.conn.JsonGoodinfoAsyGet;
import com.fenrilio.qshop.conn.JsonHotwordsAsyGet;
import com.fenrilio.qshop.conn.JsonLoginAsyGet;
import com.fenrilio.qshop.conn.QSAsyGet;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyGetTest {

    /**
     * The expected URL holds only text=null. The static field is left out, and the null public
     * field is sent as the word null.
     */
    @HttpNull(true)
    @HttpInlet("null.php")
    static class NullGet extends QSAsyGet<String> {
        static String skipped = "static";
        public String text;

        NullGet() {
            // The callback is null because this class is only used to build requests.
            super(null);
        }
    }

    @Test
    public void requestSendsOwnFieldsEncodedUnderInheritedNotes() {
        Request request = build(new JsonGoodinfoAsyGet("12", "a b&中", null));
        // The space becomes +, & becomes %26 and the Chinese character becomes its UTF-8 escapes,
        // so a value can never split the query.
        assertEquals("http://203.0.113.10/interface/json_goodinfo.php?uid=12&gid=a+b%26%E4%B8%AD", request.urlString());
        assertEquals("max-stale", request.header("Cache-Control"));
        assertEquals("GET", request.method());

        // With no parameters the URL ends at the path, with no trailing "?".
        request = build(new JsonHotwordsAsyGet(null));
        assertEquals("http://203.0.113.10/interface/json_hotwords.php", request.urlString());
        assertEquals("no-cache", request.header("Cache-Control"));
    }

    @Test
    public void nullStringIsSentOnlyUnderHttpNull() {
        // Without HttpNull the null first argument is dropped, so only password reaches the query.
        assertEquals("http://203.0.113.10/interface/json_login.php?password=p", build(new JsonLoginAsyGet(null, "p", null)).urlString());
        assertEquals("http://203.0.113.10/interface/null.php?text=null", build(new NullGet()).urlString());
    }

    @Test
    public void parserErrorsGiveNullAndToast() {
        JsonLoginAsyGet login = new JsonLoginAsyGet("1", "p", null);
        assertEquals("7", login.parser(response("{\"message\":\"1\",\"uid\":\"7\"}")));
        // A body that is not JSON gives null and sets the JSON conversion toast.
        assertNull(login.parser(response("<html>{</html>")));
        assertEquals("JSON转换异常", login.TOAST);
        // TOAST is cleared first so the next check can tell whether this failure sets it again.
        login.TOAST = "";
        // A JSON array also gives null, but TOAST stays empty.
        assertNull(login.parser(response("[1]")));
        assertEquals("", login.TOAST);
        JsonHotwordsAsyGet hotwords = new JsonHotwordsAsyGet(null);
        // A JSON object that this parser cannot use gives null with a different toast.
        assertNull(hotwords.parser(response("{\"message\":\"1\"}")));
        assertEquals("JSONObject解析异常", hotwords.TOAST);
    }

    /**
     * HttpTest reuses this helper to build the app's login request.
     */
    static Request build(AsyGet<?> asy) {
        return asy.buildRequest();
    }

    /**
     * The request URL is required by Response.Builder; only the status and the JSON body matter to
     * parser.
     */
    private Response response(String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://203.0.113.10/").build())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }
}
