/*
 * Shows transaction history from the static BankRepository.transactions in a sticky-header list,
 * fetching on each view creation, on pull-to-refresh and whenever another part of the app calls
 * onTransactionUpdated. loadTransactions sends session-derived parameters through ApiRequest with
 * this fragment as the ResponseListener. onResult stops the spinner and branches on a status
 * string: "TD" and "ELSE" bind a new TransactionAdapter over the static list, while "ERROR" or any
 * other value shows response in a dialog. onCreate registers this instance as
 * AppConfig.transactionCallback, which is how outside updates reach it. The activity field, set in
 * onAttach and onCreate, is the context used for connectivity checks and requests.
 */
package app.beneficiary;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Map;

import app.core.listener.ResponseListener;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.DialogBuilder;
import app.prefs.SessionStore;
import app.main.transfer.adapter.TransactionAdapter;
import app.core.remit.listener.TransactionCallback;
import app.main.transfer.network.ApiRequest;
import app.main.transfer.repository.BankRepository;
import app.crash.CrashReporter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TransactionListFragment extends Fragment implements ResponseListener,
        TransactionCallback {
    public static final String TAG = TransactionListFragment.class.getSimpleName();
    public ResponseListener listener;
    public TransactionCallback transactionListener;
    public SessionStore session;
    /**
     * Null until onAttach runs; loadTransactions passes it to the connectivity check and to
     * ApiRequest, so it must be set before any fetch.
     */
    public Activity activity = null;
    public View rootView;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate so the keyboard stays closed when the history screen
        // opens.
        getActivity().getWindow().setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = new SessionStore(getActivity());
        // Both fields point at this instance: listener receives network replies and
        // transactionListener the update callback.
        listener = TransactionListFragment.this;
        transactionListener = this;
        // A single static slot, so the most recently created instance is the one that
        // onTransactionUpdated calls reach.
        AppConfig.transactionCallback = this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_alltran_eko, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
        // Bound right away with whatever the static list already holds, so earlier data shows
        // while the fetch below is pending.
        TransactionAdapter adapter = new TransactionAdapter(getActivity(), BankRepository.transactions);
        listView.setAdapter(adapter);

        try {
            // Runs on every onCreateView, so each rebuild of the view, such as returning to this
            // tab, starts a new history request.
            loadTransactions();
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadTransactions();
                }
            });

        } catch (Exception e) {
            refreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        return rootView;
    }

    public void loadTransactions() {
        try {
            // Uses the field set in onAttach rather than getActivity(); unlike the beneficiary
            // list, this method never turns the spinner on.
            if (ConnectivityChecker.isConnected(activity)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getCustId(), session.getCustomerId2());
                // Keys and values both come from SessionStore: token, customer id and format
                // value, three entries in all.
                params.put(session.getFormatParam(), session.getJsonFile());
                // History requests go through ApiRequest, not the ApiClient used for
                // beneficiaries. Replies arrive in onResult through listener.
                ApiRequest.getInstance(activity).sendRequest(listener, session.getDomain()
                        + session.getEkoWs() + session.getEkoGetHistory(), params);
            } else {
                // Offline path: stop any spinner started by a swipe, then show a non-cancelable
                // warning whose two button callbacks are empty.
                refreshLayout.setRefreshing(false);

                new DialogBuilder(getActivity()).
                        setBackgroundColor(Color.parseColor(AppConfig.primaryColor)).
                        setTitle(getString(R.string.oops)).
                        setMessage((getString(R.string.no_internet_connection))).
                        setNegativeButtonText(getResources().getString(R.string.cancel)).
                        setNegativeButtonColor(Color.parseColor(AppConfig.secondaryColor)).
                        setPositiveButtonText(getResources().getString(R.string.ok)).
                        setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor)).
                        setAnimation(DialogAnimation.POP).
                        setCancelable(false).
                        setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible).
                        setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).
                        setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }
    }


    /**
     * Branch order: "TD" and "ELSE" rebind the list, "ERROR" and any unmatched code show the
     * response text. equals on result would throw on null, and the catch below then logs and
     * records the exception.
     */
    @Override
    public void onResult(String result, String response) {
        try {
            // Checked for null so a reply is still handled if onCreateView has not run.
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            if (result.equals("TD")) {
                // listView is looked up again only when attached and the static list has entries;
                // otherwise the reference from onCreateView is reused.
                if (getActivity() != null) {
                    if (BankRepository.transactions.size() > 0) {

                        listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
                    }
                }
                // A new adapter is built each time over the static list rather than notifying the
                // old one.
                TransactionAdapter adapter = new TransactionAdapter(getActivity(), BankRepository.transactions);
                listView.setAdapter(adapter);
            } else if (result.equals("ERROR")) {
                // Shows the server's response text with the same non-cancelable warning style as
                // the offline dialog.
                new DialogBuilder(getActivity()).
                        setBackgroundColor(Color.parseColor(AppConfig.primaryColor)).
                        setTitle(getString(R.string.oops)).
                        setMessage(response).
                        setNegativeButtonText(getResources().getString(R.string.cancel)).
                        setNegativeButtonColor(Color.parseColor(AppConfig.secondaryColor)).
                        setPositiveButtonText(getResources().getString(R.string.ok)).
                        setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor)).
                        setAnimation(DialogAnimation.POP).
                        setCancelable(false).
                        setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible).
                        setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).
                        setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).show();

            } else if (result.equals("ELSE")) {
                // Same handling as the "TD" branch: refresh the lookup when attached and
                // non-empty, then rebind.
                if (getActivity() != null) {
                    if (BankRepository.transactions.size() > 0) {

                        listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
                    }
                }
                TransactionAdapter adapter = new TransactionAdapter(getActivity(), BankRepository.transactions);
                listView.setAdapter(adapter);
            } else {
// error dialog

                new DialogBuilder(getActivity()).
                        setBackgroundColor(Color.parseColor(AppConfig.primaryColor)).
                        setTitle(getString(R.string.oops)).
                        setMessage(response).
                        setNegativeButtonText(getResources().getString(R.string.cancel)).
                        setNegativeButtonColor(Color.parseColor(AppConfig.secondaryColor)).
                        setPositiveButtonText(getResources().getString(R.string.ok)).
                        setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor)).
                        setAnimation(DialogAnimation.POP).
                        setCancelable(false).
                        setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible).
                        setPositiveListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).
                        setNegativeListener(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }).show();
            }
        } catch (Exception e) {
            // Any exception from parsing codes, building views or dialogs is printed, tagged with
            // TAG and recorded through CrashReporter.
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }

    /**
     * All three arguments are ignored; any update reloads the full history instead of patching one
     * row.
     */
    @Override
    public void onTransactionUpdated(String result, String beneficiaryId, String response) {
        loadTransactions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Set here as well as in onCreate so a context is available before onCreate runs.
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        // Only calls super; the activity field keeps its last value.
        super.onDetach();
    }
}
