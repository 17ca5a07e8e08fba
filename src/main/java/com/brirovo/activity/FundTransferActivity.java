/*
 * Supplies the title and the fund-transfer statement path under the v5 prefix. ReportListActivity
 * does the date range, the loading and the listing of rows.
 */
package com.brirovo.activity;

import com.brirovo.R;

import app.common.AppConfig;

/**
 * Fund transfer statement: the main-wallet balance this user sent to others over a date range (reports menu).
 */
public class FundTransferActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_fund_transfer);
    }

    @Override
    public String path() {
        return session.getV5() + AppConfig.fundTransferStatementPath;
    }
}
