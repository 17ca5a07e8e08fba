/*
 * Handles each countdown tick on the UI thread by reading and advancing the shared tick count in
 * SettingsActivity.counter.
 */
package com.brirovo.activity;

import android.app.Activity;

public class ExitRunnable implements Runnable {
    public final CountdownTask countdownTask;

    public ExitRunnable(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        // after 15 one-second ticks, stop the timer and close the app
        if (countdownTask.listener.settingsActivity.counter == 15) {
            countdownTask.timer.cancel();
            SettingsActivity.hideLoading(countdownTask.listener.settingsActivity);
            ((Activity) countdownTask.listener.settingsActivity.context).finish();
            System.exit(0);
        }
        countdownTask.listener.settingsActivity.counter++;
    }
}
