/*
 * getInstance creates the provider once under a lock. The constructor builds the queue over a
 * "volley" folder in the app cache directory and starts it at once. Later calls return the same
 * queue, whatever context they pass.
 */
package app.api.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's one Volley queue (HTTP through HurlStack, a disk cache in the cache folder),
 * started on first use. Callers ask for it as getRequestQueue() or getQueue().
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        // Only the application context's cache directory is used; the context passed in is not
        // stored.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public RequestQueue getQueue() {
        return getRequestQueue();
    }
}
