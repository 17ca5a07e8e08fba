/*
 * Lists bank entries from the bank-list call. send uses BankListLoader instead of the base
 * request. onResult, on the codes "BANK" or "ELSE", builds rows from FieldRegistry.bankList, which
 * the loader fills, and any other code goes to the base handling.
 */
package com.brirovo.activity;

import com.brirovo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.request.BankListLoader;
import app.billing.Address;
import app.core.data.FieldRegistry;

/**
 * The company's bank accounts that users pay into (name, account, branch, IFSC), from the bank
 * list call; BankListLoader keeps them in FieldRegistry.bankList.
 */
public class BankDetailsActivity extends ReportListActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.title_nav_bank);
    }

    @Override
    public String path() {
        return session.getV5() + session.getUserBankSites();
    }

    @Override
    public boolean usesDates() {
        return false;
    }

    @Override
    public void send(Map<String, String> params) {
        BankListLoader.getInstance(this).request(this, session.getDomain() + path(), params);
    }

    @Override
    public void onResult(String code, String message) {
        // "ELSE" is handled exactly like "BANK", so the rows come from whatever bankList holds at
        // that moment.
        if (!code.equals("BANK") && !code.equals("ELSE")) {
            super.onResult(code, message);
            return;
        }
        refreshLayout.setRefreshing(false);
        rows = new ArrayList<>();
        // Each Address becomes one row: the bank name is the title, and the street, city, postal
        // code and district are formatted into the details.
        for (Address bank : FieldRegistry.bankList) {
            Map<String, String> row = new HashMap<>();
            row.put("title", bank.getBankName());
            row.put("details", getString(R.string.screen_bank_row, bank.getStreet(), bank.getCity(), bank.getPostalCode(), bank.getDistrict()));
            rows.add(row);
        }
        showRows();
    }
}
