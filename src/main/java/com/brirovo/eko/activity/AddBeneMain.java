/*
 * Starts two requests as soon as it opens: the sender's recipients, answered to onResult() through
 * ApiClient, and the bank list through AccountRequest, whose callback does nothing. The tabs are
 * built only in onResult(), after the recipients' answer, whatever its code. The fragments read
 * the loaded data from BankRepository rather than from this activity, so an answer that fails
 * still leaves that shared list in a defined state before the tabs appear.
 */
package com.brirovo.eko.activity;

import android.os.Bundle;
import android.widget.Toast;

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
import app.core.listener.ResponseListener;
import app.main.transfer.network.ApiClient;
import app.main.transfer.repository.BankRepository;
import app.prefs.SessionStore;
import core.app.bank.request.AccountRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Eko sender's home once the sender (CUSTOMER_ID) is known: tabs with the sender's
 * beneficiaries, the sender's transfers and the add-beneficiary form. The tabs are shown once the
 * sender's beneficiaries are loaded into BankRepository.beneficiaries, which the list tab shows;
 * the bank list for the add form's picker is loaded beside them.
 */
public class AddBeneMain extends AppCompatActivity implements ResponseListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tabs);
        SessionStore session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar title carries the sender id that the requests below send as the customer
        // parameter.
        toolbar.setTitle(getString(R.string.screen_sender, session.getCustomerId2()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getCustId(), session.getCustomerId2());
        params.put(session.getFormatParam(), session.getJsonFile());
        // The answer comes back to onResult() on this activity, which is the only place the tabs
        // are created.
        ApiClient.getInstance(this).sendRequest(this, session.getDomain() + session.getEkoWs() + session.getEkoGetAllRecipients(), params);
        // The add form's bank picker reads BankRepository.items; without the list the IFSC is typed.
        Map<String, String> bankParams = new HashMap<>();
        bankParams.put(session.getApi(), session.getUserApiToken());
        bankParams.put(session.getFormatParam(), session.getJsonFile());
        // The lambda ignores code and message, so a failed bank-list call shows nothing to the
        // user.
        AccountRequest.getInstance(this).fetch((code, message) -> { }, session.getDomain() + session.getSpaisaWs() + session.getSpaisaGetBankIfsc(), bankParams);
    }

    /** The beneficiaries' answer: the tabs, with an empty list and the message when not loaded. */
    @Override
    public void onResult(String code, String message) {
        // "0" is the only success code; on "0" this method leaves BankRepository.beneficiaries
        // untouched.
        if (!code.equals("0")) {
            // An empty list replaces whatever was there, so the list tab shows no rows instead of
            // an earlier sender's.
            BankRepository.beneficiaries = new ArrayList<>();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        showTabs();
    }

    private void showTabs() {
        final String[] titles = {getString(R.string.screen_tab_beneficiaries), getString(R.string.screen_tab_transactions), getString(R.string.screen_tab_add)};
        ViewPager pager = findViewById(R.id.screen_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed;
        // the others stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new BeneficiaryListFragment();
                }
                // Any position other than 0 and 1 yields the add form, so getItem and the titles
                // array must be changed together.
                return position == 1 ? new TransactionListFragment() : new AddBeneficiaryFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from titles, so a new tab needs both a title here and a
                // branch in getItem().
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
        // Up closes the screen instead of opening a parent activity.
        finish();
        return true;
    }
}
