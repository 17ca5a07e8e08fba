/*
 * onCreateView reads the static list once and builds a StickyListHeadersListView in code, without
 * a layout resource, so later changes to the list show only after the page is created again.
 */
package app.ipay.beneficiary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.adapter.DmrHistoryAdapter;
import app.billing.Transaction;
import com.app.ipay.registry.BankRegistry;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The IPay remitter's transactions tab: the IMPS/NEFT transfers in BankRegistry.transactions
 * (loaded by the tabs screen) shown as DMR history rows. The tabs screen builds the page again
 * when the history is reloaded.
 */
public class ImpsTransactionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Before the history has loaded the list is null, and the page then shows no rows instead
        // of failing.
        List<Transaction> transactions = BankRegistry.transactions != null
                ? BankRegistry.transactions : new ArrayList<Transaction>();
        StickyListHeadersListView listView = new StickyListHeadersListView(requireContext());
        // The view gets a new adapter every time it is created; no adapter is kept on the
        // fragment.
        listView.setAdapter(new DmrHistoryAdapter(requireContext(), transactions, null, "", "", "", ""));
        return listView;
    }
}
