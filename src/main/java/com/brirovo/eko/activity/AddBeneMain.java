package com.brirovo.eko.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirovo.R;
import com.google.android.material.tabs.TabLayout;

import app.beneficiary.AddBeneficiaryFragment;
import app.beneficiary.BeneficiaryListFragment;
import app.beneficiary.TransactionListFragment;
import app.prefs.SessionStore;

/**
 * The Eko sender's home once the sender (CUSTOMER_ID) is known: tabs with the sender's
 * beneficiaries, the sender's transfers and the add-beneficiary form.
 */
public class AddBeneMain extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.screen_sender, new SessionStore(this).getCustomerId2()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final String[] titles = {getString(R.string.screen_tab_beneficiaries), getString(R.string.screen_tab_transactions), getString(R.string.screen_tab_add)};
        ViewPager pager = findViewById(R.id.screen_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new BeneficiaryListFragment();
                }
                return position == 1 ? new TransactionListFragment() : new AddBeneficiaryFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.screen_tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
