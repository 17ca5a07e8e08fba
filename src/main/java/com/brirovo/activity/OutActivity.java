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
 * are the same host.
 */
public class OutActivity extends AppCompatActivity {

    public String screenTitle() {
        return getString(R.string.R_OUTSTANDINGS);
    }

    /** The user the report is for; empty for all. */
    public void selectUser(SessionStore session) {
        session.setSelectUserName("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectUser(new SessionStore(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.screen_fragment_container, new OutstandingFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
