/*
 * Builds one text block by walking FieldRegistry.entries and appending "name: note" plus a blank
 * line for each entry whose region equals AppConfig.DTH. It then appends the support line with the
 * session's contact number and shows the result under a toolbar with an up arrow.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;

import app.billing.Transaction;
import app.common.AppConfig;
import app.core.data.FieldRegistry;
import app.prefs.SessionStore;

/**
 * DTH customer care: each DTH operator of the loaded operator list with its note (the operator
 * list's "note" field), then the app's own support number from the settings call.
 */
public class DthTollfreeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_nav_dth_tollfree));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StringBuilder text = new StringBuilder();
        // When entries is null, the loop is skipped and the text is only the support line.
        if (FieldRegistry.entries != null) {
            for (Transaction operator : FieldRegistry.entries) {
                // Calling equals on AppConfig.DTH keeps an entry with a null region from throwing.
                // Entries with any other region are left out.
                if (AppConfig.DTH.equals(operator.getRegion())) {
                    text.append(operator.getName()).append(": ").append(operator.getNote()).append("\n\n");
                }
            }
        }
        text.append(getString(R.string.screen_support_line, new SessionStore(this).getContact()));
        ((TextView) findViewById(R.id.screen_info_text)).setText(text.toString());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
