/*
 * Shows the beneficiary list held in the static BankRepository.beneficiaries, with a search box
 * and pull-to-refresh, or a fallback layout when that list is empty as the view is built. A
 * refresh gesture calls loadBeneficiaries, which sends session-derived parameters through
 * ApiClient with this fragment as the ResponseListener. The reply arrives in onResult, which stops
 * the spinner and, on result "0", binds a new adapter over the same static list. The response text
 * is not read on success, so fresh entries show only if they are already in
 * BankRepository.beneficiaries.
 */
package app.beneficiary;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.listener.ResponseListener;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.DialogBuilder;
import app.prefs.SessionStore;
import app.telnobex.beneficiary.BeneficiaryAdapter;
import app.main.transfer.network.ApiClient;
import app.main.transfer.repository.BankRepository;
import app.crash.CrashReporter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BeneficiaryListFragment extends Fragment implements ResponseListener {
    public static final String TAG = BeneficiaryListFragment.class.getSimpleName();
    public ResponseListener listener;
    public SessionStore session;
    /**
     * Replaced in onResult after each successful reload, so the search watcher always filters
     * whichever adapter is currently bound.
     */
    public BeneficiaryAdapter adapter;
    public View rootView;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;
    public EditText searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays closed when the screen opens, even
        // though the layout contains a search EditText.
        getActivity().getWindow().setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Built from the host activity; loadBeneficiaries reads the token, customer id, format
        // value and URL parts from it.
        session = new SessionStore(getActivity());
        // Requests are sent with this field as the callback, so their replies come back to
        // onResult below.
        listener = BeneficiaryListFragment.this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list layout is chosen only if the shared list has entries now. With zero entries the
        // tab2_fragment layout is used and searchText, refreshLayout, listView and adapter all
        // stay null, so no search or refresh is wired.
        if (BankRepository.beneficiaries.size() > 0) {
            rootView = inflater.inflate(R.layout.fragment_allbeneficiaries_eko, container, false);
            searchText = (EditText) rootView.findViewById(R.id.searchtext);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swirefersh);
            refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
            listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
            // Receives the static list itself plus two listeners taken from AppConfig, so the rows
            // reflect BankRepository.beneficiaries as it stands here.
            adapter = new BeneficiaryAdapter(getActivity(), BankRepository.beneficiaries, AppConfig.beneficiaryListener,
                    AppConfig.transferListener);
            listView.setAdapter(adapter);

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit refilters from the whole box text, lowercased with the default
                    // locale; typing "Ram" passes "ram" to adapter.filter.
                    adapter.filter(searchText.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
            try {
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadBeneficiaries();
                    }
                });

            } catch (Exception e) {
                refreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        } else {
            rootView = inflater.inflate(R.layout.tab2_fragment, container, false);
        }
        return rootView;
    }

    public void loadBeneficiaries() {
        try {
            if (ConnectivityChecker.isConnected(getActivity())) {
                // loader swipe refresh sart
                refreshLayout.setRefreshing(true);
                // Both the keys and the values come from SessionStore, giving three entries:
                // token, customer id and format.
                Map<String, String> params = new HashMap<String, String>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getCustId(), session.getCustomerId2());
                params.put(session.getFormatParam(), session.getJsonFile());
                // The URL is the plain concatenation of domain, service path and the recipients
                // endpoint from the session.
                ApiClient.getInstance(getActivity()).sendRequest(listener, session.getDomain()
                        + session.getEkoWs() + session.getEkoGetAllRecipients(), params);
            } else {
// loader swipe refresh stop
                refreshLayout.setRefreshing(false);

                // Offline path: the spinner is already stopped and a non-cancelable warning dialog
                // is shown; both button callbacks are empty.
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
     * result is a status code: "0" means success and triggers a rebind, while any other value
     * shows response as the dialog message.
     */
    @Override
    public void onResult(String result, String response) {
        try {
// loader swipe refresh stop
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            if (result.equals("0")) {

                // Looked up again from rootView rather than trusting the field, then given a new
                // adapter built from the current static list.
                listView = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
                BeneficiaryAdapter newAdapter = new BeneficiaryAdapter(getActivity(), BankRepository.beneficiaries, AppConfig.beneficiaryListener,
                        AppConfig.transferListener);
                listView.setAdapter(newAdapter);
                // Keeping the field in step matters because the TextWatcher calls adapter.filter;
                // without this, search would act on the old adapter.
                adapter = newAdapter;


            } else

            {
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
            e.printStackTrace();
            CrashReporter.getInstance().log(TAG);
            CrashReporter.getInstance().recordException(e);
        }

    }


}
