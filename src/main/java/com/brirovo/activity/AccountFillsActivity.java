/*
 * Configures HistoryActivity for one list. It supplies the title, the list code "PAYMENT", two
 * extra parameters, the request sent through RequestManager, and an adapter over
 * FieldRegistry.accountFillsFields bounded by the chosen from and to dates.
 */
package com.brirovo.activity;

import com.brirovo.R;
import com.payapp.network.RequestManager;

import java.util.Map;

import app.common.AppConfig;
import app.core.adapter.FillsSourceAdapter;
import app.core.data.FieldRegistry;
import shared.adapter.SearchListAdapter;

/**
 * Account fills of the main wallet (the balance added to it) for a date range: the same call as
 * DMRAccountFillsActivity on the main-wallet statement path; the answer "PAYMENT" fills
 * FieldRegistry.accountFillsFields.
 */
public class AccountFillsActivity extends HistoryActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.O_ACCOUNT_FILLS);
    }

    @Override
    public String listCode() {
        return "PAYMENT";
    }

    @Override
    public void addParams(Map<String, String> params) {
        // The parameter names come from the session and the values from AppConfig: the offset name
        // carries the service code and the row name carries the service mode.
        params.put(session.getOffset(), AppConfig.serviceCode);
        params.put(session.getRow(), AppConfig.serviceMode);
    }

    @Override
    public void send(Map<String, String> params) {
        // The URL joins the domain, the version segment and the statement path by plain
        // concatenation, with no separator added.
        RequestManager.getInstance(getApplicationContext()).send(this, session.getDomain() + session.getV5() + session.getStatementNew(), params);
    }

    @Override
    public SearchListAdapter<?> makeAdapter() {
        // Each new adapter captures fromDate and toDate as they are at the moment of this call.
        return new FillsSourceAdapter(this, FieldRegistry.accountFillsFields, fromDate, toDate);
    }
}
