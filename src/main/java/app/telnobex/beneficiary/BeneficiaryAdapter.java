/*
 * Shows a remitter's saved bank beneficiaries in a sticky-header list and turns the three buttons
 * on each row into actions. getView() binds a Beneficiary to a recycled row and tags each button
 * with its row position. onClick() reads that tag back and does one of three things: confirms and
 * opens IPayOTPActivity to validate, opens IPayTransferActivity with the beneficiary's details, or
 * confirms a delete. A confirmed delete stores the id in selectedId and calls
 * submitBeneficiaryRequest(), whose response comes back to onResult(). On "SEND", onResult() opens
 * the OTP screen in delete mode for that id. filter() rebuilds the shown list from originalItems
 * by substring match.
 */
package app.telnobex.beneficiary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.R;
import com.brirovo.telnobex.activity.IPayOTPActivity;
import com.brirovo.telnobex.activity.IPayTransferActivity;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.telnobex.model.Beneficiary;
import app.telnobex.requests.ApiClient;
import app.core.listener.DataListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import androidx.core.content.ContextCompat;

/**
 * Extends ArrayAdapter<String> but overrides getCount() and getView() to work on the Beneficiary
 * list, so row data comes from items, not from any String array.
 */
public class BeneficiaryAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener {
    public static final String TAG = BeneficiaryAdapter.class.getSimpleName();
    /**
     * The list passed to the constructor, held directly rather than copied. filter() clears and
     * refills this same object, so the caller's list changes with it.
     */
    public List<Beneficiary> items;
    public LayoutInflater inflater;
    public final Context context;
    /**
     * Set when a delete is confirmed and read in onResult(). It holds the most recently confirmed
     * delete, which is the id the OTP screen receives.
     */
    public String selectedId = "";
    public ProgressDialog progressDialog;
    public ResponseListener listener;
    public Intent intent;
    public SessionStore session;
    /**
     * A copy taken at construction, and the set that filter() always searches. Example: filtering
     * with "ab" and then "a" still finds rows that the first filter removed.
     */
    public List<Beneficiary> originalItems;
    public List<Beneficiary> snapshotItems;

    public BeneficiaryAdapter(
            final Context context,
            List<Beneficiary> items,
            DataListener IpayListener,
            DataListener paysprintListener) {
        this.context = context;
        this.items = items;
        // Responses from submitBeneficiaryRequest() come back to this adapter's onResult().
        this.listener = this;
        session = new SessionStore(this.context);
        progressDialog = new ProgressDialog(this.context);
        // The progress dialog cannot be dismissed by the user. Only dismissProgress() closes it,
        // and onResult() calls that first.
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The full list is copied before any filter runs, which is what lets an empty filter text
        // restore every row.
        originalItems = new ArrayList<>();
        originalItems.addAll(this.items);
        snapshotItems = new ArrayList<>();
        snapshotItems.addAll(this.items);
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getHeaderId(int position) {
        // Groups rows by hundreds: positions 0-99 share header id 0 and 100-199 share id 1, so
        // headers change only once every hundred rows.
        return position / 100;
    }

    @Override
    public int getCount() {
        // Counts the current, possibly filtered, items list, so after filter() the list view shows
        // only the matching rows.
        return items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final BeneficiaryViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_ipaybenef, parent, false);
            // well set up the ViewHolder

            holder = new BeneficiaryViewHolder();
            holder.nickname = view.findViewById(R.id.nickname);
            holder.activeIcon = view.findViewById(R.id.active);
            holder.bankName = view.findViewById(R.id.bank);
            holder.ifsc = view.findViewById(R.id.ifsc);
            holder.accountNumber = view.findViewById(R.id.accountnumber);
            holder.lastSuccessDate = view.findViewById(R.id.last_success_date);
            holder.lastSuccessName = view.findViewById(R.id.last_success_name);
            holder.lastSuccessImps = view.findViewById(R.id.last_success_imps);
            holder.validateButton = view.findViewById(R.id.validates);
            holder.transferButton = view.findViewById(R.id.trans);
            holder.deleteButton = view.findViewById(R.id.del);

            // This adapter is the single listener for all three buttons on every row, so it is
            // attached only when a row is first inflated; recycled rows keep it.
            holder.validateButton.setOnClickListener(this);
            holder.transferButton.setOnClickListener(this);
            holder.deleteButton.setOnClickListener(this);
            // store the holder with the view.
            view.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time
            // just use the viewHolder
            holder = (BeneficiaryViewHolder) view.getTag();
        }
        try {
            // The getter results are compared with equals(), so a null active or IMPS value throws
            // here. The exception is logged below, and any fields not yet set keep what the
            // recycled row showed before.
            if (items.size() > 0 && items != null) {
                holder.nickname.setText(items.get(position).getNickname());
                // An active beneficiary ("1") gets the active icon and the transfer button. Any
                // other value shows the validate button instead, so each row shows exactly one of
                // transfer or validate.
                if (items.get(position).getActive().equals("1")) {
                    holder.activeIcon.setVisibility(View.VISIBLE);
                    holder.transferButton.setVisibility(View.VISIBLE);
                    holder.validateButton.setVisibility(View.GONE);
                } else {
                    holder.activeIcon.setVisibility(View.GONE);
                    holder.transferButton.setVisibility(View.GONE);
                    holder.validateButton.setVisibility(View.VISIBLE);
                }
                holder.bankName.setText(items.get(position).getBank());
                holder.ifsc.setText(items.get(position).getIfsc());
                holder.accountNumber.setText(items.get(position).getAccountNumber());
                holder.lastSuccessDate.setText(items.get(position).getLastSuccessDate());
                holder.lastSuccessName.setText(items.get(position).getLastSuccessName());
                // "1" is shown as IMPS, "0" as NEFT, and any other value as N/A.
                if (items.get(position).getLastSuccessImps().equals("1")) {
                    holder.lastSuccessImps.setText("IMPS");
                } else if (items.get(position).getLastSuccessImps().equals("0")) {
                    holder.lastSuccessImps.setText("NEFT");
                } else {
                    holder.lastSuccessImps.setText("N/A");
                }
                // Tags are rewritten on every bind because recycled views move between positions;
                // onClick() reads them back to find the row.
                holder.validateButton.setTag(position);
                holder.transferButton.setTag(position);
                holder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }

    @Override
    public View getHeaderView(final int position, View headerView, final ViewGroup parent) {

        HeaderHolder header;
        // The header is inflated from list_header and returned unchanged; nothing
        // position-specific is bound to it.
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            header = new HeaderHolder();
            headerView.setTag(header);
        } else {
            header = (HeaderHolder) headerView.getTag();
        }

        return headerView;
    }

