/*
 * Points HistoryActivity at the DMR history call. send posts through DmrHistoryRequest to the
 * domain, version segment and history path joined together. makeAdapter wraps
 * FieldRegistry.dmrHistoryList with the current from and to dates.
 */
package com.brirovo.activity;

import com.brirovo.R;

import java.util.Map;

import app.adapter.DmrHistoryAdapter;
import app.api.request.DmrHistoryRequest;
import app.core.data.FieldRegistry;
import shared.adapter.SearchListAdapter;

/**
 * Money-transfer (DMR wallet) history for a date range: the history screen over
 * DmrHistoryRequest and FieldRegistry.dmrHistoryList.
 */
public class DMRHistoryActivity extends HistoryActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.R_DMR_HISTORY);
    }

    @Override
    public void send(Map<String, String> params) {
        DmrHistoryRequest.getInstance(getApplicationContext()).send(this, session.getDomain() + session.getV5() + session.getUserDmrHistory(), params);
    }

    @Override
    public SearchListAdapter<?> makeAdapter() {
        // Passes this activity both as the context and as the third argument, and empty strings as
        // the last two arguments.
        return new DmrHistoryAdapter(this, FieldRegistry.dmrHistoryList, this, fromDate, toDate, "", "");
    }
}
