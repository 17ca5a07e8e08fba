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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the report menu as a grid. Which tiles appear depends on the session role and flags, and a
 * tapped tile opens the activity keyed by the entry's last field.
 */
public class TransactionReportsFragment2 extends Fragment implements View.OnClickListener {

    public static final String TAG = TransactionReportsFragment2.class.getSimpleName();

    public GridView gridView;
    public View rootView;
    public ReportMenuAdapter adapter;
    public String filterText = "";
    public SessionStore session;

    static {
        // Runs once when the class loads, before any instance exists, so the call applies no
        // matter which fragment instance is created first.
        e.b.k.g_2.B(true);
    }

    @Override
    public void C0() {
        super.C0();

    }


    /**
     * Fills the grid from buildMenuItems(). If the list is empty, the panel is hidden instead. Any
     * exception is printed and reported with TAG rather than thrown, so a failed build leaves the
     * grid empty.
     */
    public final void populateGrid() {
        try {
            // buildMenuItems() is called again here, in the adapter constructor and on every
            // click. Each call builds a fresh list from the current session, so the clicked
            // position only matches the shown tile while the role and flags are unchanged.
            if (buildMenuItems().size() > 0) {
                adapter = new ReportMenuAdapter(p(), buildMenuItems(), filterText);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The key read here is the fourth QueryOptions argument ("1" to "7"), not
                        // the tile's position. A tile can sit anywhere in the grid and still open
                        // the right screen.
                        String activity = buildMenuItems().get(position).getMaxRecords();

                        if (activity.equals("1")) {
                            N1(new Intent(p(), HistoryActivity.class));
                        } else if (activity.equals("2")) {
                            N1(new Intent(p(), DMRHistoryActivity.class));
                        } else if (activity.equals("3")) {
                            N1(new Intent(p(), TransactionActivity.class));
                        } else if (activity.equals("4")) {
                            N1(new Intent(p(), DownActivity.class));
                        } else if (activity.equals("5")) {
                            N1(new Intent(p(), OutActivity.class));
                        } else if (activity.equals("6")) {
                            N1(new Intent(p(), DownlineOutActivity.class));
                        } else if (activity.equals("7")) {
                            N1(new Intent(p(), WalletActivity.class));
                        } else {
                            // An unknown key opens nothing and also skips the transition below, so
                            // no animation is applied without a new activity.
                            return;
                        }
                        p().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

                    }
                });
            } else {
                // An empty list happens when the role matches none of the branches in
                // buildMenuItems(), or when building it threw.
                rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            h.h.b.j.c.a().c(TAG);
            h.h.b.j.c.a().d(e);
        }
    }

    // Menu entries depend on the user's role; the last argument selects the activity opened on click.
    public List<QueryOptions> buildMenuItems() {
        List<QueryOptions> list = new ArrayList<>();

        try {

            // A null role or flag throws here, and the catch below returns whatever was added
            // before the throw. That can be a partial menu.
            if (session.getRole().equals("API Member")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, Q().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, Q().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, Q().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, Q().getString(R.string.R_TRANSACTION_SEARCH), "3"));

            } else if (session.getRole().equals("SDealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, Q().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, Q().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, Q().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, Q().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, Q().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, Q().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, Q().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("MDealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, Q().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, Q().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, Q().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, Q().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, Q().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, Q().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, Q().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("Dealer")) {
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, Q().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, Q().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, Q().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, Q().getString(R.string.R_TRANSACTION_SEARCH), "3"));
                list.add(new QueryOptions((4), R.drawable.trans_downline, Q().getString(R.string.R_DOWNLINE_HISTORY), "4"));
                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, Q().getString(R.string.R_OUTSTANDINGS), "5"));
                    list.add(new QueryOptions((6), R.drawable.revenue, Q().getString(R.string.R_DOWNLINEOUTSTANDINGS), "6"));
                }
            } else if (session.getRole().equals("Vendor")) {
                // A Vendor gets no downline tiles: key 4 is never added, and with credit enabled
                // only key 5 is added, not key 6.
                list.add(new QueryOptions((7), R.drawable.qr_code_trans, Q().getString(R.string.R_QR_CODE_TRANS), "7"));
                list.add(new QueryOptions((1), R.drawable.trans_history, Q().getString(R.string.R_MAIN_HISTORY), "1"));
                if (session.getSeparateDmrBalance().equals("true")) {
                    list.add(new QueryOptions((2), R.drawable.trans_money_transfer, Q().getString(R.string.R_DMR_HISTORY), "2"));
                }
                list.add(new QueryOptions((3), R.drawable.trans_search, Q().getString(R.string.R_TRANSACTION_SEARCH), "3"));

                if (session.getCreditEnabled().equals("true")) {
                    list.add(new QueryOptions((5), R.drawable.ic_outstanding, Q().getString(R.string.R_OUTSTANDINGS), "5"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            h.h.b.j.c.a().c(TAG);
            h.h.b.j.c.a().d(e);
        }
        return list;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void r0(Context context) {
        super.r0(context);
    }

    @Override
    public void u0(Bundle savedInstanceState) {
        // The keyboard is hidden here, before super.u0(), and again in y0(), so it stays hidden
        // whichever step runs against the window.
        p().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.u0(savedInstanceState);
        // The session must exist before y0() calls populateGrid(), because buildMenuItems() reads
        // it unguarded.
        session = new SessionStore(p());
        h.m.a.b.d_2 instance = h.m.a.b.d_2.i();
        // Initialises the shared instance only once, even though every fragment instance reaches
        // this point.
        if (!instance.k()) {
            instance.j(h.m.a.b.e_2.a(p()));
        }
    }


    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        p().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The view is inflated with attachToRoot false, because the fragment returns it and the
        // framework attaches it.
        rootView = inflater.inflate(R.layout.fragment_transactions_reports, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The grid is filled synchronously during view creation, so rootView and gridView must be
        // assigned first. Otherwise populateGrid() fails inside its catch.
        populateGrid();
        return rootView;
    }


}
