/*
 * Hosts the outstanding report. onCreate calls the hooks in a fixed order: selectUser, then
 * reportPath written into the session, then showReport to build the layout, then the toolbar
 * setup. The fragment reads the selected user and the path from SessionStore, so both are stored
 * before it is added. Subclasses override the hooks to keep a chosen user, ask for another path or
 * show tabs.
 */
package com.brirovo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import app.home.OutstandingFragment;
import app.prefs.SessionStore;

/**
 * Outstanding report: hosts OutstandingFragment (credit given, received back and outstanding per
 * downline user over a date range). The fragment reports on the user in SELECTUSERNAME; this
 * screen clears it so every downline user is listed. DownlineOutActivity and FosReportActivity
 * are the same host, each asking for its own report path.
 */
public class OutActivity extends AppCompatActivity {

    public String screenTitle() {
        return getString(R.string.R_OUTSTANDINGS);
    }

    /** The user the report is for; empty for all. */
    public void selectUser(SessionStore session) {
        // An empty name makes the fragment list every downline user.
        session.setSelectUserName("");
    }

    /** The report OutstandingFragment asks for: the user's own outstanding. */
    public String reportPath(SessionStore session) {
        return session.getUserOutstand();
    }

    /** The screen's content: OutstandingFragment alone. */
    public void showReport(Bundle savedInstanceState) {
        setContentView(R.layout.screen_fragment_host);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.screen_fragment_container, new OutstandingFragment()).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionStore session = new SessionStore(this);
        selectUser(session);
        // Written before showReport so the fragment finds the path when it loads.
        session.setOutstandingReportPath(reportPath(session));
        showReport(savedInstanceState);
        // Looked up after showReport because the toolbar lives in the layout it sets.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
