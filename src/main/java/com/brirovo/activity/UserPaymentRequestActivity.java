/*
 * Loads the user's payment requests from the server into a sticky-header list with a fade-in
 * animation, and filters that list by typed text. onCreate starts fetchRequests, and pull to
 * refresh and onRefresh call it again. The reply comes back through onResult, which closes the
 * loaders and has showRequestList build a new adapter over FieldRegistry.PAYMENT_REQUEST_LIST. The
 * adapter is given this activity as its RefreshListener, so it can trigger a full reload through
 * onRefresh. The search field only filters rows already loaded; this screen makes no server
 * search.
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

import app.core.adapter.RequestAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.listener.RefreshListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.PaymentRequestListRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own click, response and refresh listener. After onCreate, the fields context,
 * callback and listener all point back to this instance.
 */
public class UserPaymentRequestActivity
        extends AppCompatActivity
        implements View.OnClickListener, ResponseListener, RefreshListener {
    /**
     * Used as the Crashlytics log message in each catch block that reports an exception.
     */
    public static final String TAG = UserPaymentRequestActivity.class.getSimpleName();
    public Context context;
    public ResponseListener callback;
    /**
     * Handed to RequestAdapter in showRequestList, so when the adapter calls onRefresh, this list
     * is reloaded.
     */
    public RefreshListener listener;
    public Toolbar toolbar;
    public EditText searchField;
    public ProgressDialog progressDialog;
    /**
     * Replaced on every "REQ" or "ELSE" reply and null before the first one. The filter watcher
     * reads it at keystroke time through getRequestAdapter.
     */
    public RequestAdapter requestAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout searchBar;
    public SessionStore session;
    /**
     * Holds the alpha-in animation adapter around requestAdapter, which the sticky-header
     * decorator wraps in turn.
     */
    public AlphaInAnimationAdapter stickyDecorator;

    static {
        // allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens, even though the layout has a search
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_requestlist);
        context = this;
        listener = this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        CoordinatorLayout layout = findViewById(R.id.coordinator);
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);

        // The title is fixed; this screen reads nothing from the launching intent.
        toolbar.setTitle(getResources().getString(R.string.O_USER_PAYMENT_REQUEST));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        // Not cancelable, so once shown it stays until onResult calls dismissProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Whether this first load shows the loader depends on the shared AppConfig.SHOW_LOADER
        // flag, which showRequestList sets to true.
        fetchRequests(AppConfig.SHOW_LOADER);
        try {
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Pull to refresh calls fetchRequests directly with
                            // SHOW_LOADER_ON_REFRESH.
                            fetchRequests(AppConfig.SHOW_LOADER_ON_REFRESH);
                        }
                    }
            );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(String requestId, String requesterId, String comments) {
        // Reloads the whole list with AppConfig.SHOW_LOADER, so after an adapter action the rows
        // are rebuilt from a fresh reply.
        fetchRequests(AppConfig.SHOW_LOADER);
    }

    @Override
    public void onResult(String response_code, String response_message) {
        try {
            // Both loaders are stopped first, so every reply ends them, whether or not it
            // succeeded.
            dismissProgress();
            swipeRefresh.setRefreshing(false);
            // Codes are matched exactly. "REQ" only rebuilds the list, "ERROR" and any unknown
            // code show a warning dialog with the server message, and "ELSE" rebuilds the list and
            // then shows the message in a long toast.
            if (response_code.equals("REQ")) {
                showRequestList();
            }else if (response_code.equals("ERROR")) {
                final DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder
                        .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response_message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_SECONDARY))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {
                                }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            } else if (response_code.equals("ELSE")) {
                // The list is rebuilt on this code as well, so the rows and the empty-state
                // background still match FieldRegistry.PAYMENT_REQUEST_LIST when the server also
                // sends a message.
                showRequestList();
                Toast.makeText(context, response_message, Toast.LENGTH_LONG).show();
            } else {
                final DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder
                        .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response_message)
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_SECONDARY))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // A null response_code makes the first equals call throw, and that exception is
            // reported here.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        try {
            // Only search_btn and search_x are routed to this handler.
            switch (v.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    // Any failure while hiding the keyboard is dropped without a trace, so the
                    // code below still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Returns the window to the always-hidden keyboard mode set in onCreate.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the filter watcher, which filters the current
                    // adapter with an empty string.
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
     * When offline, no request is sent: the spinner stops and a no-connection dialog appears, and
     * onResult is not reached on that path. Online, only the token and format parameters are sent;
     * unlike the user list, no role parameter is included.
     */
    public void fetchRequests(final boolean progress) {
        try {
            // Uses the activity as context for both the connectivity check and the request
            // instance.
            if (AppHolder.ConnectivityChecker.isConnected(context)) {
                if (progress) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(),session.getJsonFile());
                PaymentRequestListRequest.getInstance(context).sendRequest(callback, session.getDomain() + session.getV5()+session.getPayReqs(), params);
            } else {
                swipeRefresh.setRefreshing(false);
                final DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder
                        .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeBtnText(getResources().getString(R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.COLOR_SECONDARY))
                        .setPositiveBtnText(getResources().getString(R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing first, so a reply to a load that showed no loader does nothing here.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showRequestList() {
        try {
            StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);

            // An empty list of size 0 gets the no_records background and hides the search button,
            // since there is nothing to filter. One or more rows get a gray background and show
            // the button.
            if (FieldRegistry.PAYMENT_REQUEST_LIST.size() > 0) {
                stickyList.setBackgroundResource(R.color.gray);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
            } else {
                stickyList.setBackgroundResource(R.drawable.no_records);
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }
            // Sets the shared static flag, so later loads that pass AppConfig.SHOW_LOADER,
            // including those from onCreate and onRefresh, show the loader.
            AppConfig.SHOW_LOADER = true;
            // Passes listener so the adapter can call onRefresh on this activity.
            requestAdapter = new RequestAdapter(UserPaymentRequestActivity.this, FieldRegistry.PAYMENT_REQUEST_LIST, listener);

            // Rows get an empty tap handler, so tapping a request does nothing on this screen.
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            searchField = findViewById(R.id.search_field);
            // On each change the whole text is lowercased with the device locale, so "AbC" becomes
            // "abc", and passed to the adapter's filter.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The static getters read the fields at keystroke time, so an adapter swapped
                    // in by a later reply is the one filtered.
                    UserPaymentRequestActivity.getRequestAdapter(UserPaymentRequestActivity.this).filter(UserPaymentRequestActivity.getSearchField(UserPaymentRequestActivity.this).getText().toString()
                            .toLowerCase(Locale.getDefault()));
                }
            });


            // The alpha-in animator wraps requestAdapter and the sticky-header decorator wraps the
            // animator. Only the outer decorator is set on the list.
            stickyDecorator = new AlphaInAnimationAdapter(requestAdapter);
            StickyListHeadersAdapterDecorator alphaAdapter = new StickyListHeadersAdapterDecorator(stickyDecorator);
            alphaAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Both animators wait 500 ms before the first rows fade in.
            stickyDecorator.getViewAnimator().setInitialDelayMillis(500);
            alphaAdapter.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(alphaAdapter);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public static EditText getSearchField(UserPaymentRequestActivity activity) {
        return activity.searchField;
    }

    public static RequestAdapter getRequestAdapter(UserPaymentRequestActivity activity) {
        return activity.requestAdapter;
    }

    public final void showProgress() {
        // Shows the dialog only when it is hidden, so repeated loads reuse the one loader.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
