/*
 * Launch screen that checks connectivity before moving on. onCreate schedules a one-shot
 * SplashTask on splashTimer. That task cancels its timer and, on the UI thread, either proceeds or
 * shows the no-network view and starts networkTimer polling every two seconds. Each poll, the
 * retry button and the first online check go through proceedIfOnline, which cancels the polling
 * and opens WelcomeActivity on first run or SplashActivity otherwise. Back press and onDestroy
 * cancel the timers so no queued task navigates after the user leaves.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirovo.R;
import com.brirovo.splash.SplashActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.VolleyLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import app.prefs.SessionStore;
import app.common.AppConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers let the anonymous and inner task classes reach the activity's private-style
 * behavior through an explicit instance.
 */
public class SplashScreenActivity extends Activity {
    public static final String TAG = SplashScreenActivity.class.getSimpleName();
    public SplashTask splashTask;
    public Timer splashTimer;
    /**
     * Created with the activity and used for a single polling schedule. A Timer that has been
     * cancelled cannot take new tasks, and schedule then throws IllegalStateException.
     */
    public Timer networkTimer = new Timer();
    public RelativeLayout noNetConnectionView;
    public Context context;
    public SessionStore prefs;
    public ImageView refreshButton;
    public TextView settingInternet;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void openSettingsDialog(SplashScreenActivity activity) {
        activity.showSettingsDialog();
    }

    public static Timer getSplashTimer(SplashScreenActivity activity) {
        return activity.splashTimer;
    }

    public static boolean checkOnline(SplashScreenActivity activity, SplashScreenActivity splashScreenActivity) {
        return activity.isOnline(splashScreenActivity);
    }

    public static void proceedOnline(SplashScreenActivity activity) {
        activity.proceedIfOnline();
    }

    public static RelativeLayout getNoNetConnectionView(SplashScreenActivity activity) {
        return activity.noNetConnectionView;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // splashTimer is only assigned inside startSplashTimer's try block, hence the null check.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        // Cancelling both timers stops a pending SplashTask or poll from calling openNextScreen
        // after this screen has closed.
        networkTimer.cancel();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, which comes later in this
        // method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageLoader manager = ImageLoader.getInstance();
        // The image loader is a process-wide singleton, so it is configured only on the first
        // launch of this screen.
        if (!manager.isInited()) {
            manager.init(ImageLoaderConfiguration.createDefault(this));
        }

        // Volley and image-loader debug logging follow the single AppConfig.DEBUG flag.
        VolleyLog.DEBUG = AppConfig.DEBUG;
        L.writeDebugLogs(AppConfig.DEBUG);

        setContentView(R.layout.activity_splash);
        context = this;
        prefs = new SessionStore(context);
        // Assigned before the splash timer starts so the UI runnable posted by SplashTask finds
        // the view set.
        noNetConnectionView = findViewById(R.id.no_net_connection_view);
        startSplashTimer();

        settingInternet = findViewById(R.id.setting_internet);
        settingInternet.setOnClickListener(v -> {
            openSettingsDialog(SplashScreenActivity.this);
        });

        refreshButton = findViewById(R.id.refersh);
        refreshButton.setOnClickListener(v -> {
            retryConnection();
        });
    }

    //region splash method

    public final void startSplashTimer() {
        try {
            // A delay of 0 queues SplashTask to run once on the timer's background thread right
            // away.
            splashTimer = new Timer();
            splashTask = new SplashTask();
            splashTimer.schedule(splashTask, 0); // Callback to be queued.
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //endregion

    //region network check

    //check online or not
    public final boolean isOnline(SplashScreenActivity splashScreenActivity) {
        // Returns true only when an active network exists and reports connected. A null
        // NetworkInfo or any exception yields false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    //open the next screen when online, else show the no-network view
    public final void proceedIfOnline() {
        try {
            // Reached from the first check, from every poll and from retryConnection.
            if (isOnline(SplashScreenActivity.this)) {
                // Cancelling polling before navigation stops later polls from opening the next
                // screen again.
                networkTimer.cancel();
                openNextScreen();
            } else {
                // Offline during a poll keeps the no-network view shown and lets the next poll
                // retry.
                noNetConnectionView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    //check for network is connected every 2 seconds
    public void startNetworkPolling() {
        try {
            // This method runs inside SplashTask's UI-thread runnable, so this Handler posts to
            // the main thread. Timer tasks run on a background thread, so views are only touched
            // through the handler.
            final Handler handler = new Handler();
            TimerTask networkTask = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                proceedOnline(SplashScreenActivity.this);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log(getTag());
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // First poll runs immediately, then every 2000 ms until proceedIfOnline or onDestroy
            // cancels networkTimer.
            networkTimer.schedule(networkTask, 0, 2000);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //ask the user to open the device settings
    public final void showSettingsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getApplicationContext().getResources().getString(R.string.setting));
            builder.setMessage(getApplicationContext().getResources().getString(R.string.setting_enable));
            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the device's general settings screen, where the user can enable a
                    // network. When they return, a poll or the retry button picks up the change.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            builder.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //retry after no internet found

    public void retryConnection() {
        try {
            // When offline, only a centered short toast appears and the no-network view stays.
            // When online, the usual proceed path runs.
            if (!isOnline(this)) {
                Toast toast = Toast.makeText(context, getApplicationContext().getResources().getString(R.string.no_network),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                proceedIfOnline();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // cancel has no effect on an already cancelled Timer, so this is harmless after
        // proceedIfOnline or onBackPressed.
        networkTimer.cancel();
        super.onDestroy();
    }

    public void onClick(View v) {

    }


    //endregion

    //open welcome or splash screen
    public final void openNextScreen() {
        try {
            // SessionStore decides the destination: WelcomeActivity on first launch,
            // SplashActivity otherwise. Both use the same transition.
            if (prefs.isFirstTime()) {
                startActivity(new Intent(context, WelcomeActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                startActivity(new Intent(context, SplashActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            }
            // Finishing removes this screen from the back stack once the next one is started.
            finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //check network once and proceed, or show the no-network view and start polling
    public class SplashTask extends TimerTask {

        @Override
        public void run() {
            try {
                // The timer was scheduled for one run only. Cancelling it from inside the task
                // lets its thread end once this run finishes.
                getSplashTimer(SplashScreenActivity.this).cancel();
                // The connectivity check and view changes run on the UI thread, which is also
                // where startNetworkPolling creates its Handler.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (checkOnline(SplashScreenActivity.this, SplashScreenActivity.this)) {
                            proceedOnline(SplashScreenActivity.this);
                        } else {
                            getNoNetConnectionView(SplashScreenActivity.this).setVisibility(View.VISIBLE);
                            startNetworkPolling();
                        }
                    }
                });
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(getTag());
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }
}
