/*
 * Builds its list view in code with no layout file. It reads the registry once, when the view is
 * created, so a later change to the registry's reference does not reach a page already built.
 */
package core.app.rbl.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.lib.rbl.registry.RblDmrRegistry;
import app.telnobex.model.Beneficiary;

import java.util.ArrayList;
import java.util.List;

/**
 * The RBL remitter's beneficiaries tab: one row per beneficiary in RblDmrRegistry.beneficiaries
 * (loaded by the tabs screen), its name over its bank, account number and IFSC. The tabs screen
 * builds the page again when the list is reloaded.
 */
public class BeneficiariesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null registry list becomes an empty one, so the page shows no rows instead of failing
        // in the adapter.
        List<Beneficiary> beneficiaries = RblDmrRegistry.beneficiaries != null
                ? RblDmrRegistry.beneficiaries : new ArrayList<Beneficiary>();
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<Beneficiary>(requireContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, beneficiaries) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 from the
                // item's toString; both lines are then overwritten below.
                View row = super.getView(position, convertView, parent);
                // Both lines are set on every call, recycled rows included, so no text from an
                // earlier beneficiary remains. The second line joins bank, account number and IFSC
                // with two spaces between each.
                Beneficiary beneficiary = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(beneficiary.getNickname());
                ((TextView) row.findViewById(android.R.id.text2)).setText(beneficiary.getBank() + "  "
                        + beneficiary.getAccountNumber() + "  " + beneficiary.getIfsc());
                return row;
            }
        });
        return listView;
    }
}
