/*
 * Points ReportListActivity at AppConfig.dmrFundTransferStatementPath after the session's version
 * segment. usesDates is not overridden, so the base date setting applies.
 */
package com.brirovo.activity;

import com.brirovo.R;

import app.common.AppConfig;

/**
 * DMR fund transfer statement: the DMR-wallet balance this user sent to others over a date range.
 */
public class DMRFundTransferActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_dmr_fund_transfer);
    }

    @Override
    public String path() {
        return session.getV5() + AppConfig.dmrFundTransferStatementPath;
    }
}
