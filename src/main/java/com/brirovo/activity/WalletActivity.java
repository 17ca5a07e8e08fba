/*
 * Shows the signed-in user's wallet transaction history for a date range chosen in two date
 * fields, with a search bar that filters the loaded rows. onCreate wires the views, fills both
 * dates with today, and posts the first history request; the server reply comes back through
 * onResult, which builds the sticky-header list on success or shows a popup otherwise. The
 * TransactionAdapter receives this activity as its callback and calls onComplaintResult to trigger
 * a fresh request with the current dates. The search icon, pull-to-refresh and the adapter
 * callback all reuse requestTransactions, and the first two validate both dates before calling it.
 */
package com.brirovo.activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import app.core.adapter.TransactionAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.listener.ApiCallback;
import app.core.listener.ResponseListener;
import app.billing.Complaint;
import app.core.network.ApiRequest;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressWarnings("all")
public class WalletActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ApiCallback {
    /**
     * Written to Crashlytics as a log line just before each caught exception is recorded, so
     * reports show which screen failed.
     */
    public static final String TAG = WalletActivity.class.getSimpleName();

    public Context context;
    public SwipeRefreshLayout swipeRefresh;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    public LinearLayout searchBar;
    public EditText searchField;
    public EditText fromDateInput;
    public DatePickerDialog fromDatePicker;
    public EditText toDateInput;
    public DatePickerDialog toDatePicker;
    /**
     * Months here follow Calendar.MONTH and the DatePicker, so they are zero-based (0 is January).
     * onCreate replaces these seeds with today's date, and each picker writes its choice back, so
     * reopening a picker starts on the last picked date.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2020;
    public int toDay = 1, toMonth = 1, toYear = 2020;
    public SessionStore sessionManager;
    /**
     * Both callback and listener are set to this activity in onCreate. listener receives network
     * replies in onResult; callback is handed to TransactionAdapter, which calls
     * onComplaintResult.
     */
    public ApiCallback callback;
    public TransactionAdapter listAdapter;
    public AlphaInAnimationAdapter animatedAdapter;
    public ResponseListener listener;
    public Calendar calendar;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; it
        // runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * method to hide progress dialog
     */
    public final void hideProgress() {
        // Checked first so a reply arriving when no dialog is shown does nothing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    } // end

    /**
     * method to call api to get wallet trans history.
     */
    public final void requestTransactions(String values, String wallet, String type, String url, String params, String t, boolean show) {
        // Posts the history request when a connection exists. Otherwise it stops the refresh
        // spinner and shows a no-internet popup. Any exception is recorded to Crashlytics, not
        // thrown. The reply reaches onResult through listener, so progressDialog and swipeRefresh
        // must exist before this runs.
        try {
            if (AppHolder.network.isConnected(getApplicationContext())) {

                // Callers pass AppConfig.showLoader. It is raised once setupList has run, so only
                // reloads after the first list build show the dialog.
                if (show) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgress();
                }

                // Keys come from SessionStore. Arguments are placed by position: the first goes
                // under the offset key, the second under the row key, the third under the first
                // date key, and the fourth under the second date key. Every caller passes
                // transaction type, sub type, from date and to date in that order.
                Map<String, String> map = new HashMap<>();
                // params
                map.put(sessionManager.getApi(), sessionManager.getUserApiToken());
                map.put(sessionManager.getOffset(), values); // offset
                map.put(sessionManager.getRow(), wallet); // row
                map.put(sessionManager.getDateOne(), type);
                map.put(sessionManager.getDateTwo(), url);
                // Also sends the session's format value and the user's API token with each
                // request.
                map.put(sessionManager.getFormatParam(), sessionManager.getJsonFile());

                // volley
                ApiRequest.with(this).post(listener, sessionManager.getDomain() + sessionManager.getV5()
                        + sessionManager.getWalletMainHistory(), map);
            } else {
                // stop refreshing
                swipeRefresh.setRefreshing(false);

                // Both buttons have empty actions, so closing the popup leads to no further step;
                // the user can retry by pulling to refresh or tapping search.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setCancelText(getResources().getString(R.string.cancel));
                dialog.setCancelColor(Color.parseColor(AppConfig.secondaryColor));
                dialog.setOkText(getResources().getString(R.string.ok));
                dialog.setOkColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setOkListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialog.setCancelListener(new DialogCallback() {
                    @Override
                    public void onAction() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            // Errors are logged and recorded, then swallowed, so a failed request leaves the
            // screen as it was.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * method to focus and show keyboard
     */
    public final void focusAndShowKeyboard(View view) {
        // The keyboard mode changes only when the view actually took focus. Each failed date
        // validation comes through here.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    } // end method

    /**
     * call list view to show trans.
     */
    public void setupList() {
        // Rebuilds the list from scratch after each successful reply. It passes the current from
        // and to dates to a new TransactionAdapter and wraps it for fade-in and sticky headers.
        try {
            StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            // Leaves the shared loader flag set, so later reloads started from onResult show the
            // progress dialog.
            AppConfig.showLoader = true;

            // The adapter keeps the trimmed date texts as they are now; later edits to the fields
            // reach it only through another setupList call.
            listAdapter = new TransactionAdapter(this, FieldRegistry.REQUEST_TYPE,
                    callback, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), "", "");

            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                }
            });

            // A new watcher is added on each call. Every watcher reads the listAdapter field, so
            // all of them filter the newest adapter.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The query is lowercased with the device locale before it reaches the
                    // adapter's filter.
                    listAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });

            // The order matters: the alpha animator wraps the data adapter, and the sticky-header
            // decorator wraps the animator. The list view is given the outer decorator.
            animatedAdapter = new AlphaInAnimationAdapter(listAdapter);

            StickyListHeadersAdapterDecorator animationAdapter = new StickyListHeadersAdapterDecorator(animatedAdapter);
            // The decorator needs the list view wrapper to track which rows are on screen while
            // animating.
            animationAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));

