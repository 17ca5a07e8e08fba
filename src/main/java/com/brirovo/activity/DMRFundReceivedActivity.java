/*
 * Points ReportListActivity at AppConfig.dmrFundReceivedStatementPath after the session's version
 * segment. usesDates is not overridden, so the base date setting applies.
 */
package com.brirovo.activity;

import com.brirovo.R;

import app.common.AppConfig;

/**
 * DMR fund received statement: the DMR-wallet balance this user received over a date range.
 */
public class DMRFundReceivedActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_dmr_fund_recv);
    }

    @Override
    public String path() {
        return session.getV5() + AppConfig.dmrFundReceivedStatementPath;
    }
}
