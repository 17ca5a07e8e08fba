/*
 * Hosts a two-tab payment request screen. A ViewPager backed by PagerAdapter holds a
 * PaymentRequestFragment and a MyPaymentRequestFragment, and a TabLayout is linked to the pager.
 * onCreate sets up the adapter first, then attaches the tabs, then replaces each tab's content
 * with an icon-and-text view, because the tabs exist only once the pager has pages.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.fragment.app.FragmentPagerAdapter;

import app.home.MyPaymentRequestFragment;
import app.home.PaymentRequestFragment;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class PaymentRequestActivity extends AppCompatActivity {

        public static final String TAG = PaymentRequestActivity.class.getSimpleName();
        static {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        public Context context;
        public Toolbar toolbar;
        public ProgressDialog progressDialog;


        public TabLayout tabLayout;

        public ViewPager viewPager;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Keeps the soft keyboard hidden when the window gains focus; it is set before the
            // layout is inflated.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_request_and_list_tabs);
            context = PaymentRequestActivity.this;
            SessionStore userSession = new SessionStore(getApplicationContext());

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.payment_request));
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            try {

                viewPager = (ViewPager) findViewById(R.id.viewpager);
                // Must run before setupWithViewPager so that the TabLayout creates one tab per
                // adapter page.
                setupViewPager(viewPager);

                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
                // Needs the two tabs made by the previous line; if getTabAt returns null, the
                // resulting exception is logged below instead of ending the activity.
                setupTabIcons();


            }catch (Exception e){
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);


                e.printStackTrace();
            }
        }

        /**
         * Inflates a new custom_tab TextView for each tab, with its drawable placed above the
         * text. Indexes 0 and 1 follow the order of the addFragment calls in setupViewPager.
         */
        public final void setupTabIcons() {

            TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabOne.setText(
                    getApplicationContext().getResources().getString(R.string.icon_payment));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_operator, 0, 0);
            tabLayout.getTabAt(0).setCustomView(tabOne);
            TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            tabTwo.setText(
                    getApplicationContext().getResources().getString(R.string.icon_allrequest));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_all_payment_req, 0, 0);
            tabLayout.getTabAt(1).setCustomView(tabTwo);

        }

        public final void setupViewPager(ViewPager viewPager) {
            // The order of the addFragment calls sets the page order: index 0 is
            // PaymentRequestFragment and index 1 is MyPaymentRequestFragment, which setupTabIcons
            // depends on.
            PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(new PaymentRequestFragment(), "Payment Request");
            pagerAdapter.addFragment(new MyPaymentRequestFragment(), "All Payment Request");
            viewPager.setAdapter(pagerAdapter);
        }
    /**
     * Holds pages and titles in two lists that addFragment grows together, so one index gives a
     * page and its title.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public final List<String> titles = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added earlier; FragmentPagerAdapter calls this only when the
            // manager holds no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager puts these titles on the tabs before setupTabIcons replaces them
            // with custom views.
            return titles.get(position);
        }
    }

    }
