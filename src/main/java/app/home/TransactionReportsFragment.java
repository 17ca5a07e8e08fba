/*
 * Builds a grid of report shortcuts whose entries depend on the session's role and flags, and
 * opens the matching screen when a tile is tapped. onCreate prepares the session and initialises
 * the shared ImageLoader once. onCreateView inflates the layout and calls setupGrid, which gets
 * the entries from buildMenuItems, binds them to a ReportMenuAdapter and installs the click
 * handler. The handler rebuilds the list on every tap and routes on the tapped entry's string
 * code, "1" to "5". When the role yields no entries, the whole panel is hidden.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReportMenuAdapter;
import app.billing.QueryOptions;
import app.prefs.SessionStore;
import com.brirovo.R;
import com.brirovo.activity.AccountFillsActivity;
import com.brirovo.activity.BankDetailsActivity;
import com.brirovo.activity.CommActivity;
import com.brirovo.activity.DMRAccountFillsActivity;
import com.brirovo.activity.UserPaymentRequestActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TransactionReportsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = TransactionReportsFragment.class.getSimpleName();
    public View rootView;
    public SessionStore session;
    public GridView gridView;
    public ReportMenuAdapter adapter;
    /**
     * Passed to ReportMenuAdapter. Nothing in this class assigns it, so it stays empty.
     */
    public String query = "";

    static {
        // Runs once when the class loads and sets a process-wide AppCompat flag. The flag lets
        // vector drawables referenced from resources be inflated on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());

        Context context = getActivity();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The singleton is configured only if no earlier code has done so. The first caller's
        // configuration wins and later fragments reuse it.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transactions_reports, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        setupGrid();
        return rootView;
    }

    public final void setupGrid() {
        try {
            // Each call to buildMenuItems builds a fresh list from the session, so the size check
            // and the bound items come from separate calls.
            if (buildMenuItems().size() > 0) {
                List<QueryOptions> items = buildMenuItems();
                adapter = new ReportMenuAdapter(getActivity(), items, query);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, final View view,
                                            int position, final long id) {
                        // Rebuilds the list and indexes it by the tapped position. The index
                        // matches the tile only while the role and flags read the same as when the
                        // grid was bound.
                        final String opt = buildMenuItems().get(position).getMaxRecords();
                        // Each code opens one screen with the same slide animation. A code outside
                        // "1" to "5" does nothing.
                        if (opt.equals("1")) {
                            startActivity(new Intent(getActivity(), BankDetailsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (opt.equals("2")) {
                            startActivity(new Intent(getActivity(), AccountFillsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (opt.equals("3")) {
                            startActivity(new Intent(getActivity(), DMRAccountFillsActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (opt.equals("4")) {
                            startActivity(new Intent(getActivity(), UserPaymentRequestActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (opt.equals("5")) {
                            startActivity(new Intent(getActivity(), CommActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }
                });
            } else {
                // An empty list means the role matched none of the known values, so the panel is
                // removed from the layout instead of showing an empty grid.
                rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Entries are added in the fixed order bank ("1"), commission ("5"), account fills ("2"), then
     * the optional DMR fills ("3") and user payment request ("4"). The last constructor argument
     * of each entry uses the same strings the click handler compares. For example, an SDealer with
     * the DMR flag "false" and the request flag "true" gets four entries: bank, commission,
     * account fills and user payment request.
     */
    public List<QueryOptions> buildMenuItems() {
        List<QueryOptions> options = new ArrayList<>();
        try {
            // Roles are compared exactly and case-sensitively. If getRole returned null, the
            // exception would be caught below and an empty list returned.
            if (session.getRole().equals("API Member")) {
                options.add(new QueryOptions(1, R.drawable.other_bank, getResources().getString(R.string.O_BANK), "1"));
                options.add(new QueryOptions(5, R.drawable.ic_commission_new, getResources().getString(R.string.O_COMM), "5"));
                options.add(new QueryOptions(2, R.drawable.trans_account_fill, getResources().getString(R.string.O_ACCOUNT_FILLS), "2"));

                // Only the exact string "true" adds the DMR entry. A value such as "TRUE" or "1"
                // leaves it out.
                if (session.getSeparateDmrBalance().equals("true")) {
                    options.add(new QueryOptions(3, R.drawable.trans_account_fill, getResources().getString(R.string.O_DMR_ACCOUNT_FILLS), "3"));
                }
            } else if (session.getRole().equals("SDealer")) {
                options.add(new QueryOptions(1, R.drawable.other_bank, getResources().getString(R.string.O_BANK), "1"));
                options.add(new QueryOptions(5, R.drawable.ic_commission_new, getResources().getString(R.string.O_COMM), "5"));
                options.add(new QueryOptions(2, R.drawable.trans_account_fill, getResources().getString(R.string.O_ACCOUNT_FILLS), "2"));

                if (session.getSeparateDmrBalance().equals("true")) {
                    options.add(new QueryOptions(3, R.drawable.trans_account_fill, getResources().getString(R.string.O_DMR_ACCOUNT_FILLS), "3"));
                }
                // The user payment request entry is offered only to SDealer, MDealer and Dealer,
                // and only when this flag is exactly "true".
                if (session.getRequestFlag().equals("true")) {
                    options.add(new QueryOptions(4, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "4"));
                }
            } else if (session.getRole().equals("MDealer")) {
                options.add(new QueryOptions(1, R.drawable.other_bank, getResources().getString(R.string.O_BANK), "1"));
                options.add(new QueryOptions(5, R.drawable.ic_commission_new, getResources().getString(R.string.O_COMM), "5"));
                options.add(new QueryOptions(2, R.drawable.trans_account_fill, getResources().getString(R.string.O_ACCOUNT_FILLS), "2"));

                if (session.getSeparateDmrBalance().equals("true")) {
                    options.add(new QueryOptions(3, R.drawable.trans_account_fill, getResources().getString(R.string.O_DMR_ACCOUNT_FILLS), "3"));
                }
                if (session.getRequestFlag().equals("true")) {
                    options.add(new QueryOptions(4, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "4"));
                }
            } else if (session.getRole().equals("Dealer")) {
                options.add(new QueryOptions(1, R.drawable.other_bank, getResources().getString(R.string.O_BANK), "1"));
                options.add(new QueryOptions(5, R.drawable.ic_commission_new, getResources().getString(R.string.O_COMM), "5"));
                options.add(new QueryOptions(2, R.drawable.trans_account_fill, getResources().getString(R.string.O_ACCOUNT_FILLS), "2"));

                if (session.getSeparateDmrBalance().equals("true")) {
                    options.add(new QueryOptions(3, R.drawable.trans_account_fill, getResources().getString(R.string.O_DMR_ACCOUNT_FILLS), "3"));
                }
                if (session.getRequestFlag().equals("true")) {
                    options.add(new QueryOptions(4, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "4"));
                }
            } else if (session.getRole().equals("Vendor")) {
                options.add(new QueryOptions(1, R.drawable.other_bank, getResources().getString(R.string.O_BANK), "1"));
                options.add(new QueryOptions(5, R.drawable.ic_commission_new, getResources().getString(R.string.O_COMM), "5"));
                options.add(new QueryOptions(2, R.drawable.trans_account_fill, getResources().getString(R.string.O_ACCOUNT_FILLS), "2"));

                if (session.getSeparateDmrBalance().equals("true")) {
                    options.add(new QueryOptions(3, R.drawable.trans_account_fill, getResources().getString(R.string.O_DMR_ACCOUNT_FILLS), "3"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // If an exception occurs partway through, the entries added before it are still returned,
        // so the grid can show a partial menu.
        return options;

    }

    /**
     * Required by View.OnClickListener. The body is empty, so any click routed here does nothing.
     */
    @Override
    public void onClick(View view) {
    }
}