            // The same 500 ms first-item delay is set on both layers.
            animatedAdapter.getViewAnimator().setInitialDelayMillis(500);
            animationAdapter.getViewAnimator().setInitialDelayMillis(500);

            stickyList.setAdapter(animationAdapter);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * text watcher to validate the date fields.
     */
    public class DateFieldWatcher implements TextWatcher {
        /**
         * Holds the field this watcher is attached to. Its id chooses which date is validated.
         */
        public View targetView;

        public DateFieldWatcher(View v) {
            this.targetView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // After every edit, the matching date is checked again, so a bad value turns red
                // at once and keeps focus.
                switch (targetView.getId()) {
                    case R.id.inputDate1:
                        validateFromDate();
                        break;
                    case R.id.inputDate2:
                        validateToDate();
                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        } // end method
    } // end class

    /**
     * method to show date picker for retrieving date interval data.
     */
    public final void showFromDatePicker() {
        try {
            // Opens on the last stored from date. The picked date is written into the field in
            // AppConfig.dateFormat and stored back into the from fields.
            fromDatePicker = new DatePickerDialog(WalletActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The month is shifted to one-based to build an M/d/yyyy string for the
                    // Date(String) constructor. For example, picking 5 March 2021 gives
                    // monthOfYear 2, so the string is "3/5/2021".
                    Date date = new Date(((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
                    fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormat).format(date));
                    // Setting the text fires DateFieldWatcher, which validates the new value; the
                    // cursor then moves to the end.
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    fromYear = year;
                    // Stored zero-based again, matching what DatePickerDialog expects when it
                    // reopens.
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * method to show date picker for retrieving date interval data.
     */
    public final void showToDatePicker() {
        try {
            // Same as the from picker, but it reads and writes the to date fields.
            toDatePicker = new DatePickerDialog(WalletActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Date date = new Date(((monthOfYear + 1) + "/" + dayOfMonth + "/" + year));
                    toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormat).format(date));
                    toDateInput.setSelection(toDateInput.getText().length());
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * method to show dialog
     */
    public final void showProgress() {
        // The check keeps a second show call from acting on a dialog that is already visible.
        if (!progressDialog.isShowing())
            progressDialog.show();
    } // end method

    /**
     * method to validate from date.
     */
    public final boolean validateFromDate() {
        // Returns false and turns the text red, with focus, when the trimmed text is empty or when
        // AppHolder.primary.isValid rejects it. Otherwise it turns the text black and returns
        // true.
        if (fromDateInput.getText().toString().trim().length() < 1) {
            fromDateInput.setTextColor(Color.RED);
            focusAndShowKeyboard(fromDateInput);
            return false;
        } else {
            if (!AppHolder.primary.isValid(fromDateInput.getText().toString().trim())) {
                fromDateInput.setTextColor(Color.RED);
                focusAndShowKeyboard(fromDateInput);
                return false;
            } else {
                fromDateInput.setTextColor(Color.BLACK);
                return true;
            }
        }
    } // end method

    /**
     * method to validate to date.
     */
    public final boolean validateToDate() {
        // Works the same way as validateFromDate, on the to date field.
        if (toDateInput.getText().toString().trim().length() < 1) {
            toDateInput.setTextColor(Color.RED);
            focusAndShowKeyboard(toDateInput);
            return false;
        } else {
            if (!AppHolder.primary.isValid(toDateInput.getText().toString().trim())) {
                toDateInput.setTextColor(Color.RED);
                focusAndShowKeyboard(toDateInput);
                return false;
            } else {
                toDateInput.setTextColor(Color.BLACK);
                return true;
            }
        }
    } // end method

    // listener - START

    /**
     * listener to api response.
     */
    @Override
    public void onResult(String action, String message) {
        // Whatever the action, the progress dialog and refresh spinner are cleared first, so they
        // never stay up after a reply.
        try {
            // hide
            hideProgress();

            // stop refreshing
            swipeRefresh.setRefreshing(false);

            // Only the "W2W" action counts as success and rebuilds the list.
            if (action.equals("W2W")) {
                setupList();
            } else {
                // "ERROR" and every other action show the same popup with the server's message.
                if (action.equals("ERROR")) {

                    PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                    dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                    dialog.setTitle(getString(R.string.oops));
                    dialog.setMessage(message);
                    dialog.setCancelText(getResources().getString(R.string.cancel));
                    dialog.setCancelColor(Color.parseColor(AppConfig.secondaryColor));
                    dialog.setOkText(getResources().getString(R.string.ok));
                    dialog.setOkColor(Color.parseColor(AppConfig.primaryColor));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                            IconVisibility.Visible);
                    dialog.setOkListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    dialog.setCancelListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    dialog.show();
                } else {

                    PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                    dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                    dialog.setTitle(getString(R.string.oops));
                    dialog.setMessage(message);
                    dialog.setCancelText(getResources().getString(R.string.cancel));
                    dialog.setCancelColor(Color.parseColor(AppConfig.secondaryColor));
                    dialog.setOkText(getResources().getString(R.string.ok));
                    dialog.setOkColor(Color.parseColor(AppConfig.primaryColor));
                    dialog.setAnimation(DialogAnimation.POP);
                    dialog.setCancelable(false);
                    dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp),
                            IconVisibility.Visible);
                    dialog.setOkListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    dialog.setCancelListener(new DialogCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    /**
     * callback from the list adapter; reloads the transactions.
     */
    @Override
    public void onComplaintResult(Complaint resValue) {
        // Reloads with the dates currently in the fields, without validating them first.
        requestTransactions(AppConfig.transactionType, AppConfig.transactionSubType, fromDateInput.getText().toString().trim(),
                toDateInput.getText().toString().trim(), "", "", AppConfig.showLoader);
    } // end method
    // listener - END

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.date_icon1:
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    showToDatePicker();
                    break;
                case R.id.icon_search:
                    try {
                        // Short-circuit: when the from date fails, the to date is not checked, and
                        // no request is sent.
                        if (validateFromDate() && validateToDate()) {
                            // call api
                            requestTransactions(AppConfig.transactionType, AppConfig.transactionSubType, fromDateInput.getText().toString().trim(),
                                    toDateInput.getText().toString().trim(), "", "", AppConfig.showLoader);
                        }
                        // The keyboard is hidden whether or not the request was sent.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    try {
                        // Resets the mode that focusAndShowKeyboard may have set to always
                        // visible.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;
                case R.id.search_btn:
                    // Only shows the bar; filtering starts when the user types.
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the search watcher with an empty query, which resets
                    // the adapter's filter once a list has been built.
                    searchField.setText("");
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method

    //overrides - START

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and helpers must be assigned before the first requestTransactions call below,
        // because it uses progressDialog, swipeRefresh and sessionManager.
        super.onCreate(savedInstanceState);
        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // set content view
        setContentView(R.layout.activity_wallet_trans);

        // context, listener and callback all point to this activity and are passed to dialogs,
        // ApiRequest and the adapter.
        context = this;
        listener = this;
        callback = this;

        sessionManager = new SessionStore(getApplicationContext());

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        // Sets the colours the refresh spinner cycles through.
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // @start - tool bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.R_QR_CODE_TRANS));
        setSupportActionBar(toolbar);
        // The back arrow calls onBackPressed, so it acts like the system back button.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        // @end

        // prgress view.
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be dismissed by the user; only hideProgress closes it.
        progressDialog.setCancelable(false);

        fromDateInput = (EditText) findViewById(R.id.inputDate1);
        toDateInput = (EditText) findViewById(R.id.inputDate2);

        // Both date ranges start on today, so the first request covers a single day.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // The fields are filled before their watchers are attached, so this first fill does not
        // run validation.
        fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormat).format(new Date(System.currentTimeMillis())));
        toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormat).format(new Date(System.currentTimeMillis())));
        fromDateInput.setSelection(fromDateInput.getText().length());
        toDateInput.setSelection(toDateInput.getText().length());

        fromDateInput.addTextChangedListener(new DateFieldWatcher(fromDateInput));
        toDateInput.addTextChangedListener(new DateFieldWatcher(toDateInput));

        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
        findViewById(R.id.icon_search).setOnClickListener(this);

        // call api
        requestTransactions(AppConfig.transactionType, AppConfig.transactionSubType, fromDateInput.getText().toString().trim(),
                toDateInput.getText().toString().trim(), "", "", AppConfig.showLoader);

        try {
            // A pull reloads only when both dates are valid.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // is valid params
                    if (validateFromDate() && validateToDate())
                        requestTransactions(AppConfig.transactionType, AppConfig.transactionSubType, fromDateInput.getText().toString().trim(),
                                toDateInput.getText().toString().trim(), "", "", AppConfig.showLoader);
                    else {
                        // The spinner must be stopped by hand here, because no request runs and
                        // onResult will not clear it.
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    } // end method
    //overrides - END
} // end class
