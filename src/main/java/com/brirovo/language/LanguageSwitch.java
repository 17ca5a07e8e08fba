/*
 * Shows a fullscreen language picker with English preselected. The two option listeners move the
 * tick and set selectedLanguage. NextClickListener applies the choice through switchLocale, then
 * opens WelcomeActivity when the session reports a first run, or SplashActivity otherwise, and
 * finishes this screen.
 */
package com.brirovo.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirovo.R;
import com.brirovo.activity.WelcomeActivity;
import com.brirovo.splash.SplashActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import app.prefs.SessionStore;

public class LanguageSwitch extends AppCompatActivity {

    public static final String logTag = LanguageSwitch.class.getSimpleName();
    public TextView englishButton, hindiButton, nextButton, heading;
    /**
     * An instance field that starts as "en" to match the preselected tick; the language already
     * stored in the session is not read here.
     */
    public String selectedLanguage = "en";
    public Locale locale;
    public SessionStore session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this call has to stay ahead of the layout inflation.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);

        session = new SessionStore(getApplicationContext());

        englishButton = findViewById(R.id.button_english);
        hindiButton = findViewById(R.id.button_hindi);
        nextButton = findViewById(R.id.next_action_button);
        heading = findViewById(R.id.language_select_hi);

        englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        heading.setText("Please select your preferred language");
        nextButton.setText("NEXT");
        englishButton.setOnClickListener(new EnglishClickListener());
        hindiButton.setOnClickListener(new HindiClickListener());
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    public class EnglishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            heading.setText("Please select your preferred language");
            nextButton.setText("NEXT");
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            hindiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selectedLanguage = "en";
        }

    }

    public class HindiClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            heading.setText("आपकी पसन्द की भाषा चुनिए");
            // Button text is a literal string, so it changes language immediately without touching
            // the locale.
            nextButton.setText("अगला");
            hindiButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            englishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selectedLanguage = "hi";
        }

    }

    public class NextClickListener implements View.OnClickListener {

        /**
         * Serves as the Intent source and as the target of the transition call.
         */
        public final LanguageSwitch activity;

        public NextClickListener(LanguageSwitch activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The locale is applied before the next screen starts, so that screen inflates its
            // strings in the chosen language.
            switchLocale(selectedLanguage);
            if (session.isFirstTime()) {
                Intent nextLaunch = new Intent(activity, WelcomeActivity.class);
                startActivity(nextLaunch);
            } else {
                Intent nextLaunch = new Intent(activity, SplashActivity.class);
                startActivity(nextLaunch);
            }
            // The transition is set right after startActivity, and finish removes this picker so
            // back does not return to it.
            activity.overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            finish();
        }

    }


    /**
     * Saves the code, makes it the default locale and updates the application resources. Unlike
     * the version in ChangeLanguage, it starts no activity and leaves navigation to the caller.
     */
    public final void switchLocale(String lang) {
        try {
            session.setLanguage(lang);
            locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(logTag);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
