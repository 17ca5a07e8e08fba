/*
 * Creates a sticky-header list in code over the registry's transfers, read once per view. It also
 * wires a click handler that turns a failed transfer into an Intent for RBLRefundActivity. The
 * handler reads the tapped position from the same list the adapter shows.
 */
package core.app.rbl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brirovo.rbldmr.activity.RBLRefundActivity;

import app.adapter.DmrHistoryAdapter;
import app.billing.Transaction;
import app.common.AppConfig;
import app.lib.rbl.registry.RblDmrRegistry;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The RBL remitter's transactions tab: the transfers in RblDmrRegistry.transactions (loaded by the
 * tabs screen) shown as DMR history rows. Tapping a failed transfer opens the refund screen for
 * it. A row is read from Transaction as: reference the transaction reference number, externalId
 * the acknowledgement number, code the beneficiary code, totalAmount the amount, type the
 * remittance type, productName the bank, number the account number and extraInfo the IFSC.
 */
public class TransactionsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so the click handler can capture it. A null registry list becomes empty,
        // leaving nothing to tap.
        final List<Transaction> transactions = RblDmrRegistry.transactions != null
                ? RblDmrRegistry.transactions : new ArrayList<Transaction>();
        StickyListHeadersListView listView = new StickyListHeadersListView(requireContext());
        listView.setAdapter(new DmrHistoryAdapter(requireContext(), transactions, null, "", "", "", ""));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Transaction transfer = transactions.get(position);
                // Only a status of FAILED, in any case such as "failed", opens the refund screen.
                // A tap on any other status, or on a null one, does nothing.
                if ("FAILED".equalsIgnoreCase(transfer.getOrderStatus())) {
                    Intent refund = new Intent(getActivity(), RBLRefundActivity.class);
                    // Keys and values do not share names: the reference goes under
                    // EXTRA_OTP_REQUEST_ID, externalId under EXTRA_CUSTOMER_ID, code under
                    // EXTRA_PAYEE_ID and type under EXTRA_ACCOUNT_TYPE.
                    refund.putExtra(AppConfig.EXTRA_OTP_REQUEST_ID, transfer.getReference());
                    refund.putExtra(AppConfig.EXTRA_CUSTOMER_ID, transfer.getExternalId());
                    refund.putExtra(AppConfig.EXTRA_PAYEE_ID, transfer.getCode());
                    refund.putExtra(AppConfig.EXTRA_AMOUNT, transfer.getTotalAmount());
                    refund.putExtra(AppConfig.EXTRA_ACCOUNT_TYPE, transfer.getType());
                    refund.putExtra(AppConfig.EXTRA_BANK_NAME, transfer.getProductName());
                    refund.putExtra(AppConfig.EXTRA_ACCOUNT_NUMBER, transfer.getNumber());
                    refund.putExtra(AppConfig.EXTRA_IFSC_CODE, transfer.getExtraInfo());
                    startActivity(refund);
                }
            }
        });
        return listView;
    }
}
