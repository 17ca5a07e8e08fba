/*
 * Lets the user look up transactions by a typed query and browse the results in a filterable list.
 * One button reveals a search bar. A second button validates the query field and, when the device
 * is online, sends the query through TransactionSearchRequest with this activity as the
 * ResponseListener, while a non-cancelable progress dialog is shown. The response comes back in
 * onResult, which dismisses the progress dialog and then either builds the result list from
 * FieldRegistry.transactionList or shows a warning popup carrying the server message. Once the
 * list exists, typing in the search bar filters the adapter in place.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovo.R;

import app.adapter.TransactionAdapter;
import app.prefs.SessionStore;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import com.payapp.listener.RecyclerTouchListener;
import app.core.listener.ResponseListener;
import app.core.data.FieldRegistry;
import com.brirovo.requestmanager.TransactionSearchRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TransactionActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = TransactionActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public LinearLayout searchBar;
    /**
     * searchField holds the in-list filter text inside the collapsible search bar, while
     * searchTrans holds the query that is sent to the server.
     */
    public EditText searchField, searchTrans;
    public ProgressDialog progressDialog;
    public SessionStore session;
    /**
     * Set to this activity in onCreate and handed to the request, so the search outcome arrives in
     * onResult.
     */
    public ResponseListener callback;
    /**
     * Stays null until the first "TRANS" result, and each later call to loadTransactions replaces
     * it with a new adapter.
     */
    public TransactionAdapter adapter;

    /**
     * These static accessors read the fields at call time, so the text watcher in loadTransactions
     * sees whichever adapter and field are current on each keystroke.
     */
    public static EditText getSearchField(TransactionActivity activity) {
        return activity.searchField;
    }

    public static TransactionAdapter getAdapter(TransactionActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though the layout holds text
        // fields. The same mode is applied again after each search-bar action.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_transaction);
        context = TransactionActivity.this;
        callback = this;

        session = new SessionStore(context);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.R_TRANSACTION_SEARCH));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard state before leaving, so it does not carry over to the
                // previous screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                TransactionActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
        searchTrans = (EditText) findViewById(R.id.search_trans);

        // The dialog cannot be cancelled, so it stays up until hideProgress runs, which onResult
        // does at its start.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // search_btn1 submits the server query, while search_btn and search_x open and close the
        // filter bar.
        findViewById(R.id.search_btn1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {

                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;

                case R.id.search_btn1:

                    try {
                        // isSearchValid shows its own popup on an empty query, so in that case
                        // nothing else happens here apart from resetting the soft-input mode.
                        if (isSearchValid()) {
                            searchTransactions(searchTrans.getText().toString().trim());
                            // The field is cleared only after its text has been read and passed to
                            // searchTransactions.
                            searchTrans.setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // getCurrentFocus returns null when no view holds focus. The exception
                            // that follows goes to the catch below, which still clears the query
                            // field.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    } catch (Exception e) {
                        searchTrans.setText("");
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.search_x:

                    // Closing the bar also clears searchField below. Once loadTransactions has
                    // attached its watcher, that change calls filter with an empty string.
                    searchBar.setVisibility(View.GONE);

                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Any exception from hiding the keyboard is swallowed, so the bar is still
                        // reset.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    searchField.setText("");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The isShowing check makes a repeated call do nothing instead of showing the dialog twice.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing, because the dialog is dismissed only if it is visible.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Returns true only when the query has at least one character after trimming. For example, "
     * " trims to length 0, so a warning popup with no-op buttons appears and false is returned.
     * Any exception also yields false, so no request is sent.
     */
    public final boolean isSearchValid() {

        try {
            if (searchTrans.getText().toString().trim().length() < 1) {


                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.enter_trans_search));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.build();

                return false;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The request is sent only when ConnectivityChecker reports a connection. Otherwise the
     * no-internet popup appears and the progress dialog is never shown. After the request is
     * handed off, the progress dialog is left showing for onResult to dismiss.
     */
    public final void searchTransactions(String query) {

        try {
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Parameter names as well as values come from the session store, so the request
                // depends on those entries having been stored earlier.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getMobileNumber2(), query);
                params.put(session.getFormatParam(), session.getJsonFile());

                // The endpoint is three session strings joined with no separator added here, so
                // any slashes must already be part of the stored values.
                TransactionSearchRequest.getInstance(context).serverRequest(callback, session.getDomain() + session.getV5() + session.getTranSearch(), params);

            } else {

                DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(getString(R.string.no_internet_connection));
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * The result string selects the outcome. "TRANS" rebuilds the list from
     * FieldRegistry.transactionList. "ELSE", "ERROR" and any other value all show the same warning
     * popup carrying message. A null result throws inside the try and is only logged.
     */
    @Override
    public void onResult(String result, final String message) {

        DialogBuilder.PopupDialogBuilder builder;

        try {
            // The progress dialog is dismissed before the result is examined, so the spinner goes
            // away whichever branch runs, even when a later step throws.
            hideProgress();

            if (result.equals("TRANS")) {
                loadTransactions();
            } else if (result.equals("ELSE")) {
                builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.build();

            } else if (result.equals("ERROR")) {
                builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.build();

            } else {
                builder = new DialogBuilder.PopupDialogBuilder(context);
                builder.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setTitle(getString(R.string.oops));
                builder.setMessage(message);
                builder.setNegativeBtnText(getResources().getString(R.string.cancel));
                builder.setNegativeBtnBackground(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                builder.setPositiveBtnText(getResources().getString(R.string.ok));
                builder.setPositiveBtnBackground(Color.parseColor(AppConfig.PRIMARY_COLOR));
                builder.setAnimation(DialogAnimation.POP);
                builder.setCancelable(false);
                builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                builder.setPositiveListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.setNegativeListener(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                builder.build();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Sets the global AppConfig.TRANSACTION_SEARCH flag, binds a new TransactionAdapter over the
     * shared FieldRegistry.transactionList, and wires the filter bar to that adapter.
     */
    public void loadTransactions() {
        try {
            AppConfig.TRANSACTION_SEARCH = true;

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
            adapter = new TransactionAdapter(context, FieldRegistry.transactionList);

            // Tells RecyclerView that changes to the items do not resize the view itself, so the
            // container need not be laid out again on each change.
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Taps and long presses on items are received but do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // Looked up again here so the watcher is attached to the field currently in the
            // layout.
            searchField = (EditText) findViewById(R.id.search_field);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The filter text is lower-cased with the device locale before filtering, so
                    // "ABC" becomes "abc". The adapter and field are read through the static
                    // accessors on every change.
                    getAdapter(TransactionActivity.this).filter(getSearchField(TransactionActivity.this).getText().toString().toLowerCase(Locale.getDefault()));

                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }
}
