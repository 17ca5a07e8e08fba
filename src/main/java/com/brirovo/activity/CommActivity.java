/*
 * Points ReportListActivity at the user commission path after the session's version segment,
 * titled from title_nav_comm, with no date range.
 */
package com.brirovo.activity;

import com.brirovo.R;

/**
 * Commission chart: the commission or surcharge this user gets per operator.
 */
public class CommActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_comm);
    }

    @Override
    public String path() {
        return session.getV5() + session.getUserComm();
    }

    @Override
    public boolean usesDates() {
        return false;
    }
}
