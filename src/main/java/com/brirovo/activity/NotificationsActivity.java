/*
 * Lists notifications through ReportListActivity without dates and adds a clear-all action. The
 * clearing flag tells onResult that the next answer belongs to the clear call rather than the
 * list. A successful clear reloads the list; a failed one shows the message.
 */
package com.brirovo.activity;

import android.os.Bundle;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import app.api.request.StatusRequest;
import app.common.ConnectivityChecker;

/**
 * The user's notifications from the server, newest first, with a button that clears them all.
 */
public class NotificationsActivity extends ReportListActivity {

    /** True while the clear request is the one in flight. */
    public boolean clearing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAction(getString(R.string.screen_clear_all));
    }

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_notification);
    }

    @Override
    public String path() {
        return session.getV5() + session.getNotification();
    }

    @Override
    public boolean usesDates() {
        return false;
    }

    @Override
    public void onAction() {
        // With no rows or no network it returns silently: no flag is set, no spinner runs and no
        // popup is shown.
        if (rows.isEmpty() || !ConnectivityChecker.isConnected(this)) {
            return;
        }
        // Set before sending so onResult routes the next answer to the clear handling.
        clearing = true;
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getFormatParam(), session.getJsonFile());
        // This activity is the listener, so the clear answer also arrives at onResult.
        StatusRequest.getInstance(this).sendRequest(this, session.getDomain() + session.getV5() + session.getUserClearN(), params);
    }

    @Override
    public void onResult(String code, String message) {
        if (clearing) {
            // Reset first so later answers, including the reload's, go through the normal list
            // handling.
            clearing = false;
            if (code.equals("SUCCESS")) {
                // The spinner is not stopped here; the reload's own answer passes through
                // super.onResult.
                load();
            } else {
                refreshLayout.setRefreshing(false);
                showMessage(getString(R.string.oops), message);
            }
            return;
        }
        super.onResult(code, message);
    }
}
