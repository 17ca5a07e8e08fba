/*
 * Shows a list of award entries fetched from a server, with pull-to-refresh. onCreate builds the
 * toolbar and refresh layout, then calls loadData. When online, loadData posts the token and
 * format parameters through AwardManager, with this activity as the ResponseListener; when
 * offline, it stops the spinner and shows a warning popup. The answer arrives in onResult, which
 * stops the spinner. On "WIN" it builds the animated sticky-header list through setupListView;
 * otherwise it shows the returned text in a popup. Each swipe runs loadData again.
 */
package com.brirovo.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import app.core.adapter.DataModel;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.AwardManager;

import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CashBackActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Sent to Crashlytics as a log line before each recorded exception, so crash reports show
     * which screen failed.
     */
    public static final String TAG = CashBackActivity.class.getSimpleName();
    public Toolbar toolbar;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced on every successful load; it is the list adapter wrapped for fade-in animation.
     */
    public AlphaInAnimationAdapter itemAdapter;
    public DataModel dataModel;

    /**
     * Points at this activity and is handed to AwardManager, so the server answer comes back
     * through onResult.
     */
    public ResponseListener responseListener;
    public SessionStore session;
    public Context context;

    static {
        // Runs once when the class loads and applies to the whole process, letting AppCompat
        // inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_cashback);

        // Both context and responseListener must be set before loadData runs below, because it
        // passes them to AwardManager and to the popup builder.
        context = this;
        responseListener = this;

        session = new SessionStore(getApplicationContext());

        swipeRefreshLayout = findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.m2m_cashback));
        setSupportActionBar(toolbar);
        // The toolbar back arrow only delegates to the default back handling.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The first fetch starts at once, before the refresh listener is attached, so the spinner
        // is switched on inside loadData rather than by a user swipe.
        loadData();
        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Only starts the request and returns; the spinner turned on here stays on until onResult
     * turns it off. The request parameters are keyed by names read from SessionStore. The URL is
     * the session's domain, version and endpoint segments joined in that order, so both the field
     * names and the address come from stored session values.
     */
    public final void loadData() {
        try {
            if (ConnectivityChecker.Network.isConnected(getApplicationContext())) {
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getFormatParam(), session.getJsonFile());
                AwardManager.getInstance(context).fetchAwards(responseListener, session.getDomain() + session.getV5() + session.getWinner(), params);
            } else {
                // Offline path: the spinner must be stopped here, because no onResult will arrive
                // to stop it after a swipe.
                swipeRefreshLayout.setRefreshing(false);
                PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setTitle(getString(R.string.oops));
                alertDialogBuilder.setMessage(getString(R.string.no_internet_connection));
                alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setAnimation(DialogAnimation.POP);
                // The popup cannot be cancelled, so the user has to press one of the two buttons;
                // both callbacks do nothing further.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.show();
            }
        } catch (Exception e) {
            // Any exception is logged and reported but not rethrown, so the screen stays open with
            // whatever list it already showed.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, String jsonObject) {
        try {
            //Hide Pull Referesh
            swipeRefreshLayout.setRefreshing(false);

            if (result.equals("WIN")) {
                // On success the list is built again from scratch rather than updated, so each
                // refresh replaces the adapter.
                setupListView();
            } else {
                PopupDialogBuilder alertDialogBuilder = new PopupDialogBuilder(context);
                alertDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setTitle(getString(R.string.oops));
                alertDialogBuilder.setMessage(jsonObject);
                alertDialogBuilder.setNegativeText(getResources().getString(R.string.cancel));
                alertDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.colorButton));
                alertDialogBuilder.setPositiveText(getResources().getString(R.string.ok));
                alertDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.colorWarning));
                alertDialogBuilder.setAnimation(DialogAnimation.POP);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialogBuilder.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {
                    }
                });
                alertDialogBuilder.show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds the list to a new DataModel over FieldRegistry.awards, wrapped in two layers:
     * AlphaInAnimationAdapter fades rows in, and StickyListHeadersAdapterDecorator adapts that to
     * the sticky-header list. The list view wrapper gives the decorator access to the view it
     * animates.
     */
    public void setupListView() {
        try {
            StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            AppConfig.showList = true;

            dataModel = new DataModel(this, FieldRegistry.awards);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                }
            });
            // Wrap the list adapter for animated display with sticky headers
            itemAdapter = new AlphaInAnimationAdapter(dataModel);
            StickyListHeadersAdapterDecorator animationAdapter = new StickyListHeadersAdapterDecorator(itemAdapter);
            animationAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(listView));
            // Both layers get the same 500 ms delay before their first row animation starts.
            itemAdapter.getViewAnimator().setInitialDelayMillis(500);
            animationAdapter.getViewAnimator().setInitialDelayMillis(500);
            listView.setAdapter(animationAdapter);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
