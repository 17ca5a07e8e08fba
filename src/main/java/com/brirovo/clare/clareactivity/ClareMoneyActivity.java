/*
 * Supplies the Clare beneficiary endpoints, the id key and the IMPS transfer type to the shared
 * account-list screen, and adds the wallet balance and the Clare name to its toolbar.
 */
package com.brirovo.clare.clareactivity;

import android.os.Bundle;

import com.brirovo.R;
import com.brirovo.activity.AccountListActivity;

import java.util.Map;

import app.common.AppConfig;

/**
 * Clare IMPS money transfer (home tile or the DMR chooser): the user's Clare beneficiaries from
 * the /ws/dmt calls; a tap on one sends an IMPS transfer of an amount from the DMR wallet, a long
 * press deletes it, and new beneficiaries can be added. The toolbar shows the DMR balance.
 */
public class ClareMoneyActivity extends AccountListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The balance is read from the session once, when the screen is created.
        getSupportActionBar().setSubtitle(getString(R.string.screen_balance, AppConfig.CURRENCY_SYMBOL + session.getDmrUserBalance()));
    }

    @Override
    public String screenTitle() {
        // Falls back to the generic money title when the session holds an empty Clare name.
        return session.getClareName().length() > 0 ? session.getClareName() : getString(R.string.title_nav_money);
    }

    @Override
    public String path() {
        return AppConfig.BENEFICIARIES_URL;
    }

    @Override
    public String idKey() {
        return AppConfig.benCodeParam;
    }

    @Override
    public String addPath() {
        return AppConfig.ADD_BENEFICIARY_URL;
    }

    @Override
    public String payPath() {
        return AppConfig.initiateImpsUrl;
    }

    @Override
    public String deletePath() {
        return AppConfig.deleteBeneficiaryUrl;
    }

    @Override
    public void addPayParams(Map<String, String> params) {
        // The transfer type sent with the pay parameters is always IMPS for this screen.
        params.put(AppConfig.typeKey, "IMPS");
    }
}
