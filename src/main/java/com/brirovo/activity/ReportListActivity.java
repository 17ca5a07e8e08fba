/*
 * Carries a single list report from request to screen. onCreate finds the views, seeds both dates
 * and calls load(). load() builds the parameter map and send() posts it through StatusRequest with
 * this activity as listener. onResult() turns the JSON array into title/details maps in rows, and
 * showRows() binds them to the list. Subclasses steer it through path(), usesDates() and
 * addParams(), and may replace load() or onResult() while still using showRows() and
 * showMessage(); rows they build must carry the "title" and "details" keys the adapter reads.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brirovo.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.request.StatusRequest;
import app.common.ConnectivityChecker;
import app.core.listener.ResponseListener;

/**
 * Base of the report screens that show one list from the server: an optional date range (today
 * to today at first), pull to refresh, and one row per JSON object of the answer. The request goes
 * through StatusRequest and the server answers {"statuscode":"SUCCESS","status":"[rows]"}, rows
 * being a JSON array of objects whose keys are the labels to show: the first field is the row's
 * heading and the others show as "label: value" lines. Subclasses give the title and the path.
 */
public abstract class ReportListActivity extends DateRangeActivity implements ResponseListener, View.OnClickListener {

    public ListView listView;
    public TextView emptyView;
    /**
     * Replaced by a new list on each successful parse rather than cleared; the list view only
     * shows a new list once showRows() builds a new adapter from it.
     */
    public List<Map<String, String>> rows = new ArrayList<>();

    /** The URL after the domain, for example session.getV5() + session.getUserComm(). */
    public abstract String path();

    /** Whether the screen sends a date range. */
    public boolean usesDates() {
        return true;
    }

    /** Parameters the screen sends besides the token, the dates and the format. */
    public void addParams(Map<String, String> params) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Given the layout and the refresh view id before any view below is looked up and before
        // load() uses refreshLayout.
        setUpList(R.layout.screen_report_list, R.id.screen_report_refresh);
        emptyView = findViewById(R.id.screen_report_empty);
        listView = findViewById(R.id.screen_report_list);
        fromView = findViewById(R.id.screen_report_from);
        toView = findViewById(R.id.screen_report_to);
        if (usesDates()) {
            // Both ends start on the same day, so the first request covers today only.
            fromDate = toDate = today();
            showDates();
            fromView.setOnClickListener(this);
            toView.setOnClickListener(this);
            findViewById(R.id.screen_report_go).setOnClickListener(this);
        } else {
            // Screens without dates hide the whole date row, so the from, to and go views never
            // get listeners here.
            findViewById(R.id.screen_report_dates).setVisibility(View.GONE);
        }
        // The first request goes out as soon as the screen opens, with no user action.
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_report_from || v.getId() == R.id.screen_report_to) {
            // true when the from field was tapped, false for the to field.
            pickDate(v.getId() == R.id.screen_report_from);
        } else if (v.getId() == R.id.screen_report_go) {
            load();
        }
    }

    /** Shows an action button under the dates (for example "clear all"); it calls onAction(). */
    public void showAction(String text) {
        // Each call sets the text again and replaces the listener, so two calls leave one visible
        // button with the last text.
        Button action = findViewById(R.id.screen_report_action);
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    public void onAction() {
    }

    /** Sends the request when online; the answer comes to onResult. */
    public void load() {
        if (!ConnectivityChecker.isConnected(this)) {
            // Offline: the spinner is stopped in case a pull started it, the popup is shown, and
            // no request goes out.
            refreshLayout.setRefreshing(false);
            showMessage(getString(R.string.oops), getString(R.string.no_internet_connection));
            return;
        }
        refreshLayout.setRefreshing(true);
        // The order of puts matters because a later key overwrites an earlier one: addParams() can
        // replace the token or date entries, while the format entry, put last, always wins.
        Map<String, String> params = new HashMap<>();
        params.put(session.getApi(), session.getUserApiToken());
        if (usesDates()) {
            params.put(session.getDateOne(), fromDate);
            params.put(session.getDateTwo(), toDate);
        }
        addParams(params);
        params.put(session.getFormatParam(), session.getJsonFile());
        send(params);
    }

    public void send(Map<String, String> params) {
        // The full URL is the session's domain followed by path(), and this activity is passed as
        // the listener.
        StatusRequest.getInstance(this).sendRequest(this, session.getDomain() + path(), params);
    }

    @Override
    public void onResult(String code, String message) {
        refreshLayout.setRefreshing(false);
        if (code.equals("SUCCESS")) {
            try {
                // If parsing fails part way, rows keeps what was parsed so far while the screen
                // still shows the previous adapter.
                rows = new ArrayList<>();
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    StringBuilder details = new StringBuilder();
                    Iterator<String> keys = item.keys();
                    // The first key that keys() yields becomes the heading and every later key a
                    // "key: value" line; for keys yielded as Id, Amount, Status with values A1,
                    // 10, OK this gives title "A1" and details "Amount: 10\nStatus: OK". An empty
                    // object gives an empty title and empty details.
                    row.put("title", keys.hasNext() ? item.optString(keys.next()) : "");
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // The newline goes before every line but the first, so details never
                        // starts or ends with one.
                        details.append(details.length() > 0 ? "\n" : "").append(key).append(": ").append(item.optString(key));
                    }
                    row.put("details", details.toString());
                    rows.add(row);
                }
                showRows();
            } catch (Exception e) {
                e.printStackTrace();
                // An answer that is not a JSON array of objects is shown raw in the popup.
                showMessage(getString(R.string.oops), message);
            }
        } else {
            showMessage(getString(R.string.oops), message);
        }
    }

    /** Shows the rows, or the "no record" text when there are none. */
    public final void showRows() {
        // An empty array shows the empty text together with a list bound to no rows.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "details"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    public final void showMessage(String title, String message) {
        // Messages shown through this overload always use the warning style.
        showMessage(title, message, false);
    }

    /** The popup: success in the success colour and icon, anything else as a warning. */
    public final void showMessage(String title, String message, boolean success) {
        MessagePopup.show(this, title, message, success, null);
    }
}
