/*
 * Builds a grid of report shortcuts from the logged-in user's role and two session flags, and
 * opens a matching report screen when a tile is tapped. onCreate() creates the SessionStore that
 * buildMenuItems() reads, so it must run before onCreateView() calls populateGrid().
 * populateGrid() passes the list from buildMenuItems() to a ReportMenuAdapter. Its click handler
 * calls buildMenuItems() again and maps the tapped entry's getMaxRecords() value, "1" to "7", to
 * an activity. An empty list hides the panelliner view instead of filling the grid.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatDelegate;

import app.adapter.ReportMenuAdapter;
import app.billing.QueryOptions;
import app.prefs.SessionStore;

import com.brirovo.R;
import com.brirovo.activity.DMRHistoryActivity;
import com.brirovo.activity.DownActivity;
import com.brirovo.activity.DownlineOutActivity;
import com.brirovo.activity.HistoryActivity;
import com.brirovo.activity.OutActivity;
import com.brirovo.activity.TransactionActivity;
import com.brirovo.activity.WalletActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class TransactionReportsFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Used as the breadcrumb text logged to Crashlytics before each exception this class records.
     */
    public static final String TAG = TransactionReportsFragment2.class.getSimpleName();

    public GridView gridView;
    public View rootView;
    public ReportMenuAdapter adapter;
    /**
     * Handed to the ReportMenuAdapter as its third argument; this class does not change it after
     * initialization.
     */
    public String filterText = "";
    /**
     * Created in onCreate(). If buildMenuItems() runs before that, the null session throws a
     * NullPointerException, which its catch logs, and it returns an empty list.
     */
    public SessionStore session;

    static {
        // Runs once when the class is loaded and turns on AppCompat's
        // vector-drawable-from-resources support for the whole process, not just for this
        // fragment.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * The menu list is built once for the size check and again for the adapter. Each call reads
     * the session anew, so both lists match only while the session values stay the same.
     */
    public final void populateGrid() {
        try {
            // The list is empty when the role matches none of the five checked, or when an
            // exception stops buildMenuItems() before its first add. In that case the else branch
            // runs.
            if (buildMenuItems().size() > 0) {
                adapter = new ReportMenuAdapter(getActivity(), buildMenuItems(), filterText);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position indexes a freshly built list, not the adapter's copy, so it
                        // points at the tapped tile only if the role and flags have not changed
                        // since the grid was filled. Example: a Dealer with separate DMR "true"
                        // and credit "false" gets keys 7, 1, 2, 3, 4. Tapping position 2 reads "2"
                        // and opens DMRHistoryActivity.
                        String activity = buildMenuItems().get(position).getMaxRecords();

                        if (activity.equals("1")) {
                            startActivity(new Intent(getActivity(), HistoryActivity.class));
                        } else if (activity.equals("2")) {
                            startActivity(new Intent(getActivity(), DMRHistoryActivity.class));
                        } else if (activity.equals("3")) {
                            startActivity(new Intent(getActivity(), TransactionActivity.class));
                        } else if (activity.equals("4")) {
                            startActivity(new Intent(getActivity(), DownActivity.class));
                        } else if (activity.equals("5")) {
                            startActivity(new Intent(getActivity(), OutActivity.class));
                        } else if (activity.equals("6")) {
                            startActivity(new Intent(getActivity(), DownlineOutActivity.class));
                        } else if (activity.equals("7")) {
                            startActivity(new Intent(getActivity(), WalletActivity.class));
                        } else {
                            // An unrecognised key returns here, so the transition override below
                            // runs only after an activity was actually started.
                            return;
                        }
                        // Sets the enter and exit animations for the activity just started;
                        // Android applies this only when it is called right after startActivity().
                        getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    }
                });
            } else {
                // With no tiles, the panelliner view is set to GONE and no adapter or click
                // listener is installed on the grid.
                rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // Any exception during setup is printed, logged with the class tag and reported to
            // Crashlytics; the grid is left as it was.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Menu entries depend on the user's role; the last argument selects the activity opened on click.
    public List<QueryOptions> buildMenuItems() {
        // The order of the add() calls is the tile order on screen, and the click handler depends
        // on that same order when it rebuilds the list. "API Member" gets keys 7, 1, (2), 3.
        // SDealer, MDealer and Dealer also get 4 and, with credit enabled, 5 and 6. Vendor gets 5
        // with credit, but not 4 or 6.
        List<QueryOptions> list = new ArrayList<>();

        try {

            // Roles are matched by exact, case-sensitive string equality. Any other role falls
            // through every branch and yields an empty list.
            if (session.getRole().equals("API Member")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, getResources().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, getResources().getString(R.string.R_MAIN_HISTORY), "1"));
                // The DMR history tile appears only when the session flag is exactly the string
                // "true"; values such as "TRUE" or "1" leave it out.
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, getResources().getString(R.string.R_TRANSACTION_SEARCH), "3"));

            } else if (session.getRole().equals("SDealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, getResources().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, getResources().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, getResources().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                // Enabling credit adds both outstanding tiles together: key 5 for the user and key
                // 6 for the downline.
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("MDealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, getResources().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, getResources().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, getResources().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("Dealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, getResources().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, getResources().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, getResources().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, getResources().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("Vendor")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, getResources().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, getResources().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, getResources().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, getResources().getString(R.string.R_TRANSACTION_SEARCH), "3"));

                // Vendors can get the outstanding tile (key 5) but never the downline tiles (keys
                // 4 and 6).
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, getResources().getString(R.string.R_OUTSTANDINGS), "5"));
                }
            }
        } catch (Exception e) {
            // A failure partway through, such as a null flag from the session, keeps the tiles
            // added so far, and that partial list is returned.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden for the host window; the fragment is already attached
        // here, so getActivity() returns its host. onCreateView() sets the same mode again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        // Must be created before onCreateView(), because populateGrid() reads it through
        // buildMenuItems().
        session = new SessionStore(getActivity());
        ImageLoader instance = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialized only if no earlier caller
        // has done so.
        if (!instance.isInited()) {
            instance.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_transactions_reports, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Called after gridView and rootView are set, because populateGrid() installs the adapter
        // on the grid and uses rootView when the list is empty.
        populateGrid();
        return rootView;
    }


}
