/*
 * Shows the transactions for the current date with a single status, in a main list and, when the
 * session enables a separate DMR balance, a second DMR list, both drawn into the same
 * sticky-header list view. onCreate maps the status code passed in the intent to a status string
 * and fetches the main list; tab clicks, pull to refresh and onComplaintResult fetch again with
 * that same status. Requests are sent with this activity as listener, and onResult stops the
 * spinner and then either redraws the tab that isMainTab names from the static lists in
 * FieldRegistry or shows the message. The selected status, the tab flag and currentDate are shared
 * state that every fetch and redraw reads.
 */
package com.brirovo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import app.adapter.DmrHistoryAdapter;
import app.adapter.HistoryAdapter;
import app.api.request.DmrHistoryRequest;
import app.api.request.HistoryRequest;
import app.billing.Complaint;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.listener.ApiCallback;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SPRFActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ApiCallback {

    /**
     * Logged to Crashlytics before a failure in the refresh listener setup is recorded.
     */
    public static final String TAG = SPRFActivity.class.getSimpleName();
    /**
     * Formatted with AppConfig.DATE_FORMAT when the class loads and again in onCreate, so each new
     * screen uses the date it was created on; both fetches send it as both date parameters and the
     * adapters receive it too.
     */
    public static String currentDate = new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis()));
    public Toolbar toolbar;
    public Context context;
    public ProgressDialog progressDialog;
    public EditText searchField;
    public TextView mainText, dmrText;
    public LinearLayout searchBar;
    public ApiCallback callback;
    public ResponseListener listener;
    /**
     * The four status strings below are the values sent as the status parameter; onCreate picks
     * one of them from the incoming code.
     */
    public String successStatus = "SUCCESS";
    public String failedStatus = "FAILED";
    public String pendingStatus = "PENDING";
    public String refundStatus = "REFUND";
    /**
     * Status code read from the intent extras; it stays "0" when there are no extras and becomes
     * null when the extras lack the key, which falls through to the success case.
     */
    public String statusCode = "0";
    public SwipeRefreshLayout refreshLayout;
    public DmrHistoryAdapter dmrAdapter;
    public HistoryAdapter historyAdapter;
    /**
     * Holds the fade-in wrapper of whichever adapter was drawn last; each redraw replaces it.
     */
    public AlphaInAnimationAdapter animationAdapter;
    public SessionStore sessionManager;
    /**
     * Status sent by every fetch and passed to each new adapter; it is set in onCreate and nothing
     * in this class changes it on tab switches or refreshes.
     */
    public String selectedStatus = "SUCCESS";
    /**
     * True while the main tab is selected; onResult and the refresh listener read it at the moment
     * they run to decide which list to draw or load, and it starts true to match the main fetch
     * made in onCreate.
     */
    public boolean isMainTab = true;

    static {

        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the layout contains the
        // search field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sprf);
        // The activity serves as its own context, response listener and callback; the anonymous
        // classes, requests and adapters below use these fields.
        context = this;
        listener = this;
        callback = this;
        // Supplies the request parameter names, API token, URL parts and the separate DMR balance
        // setting read below.
        sessionManager = new SessionStore(getApplicationContext());
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Provisional title; the status mapping further down replaces it.
        toolbar.setTitle(getResources().getString(R.string.total_success));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);

        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);
        // search_btn opens the search bar and search_x closes and clears it; both are handled in
        // onClick.
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);

        mainText = (TextView) findViewById(R.id.maintext);
        dmrText = (TextView) findViewById(R.id.dmrtext);

        // Exact match on the string "true"; any other value, such as "True", takes the else
        // branch.
        if (sessionManager.getSeparateDmrBalance().equals("true")) {
            findViewById(R.id.bal_sep).setVisibility(View.VISIBLE);
            mainText.setTextColor(Color.BLACK);
            // The static lists are replaced with empty ones before the first fetch; without a
            // separate DMR balance only the main list is reset and the DMR tab row is hidden.
            FieldRegistry.historyList = new ArrayList<>();
            FieldRegistry.dmrHistoryList = new ArrayList<>();
        } else {
            findViewById(R.id.bal_sep).setVisibility(View.GONE);
            FieldRegistry.historyList = new ArrayList<>();
        }


        // The tab labels; onClick switches isMainTab and fetches the list for the tapped tab.
        findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.dmr).setOnClickListener(this);

        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Any failure in this block, including a non-String extra failing the cast, is recorded
        // and skips the first fetch; the refresh listener is still registered by the try below.
        try {
            currentDate = new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis()));
            // get from previous activity
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The extras key is the session's status parameter name; the codes "0" to "3" are
                // the ones recognised below.
                statusCode = (String) bundle.get(sessionManager.getStatus());
            }
            // Example: code "2" sets the pending title and selects PENDING; null or an
            // unrecognised code such as "7" falls back to the success title and SUCCESS.
            if (statusCode != null && statusCode.equals("0")) {
                toolbar.setTitle(getResources().getString(R.string.total_success));
                selectedStatus = successStatus;
            } else if (statusCode != null && statusCode.equals("1")) {
                toolbar.setTitle(getResources().getString(R.string.total_failed));
                selectedStatus = failedStatus;
            } else if (statusCode != null && statusCode.equals("2")) {
                toolbar.setTitle(getResources().getString(R.string.total_pending));
                selectedStatus = pendingStatus;
            } else if (statusCode != null && statusCode.equals("3")) {
                toolbar.setTitle(getResources().getString(R.string.total_refund));
                selectedStatus = refundStatus;
            } else {
                toolbar.setTitle(getResources().getString(R.string.total_success));
                selectedStatus = successStatus;
            }

            // Only the main list is loaded at start, matching the initial true of isMainTab.
            fetchMain(selectedStatus);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A pull to refresh reloads the list of the selected tab with the current status.
                    if (isMainTab) {
                        fetchMain(selectedStatus);
                    } else {
                        fetchDmr(selectedStatus);
                    }
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly with finish instead of the default back handling; the
        // toolbar's navigation icon routes here as well.
        finish();
    }


    /**
     * Requests the DMR history for the given status and currentDate when the device is online,
     * otherwise stops the spinner and shows a no-connection dialog. Exceptions are recorded, not
     * thrown, so callers such as onClick and the refresh listener carry on.
     */
    public final void fetchDmr(final String status) {
        try {

            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {

                // Shown before the request and cleared in onResult or in the offline branch
                // below, so every path ends the spinner.
                refreshLayout.setRefreshing(true);

                // Parameter names come from the session store; the values are the user's API
                // token, currentDate for both dates, an empty mobile number, the status and the
                // format value the session gives.
                final Map<String, String> params = new HashMap<String, String>();
                params.put(sessionManager.getApi(), sessionManager.getUserApiToken());
                params.put(sessionManager.getDateOne(), currentDate);
                params.put(sessionManager.getDateTwo(), currentDate);
                params.put(sessionManager.getMobileNumber2(), "");
                params.put(sessionManager.getStatus(), status);
                params.put(sessionManager.getFormatParam(), sessionManager.getJsonFile());
                // The result arrives asynchronously through onResult on this activity, which
                // redraws the list chosen by isMainTab when the call was made.
                DmrHistoryRequest.getInstance(getApplicationContext()).send(listener,
                        sessionManager.getDomain() + sessionManager.getV5() +
                                sessionManager.getUserDmrHistory(), params);


            } else {
                // No request is made in this branch, so the spinner a pull to refresh started is
                // stopped here.
                refreshLayout.setRefreshing(false);
                final DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_NEGATIVE_COLOR));
                dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both button callbacks are empty; the dialog only tells the user the device is
                // offline.
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Same flow as fetchDmr, but sends through HistoryRequest to the recharge history path; its
     * result also arrives in onResult.
     */
    public final void fetchMain(final String status) {
        try {

            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {

                refreshLayout.setRefreshing(true);

                final Map<String, String> params = new HashMap<String, String>();
                params.put(sessionManager.getApi(), sessionManager.getUserApiToken());
                params.put(sessionManager.getDateOne(), currentDate);
                params.put(sessionManager.getDateTwo(), currentDate);
                params.put(sessionManager.getMobileNumber2(), "");
                params.put(sessionManager.getStatus(), status);
                params.put(sessionManager.getFormatParam(), sessionManager.getJsonFile());
                HistoryRequest.getInstance(getApplicationContext()).send(listener,
                        sessionManager.getDomain() + sessionManager.getV5() +
                                sessionManager.getRechargeHistory(), params);


            } else {
                refreshLayout.setRefreshing(false);
                final DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_NEGATIVE_COLOR));
                dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Reached through the callback handed to the adapters; it reloads the main list with the
     * current status whichever tab is selected.
     */
    @Override
    public void onComplaintResult(Complaint report_info) {
        fetchMain(selectedStatus);
    }


    /**
     * Shows the DMR transaction list for the selected status
     */
    public void showDmrList() {
        try {
            // Both tabs draw into this one list view, so each call replaces the adapter the other
            // tab set.
            StickyListHeadersListView statusListView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            // With no rows the list shows the no-records background and the search button is
            // hidden, so search can be opened only over a filled list.
            if (FieldRegistry.dmrHistoryList.size() > 0) {

                statusListView.setBackgroundResource(R.color.white);

                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

            } else {

                statusListView.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            // A new adapter is built on every redraw from the static list as it stands now, with
            // this activity as callback, currentDate as both dates, an empty string and the
            // selected status.
            dmrAdapter = new DmrHistoryAdapter(this, FieldRegistry.dmrHistoryList, callback, currentDate, currentDate, "", selectedStatus);
            // Item clicks do nothing; this empty listener replaces any listener set before.
            statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                }
            });
            // filter the list as the search text changes
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    dmrAdapter.filter(text);
                }
            });

            // The fade-in adapter wraps the list adapter and the decorator wraps it again for
            // sticky headers; setListViewWrapper gives the decorator the list view whose rows it
            // animates.
            animationAdapter = new AlphaInAnimationAdapter(dmrAdapter);
            final StickyListHeadersAdapterDecorator animAdapter = new StickyListHeadersAdapterDecorator(animationAdapter);
            animAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(statusListView));
            // Both animators get a 500 ms initial delay before the first rows fade in.
            animationAdapter.getViewAnimator().setInitialDelayMillis(500);
            animAdapter.getViewAnimator().setInitialDelayMillis(500);
            statusListView.setAdapter(animAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    /**
     * Shows the main transaction list for the selected status
     */

    public void showMainList() {
        try {
            StickyListHeadersListView statusListView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            // Same empty-list handling as showDmrList, applied to the main history list.
            if (FieldRegistry.historyList.size() > 0) {

                statusListView.setBackgroundResource(R.color.white);

                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

            } else {

                statusListView.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            // Built with the same arguments as the DMR adapter, but over
            // FieldRegistry.historyList.
            historyAdapter = new HistoryAdapter(this, FieldRegistry.historyList, callback,
                    currentDate, currentDate, "", selectedStatus);
            statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                }
            });
            // filter the list as the search text changes
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                    historyAdapter.filter(text);
                }
            });

            animationAdapter = new AlphaInAnimationAdapter(historyAdapter);
            final StickyListHeadersAdapterDecorator animAdapter = new StickyListHeadersAdapterDecorator(animationAdapter);
            animAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(statusListView));
            animationAdapter.getViewAnimator().setInitialDelayMillis(500);
            animAdapter.getViewAnimator().setInitialDelayMillis(500);
            statusListView.setAdapter(animAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    /**
     * Receives each request's outcome by key: HISTORY redraws, ELSE shows msg in a toast and then
     * redraws, ERROR and any other key show msg in a dialog. The list drawn depends on isMainTab
     * as it is when the result arrives.
     */
    @Override
    public void onResult(String key, String msg) {
        try {
            // Stopped first so the spinner ends for every key, including those that only show a
            // dialog.
            refreshLayout.setRefreshing(false);
            // A null key throws here after the spinner has already stopped, and the catch records
            // it.
            if (key.equals("HISTORY")) {
                if (isMainTab) {
                    showMainList();
                } else {
                    showDmrList();
                }
            } else if (key.equals("ELSE")) {
                // The message is shown and the list is still redrawn, so whatever the static list
                // holds appears for the current tab.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                if (isMainTab) {
                    showMainList();

                } else {
                    showDmrList();
                }
            } else if (key.equals("ERROR")) {

                DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(
                        this);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(msg);
                dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_NEGATIVE_COLOR));
                dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            } else {
                // Keys other than the three named ones get the same dialog as ERROR.
                DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(
                        this);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(msg);
                dialog.setNegativeButtonText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_NEGATIVE_COLOR));
                dialog.setPositiveButtonText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Handles the tab row and the search controls. Tab clicks set isMainTab before fetching, so
     * the result is drawn into the tab just chosen unless the user switches again first.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.main:

                    isMainTab = true;
                    mainText.setTextColor(Color.BLACK);
                    // The other tab's label gets a different color from the selected tab's black.
                    dmrText.setTextColor(Color.parseColor("#50000000"));
                    fetchMain(selectedStatus);

                    break;

                case R.id.dmr:
                    isMainTab = false;
                    dmrText.setTextColor(Color.BLACK);
                    mainText.setTextColor(Color.parseColor("#50000000"));
                    fetchDmr(selectedStatus);
                    break;

                case R.id.search_btn:

                    // Only shows the bar; filtering runs from the text watchers as the user types.
                    searchBar.setVisibility(View.VISIBLE);

                    break;
                case R.id.search_x:

                    searchBar.setVisibility(View.GONE);

                    // Failures while hiding the keyboard are ignored so the rest of the reset
                    // still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires every registered watcher, so the adapters are
                    // filtered with an empty string.
                    searchField.setText("");

                    break;


            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
