// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its SplashActivity, the entry to the SDK's own screens.
package com.clareinfotech.aepssdk.ui.splash;

import android.content.Context;
import android.widget.Toast;

import com.clareinfotech.aepssdk.util.config.AepsConfiguration;

import aeps.app.AepsApplication;

/**
 * Entry to the AEPS flow. The SDK's screens are not part of this build, so starting the flow hands
 * the configuration to the app's AEPS holder and tells the user that AEPS is not available.
 */
public final class SplashActivity {
    public static final Companion Companion = new Companion();

    private SplashActivity() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, AepsConfiguration configuration) {
            AepsApplication.COMPANION.init(context);
            AepsApplication.COMPANION.getInstance().setAepsConfiguration(configuration);
            Toast.makeText(context, "AEPS is not available in this build", Toast.LENGTH_LONG).show();
        }
    }
}
