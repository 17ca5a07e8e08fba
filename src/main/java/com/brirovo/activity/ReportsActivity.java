/*
 * Shows a reports screen with two swipeable tabs: TransactionReportsFragment2 under TRANSACTIONS
 * first, then TransactionReportsFragment under OTHERS. onCreate sets up the toolbar, then
 * setupViewPager fills a Tab adapter and attaches it to the ViewPager. TabLayout is then linked to
 * the pager, so the tab labels come from the adapter's page titles.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.home.TransactionReportsFragment;
import app.home.TransactionReportsFragment2;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ReportsActivity extends AppCompatActivity {

    public static final String TAG = ReportsActivity.class.getSimpleName();
    public Context context;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    public ProgressDialog progressDialog;

    static {
        // Runs once when the class loads, enabling AppCompat to load vector drawables from
        // resources before any instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Pages appear in the order addPage is called, so the first tab is TRANSACTIONS.
     */
    public final void setupViewPager(ViewPager viewPager2) {
        Tab tabPagerAdapter = new Tab(getSupportFragmentManager());
        tabPagerAdapter.addPage(new TransactionReportsFragment2(), getResources().getString(R.string.TRANSACTIONS));
        tabPagerAdapter.addPage(new TransactionReportsFragment(), getResources().getString(R.string.OTHERS));
        viewPager2.setAdapter(tabPagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repots_and_others);
        context = this;
        new SessionStore(getApplicationContext());
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(getResources().getString(R.string.reports));
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            this.viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(this.viewPager);
            this.tabLayout = (TabLayout) findViewById(R.id.tabs);
            // Must follow setupViewPager; the tabs are built from the adapter's page count and
            // titles at link time.
            this.tabLayout.setupWithViewPager(this.viewPager);
        } catch (Exception e1) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e1);
            e1.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in parallel lists, so index i in one list belongs to index i in
     * the other. All pages are added in setupViewPager before the adapter is attached to the
     * pager.
     */
    public class Tab extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public Tab(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the same fragment instance that was stored by addPage, rather than creating
            // a new one on each call.
            return this.fragments.get(i);
        }

        public void addPage(Fragment fragment, String str) {
            this.fragments.add(fragment);
            this.titles.add(str);
        }
    }
}
