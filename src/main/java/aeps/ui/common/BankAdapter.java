/*
 * RecyclerView adapter that shows one row per Bank with its name and reports taps to a listener.
 * onCreateViewHolder inflates the item layout, and the ViewHolder finds its views.
 * onBindViewHolder fills a row from the list and wires its click. updateBanks swaps in a new list,
 * such as a filtered one, and redraws every row.
 */
package aeps.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aeps.Ids;
import aeps.Layouts;

import com.clareinfotech.aepssdk.data.Bank;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder>  {

    public List<Bank> banks;

    /**
     * Receives the Bank of the tapped row.
     */
    public final OnBankItemClickListener onBankItemClickListener;

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView bankNameView;

        public final TextView getBankNameView() {
            return this.bankNameView;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The image view is looked up only to confirm the layout has it; a missing view makes
            // the check throw.
            Intrinsics.checkNotNullExpressionValue(itemView.findViewById(Ids.bankImageView), "itemView.bankImageView");
            TextView nameView = (TextView) itemView.findViewById(Ids.bankNameTextView);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.bankNameTextView");
            this.bankNameView = nameView;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are recycled, so the text and click listener are reset on every bind. The listener
        // captures this bank, not the position, so a tap reports the bank shown when the row was
        // bound.
        final com.clareinfotech.aepssdk.data.Bank bank = this.banks.get(position);
        holder.getBankNameView().setText((CharSequence)bank.getBank_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                BankAdapter.getOnBankItemClickListener(BankAdapter.this).onBankSelected(bank);
            }
        });
    }

    @Override
    public BankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_bank_selection,
                parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.banks.size();
    }

    public static final OnBankItemClickListener getOnBankItemClickListener(BankAdapter adapter) {
        return adapter.onBankItemClickListener;
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged rebinds all rows;
     * for example, filtering 40 banks down to 3 leaves getItemCount returning 3.
     */
    public final void updateBanks(List<Bank> filteredBanks) {
        Intrinsics.checkNotNullParameter(filteredBanks, "filteredBanks");
        this.banks = filteredBanks;
        notifyDataSetChanged();
    }

    public BankAdapter(Context context, List<Bank> banks,
                         OnBankItemClickListener onBankItemClickListener) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(banks, "banks");
        Intrinsics.checkNotNullParameter(onBankItemClickListener, "onBankItemClickListener");

        this.banks = banks;
        this.onBankItemClickListener = onBankItemClickListener;
    }

    public interface OnBankItemClickListener {

        void onBankSelected(Bank bank);
    }
}
