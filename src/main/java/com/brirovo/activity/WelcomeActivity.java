/*
 * Runs a five-slide intro screen and then opens the login screen. init adds each slide with its
 * own background colour, image and title, then turns on the page indicator and skip, and sets an
 * asset font. When the base intro activity reports the end through onFinish, openLoginScreen
 * starts LoginActivity and closes this screen.
 */
package com.brirovo.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.intro.BaseIntroActivity;
import app.core.intro.IntroSlide;

public class WelcomeActivity extends BaseIntroActivity {
    public static final String TAG = WelcomeActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onFinish() {
        // Reached when the base intro activity reports the end; the user leaves the intro for
        // login.
        openLoginScreen();
    }

    @Override
    public Integer getBackgroundColor() {
        // Returns a colour resource id, not a resolved colour value.
        return R.color.color2;
    }

    /**
     * method to open login screen
     */
    public final void openLoginScreen() {
        try {
            Intent login = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(login);
            // Finishing removes the intro from the back stack, so pressing back on login does not
            // return here.
            finish();
            // Must come after startActivity and finish to replace the default transition.
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    @Override
    public void init() {
        try {
            // Each slide is built the same way: background colour resource, image, title string,
            // then added in the order shown.
            IntroSlide.Builder one = new IntroSlide.Builder();
            one.setBackgroundColor(R.color.color_rech);
            one.setImage(R.drawable.intro_one);
            one.setTitle(getResources().getString(R.string.app_intro_one_title));
            // Slides carry only a title and image; the description is left empty.
            one.setDescription("");
            addSlide(one.build());


            IntroSlide.Builder two = new IntroSlide.Builder();
            two.setBackgroundColor(R.color.color_two);
            two.setImage(R.drawable.intro_two);
            two.setTitle(getResources().getString(R.string.app_intro_two_title));
            two.setDescription("");
            addSlide(two.build());

            IntroSlide.Builder three = new IntroSlide.Builder();
            three.setBackgroundColor(R.color.color_three);
            three.setImage(R.drawable.intro_three);
            three.setTitle(getResources().getString(R.string.app_intro_three_title));
            three.setDescription("");
            addSlide(three.build());

            IntroSlide.Builder four = new IntroSlide.Builder();
            four.setBackgroundColor(R.color.color_four);
            four.setImage(R.drawable.intro_four);
            four.setTitle(getResources().getString(R.string.app_intro_four_title));
            four.setDescription("");
            addSlide(four.build());

            IntroSlide.Builder five = new IntroSlide.Builder();
            five.setBackgroundColor(R.color.icon_color);
            five.setImage(R.drawable.intro_five);
            five.setTitle(getResources().getString(R.string.app_intro_five_title));
            five.setDescription("");
            addSlide(five.build());

            setIndicatorVisible(true);
            setSkipEnabled(true);
            setIndicatorSize(20);
            // The font is loaded from the app's assets; if it is missing, the exception is
            // recorded and the intro keeps the settings made so far.
            setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf"));

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * The page hooks are required by the base class and do nothing here.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageTransformed(View page) {

    }
} // end class
