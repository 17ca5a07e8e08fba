/*
 * Shows one formatted text under a toolbar whose up arrow finishes the activity. The text is built
 * from the contact number, second email, WhatsApp number, support address and hours held in
 * SessionStore.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import app.prefs.SessionStore;

/**
 * Contact us: the support phone, email, WhatsApp number, address and hours from the settings
 * call. Phone numbers and the email address are links (dial / mail).
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_contact_us));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The five values fill screen_contact_text in the order contact, email, WhatsApp, address,
        // hours. The string resource's placeholders must follow the same order.
        SessionStore session = new SessionStore(this);
        ((TextView) findViewById(R.id.screen_info_text)).setText(getString(R.string.screen_contact_text,
                session.getContact(), session.getEmail2(), session.getWhatsappNumber(), session.getSupportAddress(), session.getHours()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes the activity, returning to whichever screen opened it.
        finish();
        return true;
    }
}
