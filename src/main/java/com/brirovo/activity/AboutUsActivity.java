/*
 * Shows a static info screen under a toolbar with an up arrow. Its text is one formatted string
 * built from the app name, the website held in SessionStore and AppConfig.appVersion.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import app.common.AppConfig;
import app.prefs.SessionStore;

/**
 * About us: the app's name, the website name from the settings call and the app version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_about_us));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The text is set once in onCreate, and nothing here refreshes it while the screen stays
        // open.
        SessionStore session = new SessionStore(this);
        ((TextView) findViewById(R.id.screen_info_text)).setText(getString(R.string.screen_about_text,
                getString(R.string.app_name), session.getWebsite(), AppConfig.appVersion));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of opening a parent screen, so the user returns to
        // whichever screen started it.
        finish();
        return true;
    }
}
