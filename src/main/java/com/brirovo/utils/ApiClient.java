/*
 * Holds one OkHttpClient for the app. post builds a JSON POST and returns it as an unstarted Call,
 * leaving enqueue or execute and the handling of the response to the caller.
 */
package com.brirovo.utils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts a JSON body to an absolute address outside the Volley calls: the UPI order's callback
 * address, asked for the order's status once the UPI app returns. The caller enqueues the Call.
 */
public class ApiClient {

    /**
     * Body type for every post; the json string is sent as UTF-8 text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Call post(String url, String json) {
        // url must be an absolute address; Request.Builder throws on one it cannot parse.
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
        return client.newCall(request);
    }
}
