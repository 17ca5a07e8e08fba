/*
 * Builds one block of text from the profile values stored in SessionStore and shows it in a single
 * TextView. Each line() call appends a "label: value" line only when the value has visible
 * characters. The whole block is trimmed once at the end, which drops the final newline.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import app.prefs.SessionStore;

/**
 * The logged-in user's profile as the login call stored it: name, user id, role, outlet,
 * contact details, balances and KYC numbers. Empty values are left out.
 */
public class MainProfileActivity extends AppCompatActivity {

    /**
     * Collects the lines during onCreate; it starts empty for each new activity instance.
     */
    public StringBuilder text = new StringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_edit_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SessionStore session = new SessionStore(this);
        // First and last name are joined by a space. If both are empty the value is a single
        // space, which line() treats as blank and skips.
        line(R.string.screen_label_name, session.getFirstName2() + " " + session.getLastName());
        line(R.string.screen_label_userid, session.getUserName());
        line(R.string.screen_label_role, session.getRole());
        line(R.string.screen_label_outlet, session.getOutlet());
        line(R.string.screen_label_email, session.getEmail());
        line(R.string.screen_label_address, session.getAddress());
        line(R.string.screen_label_pincode, session.getPincode());
        line(R.string.screen_label_dob, session.getDbo());
        line(R.string.screen_label_balance, session.getBalance());
        // The DMR balance line appears only when the stored flag is exactly the string "true".
        if (session.getSeparateDmrBalance().equals("true")) {
            line(R.string.screen_label_dmr_balance, session.getDmrUserBalance());
        }
        line(R.string.screen_label_aadhaar, session.getAadhaarNumber());
        line(R.string.screen_label_pan, session.getPanCard());
        line(R.string.screen_label_gstin, session.getGstin());
        line(R.string.screen_label_kyc, session.getKycStatus());
        ((TextView) findViewById(R.id.screen_info_text)).setText(text.toString().trim());
    }

    public final void line(int label, String value) {
        // Null or whitespace-only values add nothing. A kept value is trimmed, so "  500 " is
        // appended as "500" followed by a newline.
        if (value != null && value.trim().length() > 0) {
            text.append(getString(label)).append(": ").append(value.trim()).append("\n");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
