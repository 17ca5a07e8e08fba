/*
 * Checks the active network through the platform ConnectivityManager; all three static methods
 * give the same answer.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a working network connection before a request is sent. Callers
 * reach it statically, through INSTANCE/instance/Companion/Network, or under the names isNetworkAvailable/isOnline.
 */
public class ConnectivityChecker {
    public static final ConnectivityChecker INSTANCE = new ConnectivityChecker();
    public static final ConnectivityChecker instance = INSTANCE;
    /**
     * All four static fields hold the same object, while the checks themselves are static and need
     * no instance.
     */
    public static final ConnectivityChecker Companion = INSTANCE, Network = INSTANCE;

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the result is
        // false rather than a crash.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a network that exists and reports itself connected counts; one that is absent or
        // still connecting gives false.
        return network != null && network.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) { return isConnected(context); }

    public static boolean isOnline(Context context) { return isConnected(context); }
}
