package com.brirovo.activity;

import com.brirovo.R;

import app.prefs.SessionStore;

/**
 * FOS report (a user row of the user list, master dealers with credit enabled): the outstanding
 * report for the one user the row stored in SELECTUSERNAME before starting this screen.
 */
public class FosReportActivity extends OutActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.fos_report_outstand);
    }

    @Override
    public void selectUser(SessionStore session) {
        // The user list row has set SELECTUSERNAME already.
    }
}
