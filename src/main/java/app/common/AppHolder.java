package app.common;

import app.request.RequestManager;
import app.util.CommonUtils;

public class AppHolder {
    public static CommonUtils primary = new CommonUtils();
    public static RequestManager secondary;

    static {
        // The Activity built here is not kept. Both fields are set once, when AppHolder first
        // loads.
        new AppActivity();
        secondary = new RequestManager();
    }
}