    public static class BeneficiaryViewHolder {
        public TextView nickname;
        public ImageView activeIcon;
        public TextView bankName;
        public TextView ifsc;
        public TextView accountNumber;
        public TextView lastSuccessDate;
        public TextView lastSuccessName;
        public TextView lastSuccessImps;
        public TextView validateButton;
        public TextView transferButton;
        public TextView deleteButton;
    }

    public static class HeaderHolder {
    }

    /**
     * Both sides are lower-cased with the default locale, so matching ignores case. The else-if
     * chain adds each row at most once. Example: "sbi" keeps a row whose bank is "SBI" even when
     * its nickname does not match.
     */
    public void filter(final String charText) {
        try {
            final String text = charText.toLowerCase(Locale.getDefault());
            // The list is cleared first, so if an exception stops the loop, the list holds only
            // the matches found so far when it is logged.
            items.clear();
            if (text.length() == 0) {
                items.addAll(originalItems);
            } else {
                for (final Beneficiary wp : originalItems) {
                    if (wp.getNickname().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(wp);
                    } else if (wp.getBank().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(wp);
                    } else if (wp.getIfsc().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(wp);
                    } else if (wp.getAccountNumber().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(wp);

                    }
                }
            }
            // Tells the list view to redraw from the refilled items.
            notifyDataSetChanged();
        } catch (final Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The isShowing() guard makes repeated calls harmless.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(final String resp, final String type) {
        try {
            // Dismissed before either branch, so the non-cancelable progress dialog closes
            // whatever the response is.
            dismissProgress();
            // "SEND" is the only response treated as success. The OTP screen gets the id saved in
            // selectedId with the delete extra "true", and the host activity is finished, so it
            // leaves the back stack.
            if (resp.equals("SEND")) {
                intent = new Intent(context, IPayOTPActivity.class);
                intent.putExtra(AppConfig.IPAY_OTP_BENEFICIARY_ID, selectedId);
                intent.putExtra(AppConfig.IPAY_OTP_DELETE, "true");
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else {
                DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                dialog.setTitle(context.getString(R.string.oops));
                // Any other response is shown with type as the dialog message; both buttons have
                // empty callbacks.
                dialog.setMessage(type);
                dialog.setNegativeButtonText(context.getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_SECONDARY_COLOR));
                dialog.setPositiveButtonText(context.getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Guarded by isShowing(), so a second call while the dialog is up does not show it again.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        try {

            // The tag is the Integer set in getView(); the cast unboxes it to the row's position.
            final int position = (int) view.getTag();

            // Only the three button ids are handled; a click from any other view does nothing.
            switch (view.getId()) {


                case R.id.validates:
                    DialogBuilder.PopupDialogBuilder validateDialog = new DialogBuilder.PopupDialogBuilder(context);
                    validateDialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                    validateDialog.setTitle(context.getResources().getString(R.string.title));
                    validateDialog.setMessage(context.getResources().getString(R.string.ACTIVE));
                    validateDialog.setNegativeButtonText(context.getResources().getString(R.string.no));
                    validateDialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_SECONDARY_COLOR));
                    validateDialog.setPositiveButtonText(context.getResources().getString(R.string.yes));
                    validateDialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                    validateDialog.setAnimation(DialogAnimation.POP);
                    validateDialog.setCancelable(false);
                    validateDialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    validateDialog.onPositiveClicked(new DialogCallback() {
                        @Override
                        public void onClick() {
                            // The item is read when Yes is pressed. Because filter() can replace
                            // items, the position refers to whatever list is current then. The
                            // context must be an Activity for the casts below; otherwise the cast
                            // throws and the exception is only logged. The delete extra is "false"
                            // here, unlike the delete path's "true".
                            Intent otpIntent = new Intent(context, IPayOTPActivity.class);
                            otpIntent.putExtra(AppConfig.IPAY_OTP_BENEFICIARY_ID, items.get(position).getId());
                            otpIntent.putExtra(AppConfig.IPAY_OTP_DELETE, "false");
                            ((Activity) context).startActivity(otpIntent);
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    });
                    validateDialog.onNegativeClicked(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    validateDialog.show();

                    break;
                case R.id.trans:
                    // The transfer screen receives the beneficiary's id, nickname, account number,
                    // bank and IFSC as extras, and the host activity is then finished.
                    Intent transferIntent = new Intent(context, IPayTransferActivity.class);
                    transferIntent.putExtra(AppConfig.IPAY_BENEFICIARY_ID, items.get(position).getId());
                    transferIntent.putExtra(AppConfig.IPAY_BENEFICIARY_NAME, items.get(position).getNickname());
                    transferIntent.putExtra(AppConfig.IPAY_BENEFICIARY_ACCOUNT, items.get(position).getAccountNumber());
                    transferIntent.putExtra(AppConfig.IPAY_BENEFICIARY_BANK, items.get(position).getBank());
                    transferIntent.putExtra(AppConfig.IPAY_BENEFICIARY_IFSC, items.get(position).getIfsc());
                    ((Activity) context).startActivity(transferIntent);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    break;
                case R.id.del:
                    DialogBuilder.PopupDialogBuilder deleteDialog = new DialogBuilder.PopupDialogBuilder(context);
                    deleteDialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                    deleteDialog.setTitle(context.getResources().getString(R.string.are));
                    deleteDialog.setMessage(context.getResources().getString(R.string.del));
                    deleteDialog.setNegativeButtonText(context.getResources().getString(R.string.no));
                    deleteDialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_SECONDARY_COLOR));
                    deleteDialog.setPositiveButtonText(context.getResources().getString(R.string.yes));
                    deleteDialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                    deleteDialog.setAnimation(DialogAnimation.POP);
                    deleteDialog.setCancelable(false);
                    deleteDialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                    deleteDialog.onPositiveClicked(new DialogCallback() {
                        @Override
                        public void onClick() {
                            // The id is stored in the field so onResult() can pass it on to the
                            // OTP screen.
                            selectedId = items.get(position).getId();
                            // submitBeneficiaryRequest() checks the connection first; the id also
                            // stays in selectedId for onResult().
                            submitBeneficiaryRequest(selectedId);
                        }
                    });
                    deleteDialog.onNegativeClicked(new DialogCallback() {
                        @Override
                        public void onClick() {

                        }
                    });
                    deleteDialog.show();


                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Sends the removal request only when AppHolder.secondary reports a connection. Otherwise it
     * shows an offline dialog, and onResult() is not called.
     */
    public final void submitBeneficiaryRequest(String selectedId) {
        try {
            if (AppHolder.secondary.isConnected(context)) {
                progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
                // Shown before the request is sent; onResult() dismisses it when the response
                // arrives.
                showProgress();

                // The parameter names also come from the session, not from literals. The
                // beneficiary id is the method argument, which shadows the selectedId field but is
                // passed the same value by the delete dialog.
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getRemitterId(), session.getIpayId());
                params.put(session.getBeneficiaryId(), selectedId);
                params.put(session.getFormatParam(), session.getJsonFile());

                // The URL is the domain, the web-service path and the remove path joined with no
                // separator added here. The response goes to listener, which is this adapter, so
                // onResult() handles it.
                ApiClient.getInstance(context).sendRequest(listener, session.getDomain() + session.getIpayWs() + session.getIpayBeneficiaryRemoveUrl(), params);
            } else {
                DialogBuilder.PopupDialogBuilder dialog = new DialogBuilder.PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                dialog.setTitle(context.getString(R.string.oops));
                dialog.setMessage(context.getString(R.string.no_internet_connection));
                dialog.setNegativeButtonText(context.getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.DIALOG_SECONDARY_COLOR));
                dialog.setPositiveButtonText(context.getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.DIALOG_PRIMARY_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            // Exceptions are printed, logged and reported to Crashlytics; no dialog is shown for
            // them.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
