/*
 * Supplies the settlement title and addresses to AccountListActivity, which does the listing,
 * adding, paying and deleting. Each path joins the session's V5 base with a fixed AppConfig
 * suffix, so a change to V5 moves all four calls together.
 */
package com.brirovo.settlement.act;

import com.brirovo.R;
import com.brirovo.activity.AccountListActivity;

import app.common.AppConfig;

/**
 * AEPS settlement (home tile, when settlement is enabled): the user's settlement bank accounts;
 * a tap on one moves an amount of the AEPS balance to it, a long press deletes it, and new
 * accounts can be added. Calls: the settlement-account paths under DOMAIN + V5.
 */
public class SettlementActivity extends AccountListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.settlement);
    }

    @Override
    public String path() {
        // The list address; the add, pay and delete paths below follow the same V5-plus-suffix
        // pattern.
        return session.getV5() + AppConfig.getSettlementAccountsPath;
    }

    @Override
    public String idKey() {
        return AppConfig.idKey;
    }

    @Override
    public String addPath() {
        return session.getV5() + AppConfig.addSettlementAccountPath;
    }

    @Override
    public String payPath() {
        return session.getV5() + AppConfig.doSettlementPath;
    }

    @Override
    public String deletePath() {
        return session.getV5() + AppConfig.deleteSettlementAccountPath;
    }
}
