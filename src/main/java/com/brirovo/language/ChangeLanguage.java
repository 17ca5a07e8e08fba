/*
 * Lets a signed-in user pick English or Hindi, previews the choice with hard-coded heading and
 * button texts, and applies it when the button is pressed. onCreate ticks the language stored in
 * the session. The two option listeners move the tick and set the shared selectedLanguage, and
 * ApplyLanguageListener passes it to switchLocale. switchLocale saves the code, changes the app's
 * resource configuration and reopens CustomMain. The back arrow and back key also reopen
 * CustomMain, without saving anything.
 */
package com.brirovo.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirovo.R;
import com.brirovo.activity.CustomMain;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import app.prefs.SessionStore;

public class ChangeLanguage extends AppCompatActivity {

    public static final String logTag = ChangeLanguage.class.getSimpleName();
    public Context context;
    public TextView englishButton, hindiButton, nextButton, heading;
    public Locale locale;
    /**
     * This field is static, so one value is shared by every instance of the screen; onCreate
     * resets it from the session each time.
     */
    public static String selectedLanguage = "en";
    public SessionStore session;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        context = this;

        session = new SessionStore(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_language));
        setSupportActionBar(toolbar);
        // noinspection deprecation
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CustomMain afresh and finishes this screen, instead of relying on the
                // back stack, and plays a custom transition.
                startActivity(new Intent(context, CustomMain.class));
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
            }
        });

        englishButton = findViewById(R.id.button_english);
        hindiButton = findViewById(R.id.button_hindi);
        nextButton = findViewById(R.id.next_action_button);
        heading = findViewById(R.id.language_select_hi);

        // Only "en" and "hi" are recognised. Any other stored value, such as "ta", falls to the
        // last branch and shows English ticked.
        if (session.getLanguage().equals("en")) {
            selectedLanguage = "en";
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // These are literal strings rather than resources, so the preview switches language on
            // a tap before any locale has been applied.
            heading.setText("Please select your preferred language");
            nextButton.setText("DONE");
            englishButton.setOnClickListener(new EnglishClickListener());
            hindiButton.setOnClickListener(new HindiClickListener());
            nextButton.setOnClickListener(new ApplyLanguageListener());
        } else if (session.getLanguage().equals("hi")) {
            selectedLanguage = "hi";
            hindiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            heading.setText("आपकी पसन्द की भाषा चुनिए");
            nextButton.setText("पूर्ण");
            englishButton.setOnClickListener(new EnglishClickListener());
            hindiButton.setOnClickListener(new HindiClickListener());
            nextButton.setOnClickListener(new ApplyLanguageListener());
        } else {
            selectedLanguage = "en";
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            heading.setText("Please select your preferred language");
            nextButton.setText("DONE");
            englishButton.setOnClickListener(new EnglishClickListener());
            hindiButton.setOnClickListener(new HindiClickListener());
            nextButton.setOnClickListener(new ApplyLanguageListener());
        }
    }

    public class EnglishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            heading.setText("Please select your preferred language");
            nextButton.setText("DONE");
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            // Resource ID 0 removes the drawable, so the tick moves and only one option is ever
            // marked.
            hindiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selectedLanguage = "en";
        }

    }

    public class HindiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            heading.setText("आपकी पसन्द की भाषा चुनिए");
            nextButton.setText("पूर्ण");
            hindiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selectedLanguage = "hi";
        }

    }

    /**
     * Works in three steps. It saves the code first, so the choice persists even if a later step
     * throws. It then makes new Locale(lang), for example new Locale("hi"), the default and writes
     * it into the application resources' configuration. Finally it starts CustomMain, so that
     * screen is inflated with strings in the new language.
     */
    public final void switchLocale(String lang) {
        try {
            session.setLanguage(lang);
            locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
            toolbar.setTitle(context.getResources().getString(R.string.title_nav_language));
            startActivity(new Intent(context, CustomMain.class));
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public class ApplyLanguageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Applies whatever selectedLanguage holds; with no tap, that is the value onCreate set
            // from the session.
            switchLocale(selectedLanguage);
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // The back key takes the same route as the toolbar arrow: CustomMain is restarted and
            // the language is left unchanged.
            startActivity(new Intent(context, CustomMain.class));
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
