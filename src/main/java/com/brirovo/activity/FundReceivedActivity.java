/*
 * Supplies the title and the fund-received statement path under the v5 prefix. ReportListActivity
 * handles the date range, the loading and the list.
 */
package com.brirovo.activity;

import com.brirovo.R;

import app.common.AppConfig;

/**
 * Fund received statement: the main-wallet balance this user received over a date range.
 */
public class FundReceivedActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_fund_recv);
    }

    @Override
    public String path() {
        return session.getV5() + AppConfig.fundReceivedStatementPath;
    }
}
