/*
 * Reuses the outstanding-report host to show two tabs, outstanding and day report. Both are for
 * the user already stored as selected, and the report is asked for on the FOS outstanding path.
 */
package com.brirovo.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.google.android.material.tabs.TabLayout;

import app.home.OutstandingFragment;
import app.home.TodayReportFragment;
import app.prefs.SessionStore;

/**
 * FOS report (a user row of the user list, master dealers with credit enabled): the outstanding
 * report and the day report of the one user the row stored in SELECTUSERNAME before starting this
 * screen, as two tabs.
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

    @Override
    public String reportPath(SessionStore session) {
        return session.getUserOutstandFos();
    }

    @Override
    public void showReport(Bundle savedInstanceState) {
        // Replaces the base single-fragment layout with tabs. OutActivity.onCreate looks up
        // R.id.toolbar after this call, so screen_tabs must contain one.
        setContentView(R.layout.screen_tabs);
        ViewPager pager = findViewById(R.id.screen_pager);
        // Uses PaymentRequestActivity's pager adapter; tabs appear in the order the fragments are
        // added.
        PaymentRequestActivity.PagerAdapter pages = new PaymentRequestActivity.PagerAdapter(getSupportFragmentManager());
        pages.addFragment(new OutstandingFragment(), getString(R.string.screen_tab_outstanding));
        pages.addFragment(new TodayReportFragment(), getString(R.string.screen_tab_day_report));
        pager.setAdapter(pages);
        ((TabLayout) findViewById(R.id.screen_tabs)).setupWithViewPager(pager);
    }
}
