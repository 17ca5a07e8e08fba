package com.brirovo.config;

/**
 * Network helpers as the Eko screens name them: the connectivity check is
 * NetworkUtils.ConnectivityChecker.
 */
public class NetworkUtils {

    /**
     * app.common.ConnectivityChecker under this name; its checks are static.
     */
    public static class ConnectivityChecker extends app.common.ConnectivityChecker {
    }
}
