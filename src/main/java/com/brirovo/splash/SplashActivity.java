/*
 * Runs once per launch: it reads the saved session, starts either the main screen or login, then
 * closes itself so that Back does not return to the splash.
 */
package com.brirovo.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.brirovo.activity.LoginActivity;

import app.prefs.SessionStore;

/**
 * Start-up router after the first run: a user who logged in with "remember me" (USER_LOGIN
 * "login") and whose config is complete goes straight to the main screen, anyone else to login.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionStore session = new SessionStore(this);
        // Both checks must pass, so a remembered login with an incomplete session still goes to
        // login.
        if (session.getUserLogin().equals("login") && session.isUserSessionComplete()) {
            startActivity(new Intent(this, CustomMain.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        // Removes the splash from the back stack once the next screen has been started.
        finish();
    }
}
