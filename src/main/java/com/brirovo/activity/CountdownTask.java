/*
 * Timer task that ResetConfirmListener schedules to fire once a second. Each run posts an
 * ExitRunnable, carrying this task and its timer, to the settings activity's UI thread.
 */
package com.brirovo.activity;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final ResetConfirmListener listener;
    public final Timer timer;

    public CountdownTask(ResetConfirmListener listener, Timer timer) {
        this.listener = listener;
        this.timer = timer;
    }

    @Override
    public void run() {
        listener.settingsActivity.runOnUiThread(new ExitRunnable(this));
    }
}
