/*
 * Volley calls getParams to build the form body and parseNetworkResponse on a worker thread to
 * turn the bytes into text. It then calls deliverResponse to hand that text to the listener. An
 * HTTP error skips the listener and goes to the error listener.
 */
package app.api.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.Map;

import app.prefs.SessionStore;

/**
 * The app's one Volley request: POSTs its params form-encoded to the url and hands the body, as
 * text, to the listener. The request classes set the retry policy (300 s, one retry). Answers
 * are never cached: each call reaches the server. The SessionStore is part of the callers'
 * signature; nothing is read from it here.
 */
public class ApiRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public ApiRequest(SessionStore session, String url, Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // With caching off, Volley neither stores the answer nor serves it from the disk cache,
        // whatever the cache headers say.
        setShouldCache(false);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the Content-Type header; without one, the bytes are decoded as
        // UTF-8.
        String body = new String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
