/*
 * Date-range list screen. load() builds the token, dates, screen-specific parameters and format,
 * then sends them. The answer lands in onResult, which rebuilds the adapter over a static list the
 * request filled and reapplies the search text. The hooks screenTitle, listCode, addParams, send
 * and makeAdapter let other screens reuse this flow with another request, answer code and adapter.
 * Date taps, the go button and complaint results all end in load().
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import app.adapter.HistoryAdapter;
import app.api.request.HistoryRequest;
import app.billing.Complaint;
import app.common.ConnectivityChecker;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;
import app.listener.ApiCallback;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import shared.adapter.SearchListAdapter;

/**
 * Recharge history of the main wallet for a date range (today at first), every status, with a
 * search box over the rows. HistoryRequest fills FieldRegistry.historyList and answers
 * "HISTORY" ("ELSE" when there is none). DMRHistoryActivity and AccountFillsActivity are the same
 * screen over another list.
 */
public class HistoryActivity extends DateRangeActivity implements ResponseListener, ApiCallback, View.OnClickListener {

    public StickyListHeadersListView listView;
    public TextView emptyView;
    public EditText searchInput;
    public SearchListAdapter<?> adapter;

    public String screenTitle() {
        return getString(R.string.R_MAIN_HISTORY);
    }

    /** The answer code that carries the list. */
    public String listCode() {
        // onResult builds the list only for this code or ELSE.
        return "HISTORY";
    }

    /** The number searched and the status asked: empty for all. */
    public void addParams(Map<String, String> params) {
        // Both values are sent empty, so the server is asked for every number and every status.
        params.put(session.getMobileNumber2(), "");
        params.put(session.getStatus(), "");
    }

    public void send(Map<String, String> params) {
        // Posts through HistoryRequest; because this activity is the listener, the answer reaches
        // onResult.
        HistoryRequest.getInstance(getApplicationContext()).send(this, session.getDomain() + session.getV5() + session.getRechargeHistory(), params);
    }

    /** The adapter over the list the answer filled. */
    public SearchListAdapter<?> makeAdapter() {
        // Built over the static FieldRegistry.historyList that the request fills before answering.
        // The current dates go to the adapter along with it.
        return new HistoryAdapter(this, FieldRegistry.historyList, this, fromDate, toDate, "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.screen_sticky_list, R.id.screen_sticky_refresh);
        listView = findViewById(R.id.screen_sticky_list);
        emptyView = findViewById(R.id.screen_sticky_empty);
        fromView = findViewById(R.id.screen_sticky_from);
        toView = findViewById(R.id.screen_sticky_to);
        fromView.setOnClickListener(this);
        toView.setOnClickListener(this);
        findViewById(R.id.screen_sticky_go).setOnClickListener(this);
        searchInput = findViewById(R.id.screen_sticky_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until the first answer, so text typed earlier filters
                // nothing then; onResult applies it when the list arrives.
                if (adapter != null) {
                    adapter.filter(s.toString().trim());
                }
            }
        });
        // Both dates start at today, so the first load covers a single day.
        fromDate = toDate = today();
        showDates();
        // Loads at once on create, without waiting for a tap on go.
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_sticky_go) {
            load();
            return;
        }
        // Any other clicked view is a date box: true picks the from date, false the to date.
        pickDate(v.getId() == R.id.screen_sticky_from);
    }

    public final void load() {
        if (!ConnectivityChecker.isConnected(this)) {
            // Offline: the refresh spinner is stopped, a popup is shown and nothing is sent.
            refreshLayout.setRefreshing(false);
            showMessage(getString(R.string.no_internet_connection));
            return;
        }
        refreshLayout.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getDateOne(), fromDate);
        params.put(session.getDateTwo(), toDate);
        // The hook runs after the token and dates and before the format, so subclasses only add
        // their own keys.
        addParams(params);
        params.put(session.getFormatParam(), session.getJsonFile());
        send(params);
    }

    @Override
    public void onResult(String code, String message) {
        refreshLayout.setRefreshing(false);
        // ELSE also rebuilds the adapter, so an empty result shows the empty view rather than a
        // popup. Any other code keeps the old list and shows the server message.
        if (code.equals(listCode()) || code.equals("ELSE")) {
            adapter = makeAdapter();
            listView.setAdapter(adapter);
            // Reapplies the current search text so a reload keeps the user's filter.
            adapter.filter(searchInput.getText().toString().trim());
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            showMessage(message);
        }
    }

    /** A row's complaint was handled: the list is loaded again to show the new status. */
    @Override
    public void onComplaintResult(Complaint complaint) {
        // Reloads with the same dates; the search text is reapplied when the answer arrives.
        load();
    }

    public final void showMessage(String message) {
        // Always shown as a warning under the oops title.
        MessagePopup.show(this, getString(R.string.oops), message, false, null);
    }
}
