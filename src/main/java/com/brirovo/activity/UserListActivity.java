/*
 * Loads a list of users of one kind from the server, shows it in a sticky-header list with a
 * fade-in animation, and lets the user filter or search it. onCreate reads listType, sets the
 * title and starts fetchUsers; pull to refresh and onRestart call fetchUsers again, and the search
 * button calls searchUsers. Both requests send the session's API token and listType, and both
 * reply through onResult. onResult closes the loaders and, on a "USER" code, has showUserList
 * build a new adapter over FieldRegistry.USER_LIST. The text watcher that filters the list is only
 * attached in showUserList, so typed filtering starts working once a list has been shown.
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

import app.adapter.UserAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.core.network.UserListRequest;
import app.core.request.UserSearchRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Screen that lists users of one kind (the kind is held in listType) and searches them by name. It
 * is its own ResponseListener, so both the list and search requests report back through
 * onResult.
 */
public class UserListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the Crashlytics log message in each catch block that reports to Crashlytics, so
     * those reports can be traced to this screen.
     */
    public static final String TAG = UserListActivity.class.getSimpleName();
    /**
     * Replaced on each call to showUserList and null before the first one. The filter watcher
     * reads it through getUserAdapter at each keystroke, so it always reaches the newest adapter.
     */
    public UserAdapter userAdapter;
    public Context context;
    /**
     * Set to this activity in onCreate and handed to both request classes, so every server reply
     * arrives in onResult.
     */
    public ResponseListener callback;
    public Toolbar toolbar;
    /**
     * searchField filters the list already shown, as text changes. userNameField holds the name
     * that the search button sends to the server.
     */
    public EditText searchField, userNameField;
    /**
     * Defaults to "Vendor" and keeps that value when the launching intent has no extras. If extras
     * exist but carry no value under the session's role key, it also keeps that value.
     */
    public String listType = "Vendor";
    /**
     * Created once in onCreate and not cancelable. Only dismissProgress closes it, and only
     * onResult calls that.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the alpha-in animation adapter that wraps userAdapter. showUserList wraps this in turn
     * with the sticky-header decorator.
     */
    public AlphaInAnimationAdapter stickyDecorator;

    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout searchBar;
    /**
     * Supplies the API token, the parameter names and the URL pieces for every request. It is
     * built once in onCreate from the application context.
     */
    public SessionStore session;

    static {
        // allow vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the keyboard stays closed when the screen opens
        // even though the layout holds text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        context = this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        CoordinatorLayout layout = findViewById(R.id.coordinator);
        swipeRefresh = findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The key from session.getRole2() also names the role parameter in fetchUsers and
                // searchUsers, so the value read here is what the server later receives.
                listType = extras.getString(session.getRole2(), listType);
            }
        } catch (Exception e) {
            // Exceptions here are only printed, and listType keeps the value it already had.
            e.printStackTrace();
        }
        // Matches are exact and case-sensitive. For example, "Dealer" gives DEALER_LIST, while
        // "dealer" or any unknown value falls through to USER_LIST.
        if (listType.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.VENDOR_LIST));
        } else if (listType.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.DEALER_LIST));
        } else if (listType.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.MDEALER_LIST));
        } else {
            toolbar.setTitle(getResources().getString(R.string.USER_LIST));
        }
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
        // Shared by fetchUsers and searchUsers through showProgress, so a load and a search use
        // this one dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The first load passes the static AppConfig.SHOW_LOADER flag. showUserList sets that flag
        // to true, so once any list has been shown, later loads that pass it show the loader.
        fetchUsers(AppConfig.DEFAULT_KEY, AppConfig.DEFAULT_VALUE, AppConfig.SHOW_LOADER);
        try {
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Pull to refresh goes through the static refreshList with
                            // SHOW_LOADER_ON_REFRESH. Whether the dialog appears on top of the
                            // swipe spinner therefore depends on that setting.
                            refreshList(UserListActivity.this, AppConfig.DEFAULT_KEY, AppConfig.DEFAULT_VALUE, AppConfig.SHOW_LOADER_ON_REFRESH);
                        }
                    }
            );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Read only in onClick and isUserNameValid, which run on user taps, so it is assigned
        // before any use.
        userNameField = findViewById(R.id.user_name);
        findViewById(R.id.search).setOnClickListener(this);


    }


    @Override
    public void onRestart() {
        super.onRestart();
        try {
            // Fetches the list again each time the user returns to this screen after it was
            // stopped.
            fetchUsers(AppConfig.DEFAULT_KEY, AppConfig.DEFAULT_VALUE, AppConfig.SHOW_LOADER);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String response_code, String response_message) {
        try {
            // Both loaders are cleared before the code is checked, so they stop for every reply,
            // including "NOUSER" and the error codes.
            dismissProgress();
            swipeRefresh.setRefreshing(false);
            // "USER" rebuilds the list through showUserList. For "NOUSER" nothing more happens, so
            // whatever list was shown before stays on screen.
            if (response_code.equals("USER")) {
                showUserList();
            } else if (response_code.equals("NOUSER")) {

            } else if (response_code.equals("ELSE")) {
                // "ELSE", "ERROR" and any unknown code all lead to this same warning dialog
                // carrying the server's message, and both of its button callbacks are empty.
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
            } else if (response_code.equals("ERROR")) {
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        try {
            // Three views share this handler: search_btn opens the search bar, search_x closes and
            // clears it, and search sends a server search.
            switch (v.getId()) {
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the search bar's window token. Because a failure here is only
                        // printed, the field below is still cleared.
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the text fires the watcher added in showUserList, which filters the
                    // current adapter with an empty string.
                    searchField.setText("");
                    break;
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.search:
                    // failures here are only printed, not reported
                    try {
                        if (isUserNameValid()) {
                            // Sends the trimmed text, so "  abc " is sent as "abc". The field is
                            // cleared right after sending, before the reply reaches onResult.
                            searchUsers(userNameField.getText().toString().trim(), null, true);
                            userNameField.setText("");
                        }
                        // Runs whether or not the name was valid, so the keyboard also closes when
                        // the empty-name dialog appears.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void dismissProgress() {
        // Checks isShowing first, so a reply to a load that showed no loader, such as a refresh,
        // does nothing here.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Checks connectivity first. When offline, no request is sent: the swipe spinner is stopped
     * and a no-connection dialog is shown, and onResult is never reached on that path.
     */
    public final void fetchUsers(final String key, final String value, final boolean progress) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                if (progress) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                // The parameter names come from session getters, so the map holds the token, the
                // role (listType) and the format under keys defined in SessionStore.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getRole2(), listType);
                params.put(session.getFormatParam(),session.getJsonFile());
                // The URL is built from three session values: domain, then version, then path. The
                // reply comes back through onResult, because callback is this activity.
                UserListRequest.getInstance(getApplicationContext()).sendRequest(callback, session.getDomain() + session.getV5() + session.getUserPerson(), params);
            } else {
                // Stopped here because no reply will reach onResult to stop it.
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
     * Follows the same flow as fetchUsers but uses the search path, with the typed name added
     * under the key from session.getInput().
     */
    public final void searchUsers(final String query, final String filter, final boolean progress) {
        try {
            if (AppHolder.ConnectivityChecker.isConnected(getApplicationContext())) {
                if (progress) {
                    progressDialog.setMessage(getResources().getString(R.string.please_wait));
                    showProgress();
                }
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getRole2(), listType);
                params.put(session.getInput(), query);
                params.put(session.getFormatParam(),session.getJsonFile());
                // Uses its own request class and the getUserSearch path but the same callback.
                // Search results therefore go through the same onResult branches, and a "USER"
                // reply rebuilds the list just as a full load does.
                UserSearchRequest.getInstance(getApplicationContext()).sendRequest(callback, session.getDomain() + session.getV5() + session.getUserSearch(), params);
            } else {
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
     * Static entry point used by the refresh listener; it only forwards to fetchUsers on the given
     * activity.
     */
    public static void refreshList(final UserListActivity activity, final String key, final String value, final boolean progress) {
        activity.fetchUsers(key, value, progress);
    }

    public void showUserList() {
        try {
            StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);

            // This static flag is shared across the app. Setting it here makes later loads that
            // pass AppConfig.SHOW_LOADER, such as the one in onRestart, show the loader.
            AppConfig.SHOW_LOADER = true;
            // A new adapter over FieldRegistry.USER_LIST is built on each "USER" reply; its third
            // argument is null here.
            userAdapter = new UserAdapter(UserListActivity.this, FieldRegistry.USER_LIST, null);

            // Rows get an empty tap handler, so tapping a user does nothing on this screen.
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            searchField = findViewById(R.id.search_field);
            // On each change the whole text is lowercased with the device locale and passed to the
            // adapter's filter; for example, "AbC" becomes "abc".
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Uses the static getters, which read the fields at keystroke time, so it
                    // picks up an adapter swapped in by a later showUserList.
                    UserListActivity.getUserAdapter(UserListActivity.this).filter(UserListActivity.getSearchField(UserListActivity.this).getText().toString()
                            .toLowerCase(Locale.getDefault()));
                }
            });


            // The alpha-in animator wraps the raw adapter and the sticky-header decorator wraps
            // the animator. Only the outer decorator is set on the list, so headers and fade-in
            // both come through it.
            stickyDecorator = new AlphaInAnimationAdapter(userAdapter);
            StickyListHeadersAdapterDecorator alphaAdapter = new StickyListHeadersAdapterDecorator(stickyDecorator);
            // Links the decorator to this list view so its animator can act on the list's rows.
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

    public static EditText getSearchField(UserListActivity activity) {
        return activity.searchField;
    }

    public static UserAdapter getUserAdapter(UserListActivity activity) {
        return activity.userAdapter;
    }

    public final void showProgress() {
        // Shows the dialog only when it is hidden, so a search started during a running load
        // reuses the one loader instead of opening another.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Returns false after showing a warning dialog when the trimmed name is empty; for example, "
     * " trims to length 0. Any exception is reported and also gives false, so no search is sent.
     */
    public final boolean isUserNameValid() {
        try {
            final String userName = userNameField.getText().toString().trim();
            if (userName.length() < 1) {
                final DialogBuilder.PopupDialogBuilder builder = new DialogBuilder.PopupDialogBuilder(context);
                builder
                        .setBackgroundColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.username_name))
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
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return false;
        }
    }
}
