/*
 * Positive-button handler for the reset warning dialog. It shows a wait dialog, clears app data
 * through AppController, then starts a one-second countdown that later closes the app.
 */
package com.brirovo.activity;

import com.brirovo.R;
import com.brirovo.network.AppController;

import app.core.dialog.DialogCallback;

import java.util.Timer;

public class ResetConfirmListener implements DialogCallback {
    public final SettingsActivity settingsActivity;

    public ResetConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick() {
        SettingsActivity.getProgressDialog(settingsActivity).setMessage(settingsActivity.getString(R.string.please_wait_loading));
        SettingsActivity.showLoading(settingsActivity);

        AppController.getInstance().clearData();
        final Timer timer = new Timer();
        // The timer is handed to its own task so ExitRunnable can cancel it. Delay 0 makes the
        // first tick run at once.
        timer.scheduleAtFixedRate(new CountdownTask(this, timer), 0, 1000);
    }
}
