/*
 * Narrows OutActivity by its title and by reportPath, which returns the session's downline
 * outstanding path. Everything else is left to OutActivity.
 */
package com.brirovo.activity;

import com.brirovo.R;

import app.prefs.SessionStore;

/**
 * Downline outstanding report (reports menu, dealers with credit enabled): the outstanding report
 * over every user below, at any depth.
 */
public class DownlineOutActivity extends OutActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.R_DOWNLINEOUTSTANDINGS);
    }

    @Override
    public String reportPath(SessionStore session) {
        return session.getUserOutstandDown();
    }
}
