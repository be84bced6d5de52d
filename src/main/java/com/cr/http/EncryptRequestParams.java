package com.cr.http;

import com.loopj.android.http.RequestParams;

/** Form values of a request, handed on to android-async-http as RequestParams. */
public class EncryptRequestParams {

    private final RequestParams params = new RequestParams();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public RequestParams getRequestParams() {
        return params;
    }
}
