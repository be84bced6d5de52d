package com.cr.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Every request of the app goes through here. When the system property "app.server" is set
 * (for example http://127.0.0.1:8180), each URL's scheme, host and port are replaced by it.
 */
public class HttpRequestUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static String resolve(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (slash < 0 ? "/" : url.substring(slash));
    }

    public static void requestFromURL(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(resolve(url), params, handler);
    }

    /** @param timeout seconds; 0 keeps the library's default */
    public static void getFromURL(String url, AsyncHttpResponseHandler handler, int timeout) {
        AsyncHttpClient c = client;
        if (timeout > 0) {
            c = new AsyncHttpClient();
            c.setTimeout(timeout * 1000);
        }
        c.get(resolve(url), handler);
    }
}
