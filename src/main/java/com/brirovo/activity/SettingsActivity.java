/*
 * Settings screen whose only action is a reset button. The button opens a non-cancelable warning
 * popup. Confirming hands control to ResetConfirmListener, which clears data and starts a timer.
 * ExitRunnable then counts ticks in the public counter field and finally dismisses the progress
 * dialog through the static helpers here. Back press and the toolbar arrow both return to
 * CustomMain.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brirovo.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.common.AppConfig;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Label written to Crashlytics before an exception from onClick is recorded; it holds
     * AboutUsActivity's simple name.
     */
    public static final String TAG = AboutUsActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate; casts of it to Activity rely on that.
     */
    public Context context;
    public Toolbar toolbar;
    /**
     * Tick count shared with ExitRunnable, which reads and increments it on the UI thread. It
     * starts at 0 for each activity instance.
     */
    public int counter = 0;
    /**
     * Created in onCreate and non-cancelable, so the wait message cannot be dismissed by back
     * press while data is being cleared.
     */
    public ProgressDialog progressDialog;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors let ResetConfirmListener and ExitRunnable reach the dialog and its show and
     * hide logic through an activity reference.
     */
    public static ProgressDialog getProgressDialog(SettingsActivity activity) {
        return activity.progressDialog;
    }

    public static void showLoading(SettingsActivity activity) {
        activity.showProgress();
    }

    public static void hideLoading(SettingsActivity activity) {
        activity.hideProgress();
    }

    /**
     * Does the same as the toolbar navigation listener: opens CustomMain, finishes this screen and
     * applies the same transition.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, CustomMain.class));
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
    }

    @Override
    public void onClick(View view) {
        // Exceptions from building or showing the warning dialog are logged to Crashlytics instead
        // of crashing the click.
        try {
            switch (view.getId()) {
                // Only the reset view acts; every other id falls through to the empty default.
                case R.id.reset:
                    dialogWarning();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_settings);

        context = this;
        // The progress dialog must exist before the reset button is wired, because the confirm
        // path calls setMessage on it without a null check.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_settings));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CustomMain.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        });

        findViewById(R.id.reset).setOnClickListener(this);
    }

    /**
     * Builds the reset confirmation popup with theme colors from AppConfig. Because it is
     * non-cancelable, the user must pick a button. OK triggers the reset; Cancel's callback is
     * empty, so the popup only closes.
     */
    private void dialogWarning() {
        PopupDialogBuilder builder = new PopupDialogBuilder(context);
        builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
        builder.setTitle(getString(R.string.are));
        builder.setMessage(getString(R.string.are_yo_sure_you_want_to_delete));
        builder.setNegativeButtonText(getResources().getString(R.string.cancel));
        builder.setNegativeButtonColor(Color.parseColor(AppConfig.SECONDARY_COLOR));
        builder.setPositiveButtonText(getResources().getString(R.string.ok));
        builder.setPositiveButtonColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
        builder.setAnimation(DialogAnimation.POP);
        builder.setCancelable(false);
        builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
        builder.setPositiveListener(new ResetConfirmListener(SettingsActivity.this));
        builder.setNegativeListener(new DialogCallback() {
            @Override
            public void onClick() {

            }
        });
        builder.show();
    }

    public final void showProgress() {

        // The isShowing guard makes repeated showLoading calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void hideProgress() {

        // The guard makes hideLoading a no-op when the dialog is already gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
