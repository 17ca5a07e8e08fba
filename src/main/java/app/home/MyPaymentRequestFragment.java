/*
 * Shows the user's payment requests in a pull-to-refresh list and reloads them from the server.
 * onCreate makes the fragment its own response and refresh listener and publishes it through
 * AppConfig.refreshListener. onCreateView builds the list and starts the first loadRequests. Each
 * reply comes back through onResult, which stops the spinner and then either rebinds the list to
 * the shared FieldRegistry.paymentRequests or shows the reply text in a warning dialog. A swipe
 * repeats the load, and so does an onRefresh call through the adapter or
 * AppConfig.refreshListener.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PaymentRequestAdapter;
import app.api.request.PaymentRequestListRequest;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.listener.RefreshListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

public class MyPaymentRequestFragment extends Fragment implements ResponseListener, RefreshListener {
    public SessionStore session;
    public static final String TAG = MyPaymentRequestFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Set twice, in onAttach and again in onCreate. loadRequests uses it for the connectivity
     * check and onResult uses it for the ERROR dialog.
     */
    public Activity activity = null;

    public SwipeRefreshLayout refreshLayout;
    /**
     * After onCreate, both this and adapterListener point at this fragment. callback is handed to
     * the request so replies reach onResult, and adapterListener is given to every adapter built
     * here.
     */
    public ResponseListener callback;
    public RefreshListener adapterListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the context is not an Activity, the field stays null until onCreate assigns
        // getActivity().
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and dereferences getActivity(), so the fragment must already
        // be attached to an activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionStore(getActivity());

        callback = this;
        adapterListener = this;

        // Publishes this instance through a static field so other code can reach it. The field
        // keeps pointing at this fragment until something replaces it or this fragment is destroyed.
        AppConfig.refreshListener = MyPaymentRequestFragment.this;
    }

    @Override
    public void onDestroy() {
        // Clears the field only while it still points at this instance, so a newer fragment that
        // has taken it over stays registered.
        if (AppConfig.refreshListener == this) {
            AppConfig.refreshListener = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_paymentrequest_my, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        // The spinner cycles through these three colours while a load is in progress.
        refreshLayout.setColorSchemeResources(
                R.color.swipe_orange,
                R.color.swipe_green,
                R.color.swipe_blue);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
        // The adapter reads the shared static list directly. A later response only shows new data
        // because onResult builds a new adapter from that same list.
        PaymentRequestAdapter adapter = new PaymentRequestAdapter(getActivity(), FieldRegistry.paymentRequests, adapterListener);

        // The same setup is repeated in onResult whenever the list is redrawn.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        try {
            // The first load starts as soon as the view exists, and the listener makes every swipe
            // repeat the same call. loadRequests catches its own exceptions, so this catch mainly
            // covers the listener setup.
            loadRequests();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadRequests();
                }
            });
        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Sends the account and token pair from the session to the payment request endpoint. The reply
     * arrives later through onResult via callback. With no connection it stops the spinner and
     * shows a non-cancelable warning dialog, and nothing is sent.
     */
    public void loadRequests() {
        try {
            if (ConnectivityChecker.instance.isConnected(activity)) {
                Map<String, String> dataSet = new HashMap<>();
                // Both keys and values come from the session, so the map holds at most two
                // entries. If the two keys were equal, the second put would replace the first.
                dataSet.put(session.getFormatParam(), session.getJsonFile());
                dataSet.put(session.getApi(), session.getUserApiToken());

                // The URL is plain string concatenation with no separator added. Any slash between
                // the base, version and path has to be part of the session values themselves.
                PaymentRequestListRequest.getInstance(activity).send(callback,
                        session.getBaseUrl() + session.getV5() + session.getStatementMyPayReq(), dataSet);

            } else {
                // No reply will arrive to stop the spinner, so it is stopped here.
                refreshLayout.setRefreshing(false);
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.color(Color.parseColor(AppConfig.dialogColor));
                dialog.title(getString(R.string.oops));
                dialog.message(getString(R.string.no_internet_connection));
                dialog.cancel(getResources().getString(R.string.cancel));
                dialog.cancelTextColor(Color.parseColor(AppConfig.dialogCancelColor));
                dialog.positive(getResources().getString(R.string.ok));
                dialog.positiveColor(Color.parseColor(AppConfig.dialogColor));
                dialog.animation(DialogAnimation.POP);
                dialog.isCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both button callbacks are empty, so pressing either one runs no extra code.
                dialog.onPositive(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.onCancel(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh(String data, String response, String userData) {
        loadRequests();
    }

    @Override
    public void onResult(String tag, String response) {
        try {

            // refreshLayout is only set in onCreateView, so a reply that arrives before the view
            // exists skips this step.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // The tag picks the branch. A null tag throws here and lands in the catch below, after
            // the spinner has already been stopped.
            if (tag.equals("REQ")) {
                // Looks the list up again through rootView and binds a new adapter to the current
                // contents of FieldRegistry.paymentRequests, with a fresh layout manager.
                recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);
                PaymentRequestAdapter adapter = new PaymentRequestAdapter(getActivity(), FieldRegistry.paymentRequests, adapterListener);
                recyclerView.setHasFixedSize(true);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else if (tag.equals("ERROR")) {
                // This branch builds the dialog on the activity field, while the catch-all branch
                // below uses getActivity().
                PopupDialogBuilder dialog = new PopupDialogBuilder(activity);
                dialog.color(Color.parseColor(AppConfig.dialogColor));
                dialog.title(getString(R.string.oops));
                dialog.message(response);
                dialog.cancel(getResources().getString(R.string.cancel));
                dialog.cancelTextColor(Color.parseColor(AppConfig.dialogCancelColor));
                dialog.positive(getResources().getString(R.string.ok));
                dialog.positiveColor(Color.parseColor(AppConfig.dialogColor));
                dialog.animation(DialogAnimation.POP);
                dialog.isCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onPositive(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.onCancel(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            } else if (tag.equals("ELSE")) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.activity_listview);

                PaymentRequestAdapter adapter = new PaymentRequestAdapter(getActivity(), FieldRegistry.paymentRequests, adapterListener);
                recyclerView.setHasFixedSize(true);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.color(Color.parseColor(AppConfig.dialogColor));
                dialog.title(getString(R.string.oops));
                dialog.message(response);
                dialog.cancel(getResources().getString(R.string.cancel));
                dialog.cancelTextColor(Color.parseColor(AppConfig.dialogCancelColor));
                dialog.positive(getResources().getString(R.string.ok));
                dialog.positiveColor(Color.parseColor(AppConfig.dialogColor));
                dialog.animation(DialogAnimation.POP);
                dialog.isCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onPositive(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.onCancel(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            // Failures are logged to Crashlytics under TAG and not rethrown, so a bad reply leaves
            // the screen as it was.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
