/*
 * Holds the queue fetched once from RequestQueueProvider, so clear() always acts on the queue that
 * existed when the first getInstance call ran.
 */
package app.core.remit.requests;

import android.content.Context;

import com.android.volley.RequestQueue;

import app.api.network.RequestQueueProvider;

/**
 * Singleton over the app's Volley queue. clear() empties the queue's response cache after a money
 * transfer, so no answer from before the transfer is reused.
 */
public class CacheManager {

    public static CacheManager instance;

    public RequestQueue requestQueue;

    public CacheManager(Context context) {
        requestQueue = RequestQueueProvider.getInstance(context).getRequestQueue();
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void clear() {
        // Only cached responses are dropped; requests already queued or running are not cancelled
        // by this call.
        requestQueue.getCache().clear();
    }
}
