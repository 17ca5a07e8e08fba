/*
 * Points ReportListActivity at the downline transaction path after the session's version segment.
 * usesDates is not overridden, so the base date setting applies.
 */
package com.brirovo.activity;

import com.brirovo.R;

/**
 * Downline transactions: the recharges and payments made by the users under this dealer over a
 * date range (reports menu, dealer roles).
 */
public class DownActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.R_DOWNLINE_HISTORY);
    }

    @Override
    public String path() {
        return session.getV5() + session.getUserDownlineTran();
    }
}
