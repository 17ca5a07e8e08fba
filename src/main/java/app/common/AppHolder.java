package app.common;

import app.request.RequestManager;
import app.util.CommonUtils;

public class AppHolder {
    public static CommonUtils primary = new CommonUtils();
    public static RequestManager secondary;
    /**
     * The connectivity check and the date check under the names callers reach them by.
     */
    public static ConnectivityChecker instance = new ConnectivityChecker(), network = instance, connectivity = instance;
    public static LookupHelper validator = new LookupHelper(AppConfig.context);

    /**
     * app.common.ConnectivityChecker as callers name it through AppHolder; its checks are static.
     */
    public static class ConnectivityChecker extends app.common.ConnectivityChecker {
    }

    static {
        // The Activity built here is not kept. Both fields are set once, when AppHolder first
        // loads.
        new AppActivity();
        secondary = new RequestManager();
    }
}
