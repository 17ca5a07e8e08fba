/*
 * Network callback that overrides nothing, so every event keeps
 * ConnectivityManager.NetworkCallback's default handling.
 */
package aeps.api;

import android.net.ConnectivityManager;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
}
