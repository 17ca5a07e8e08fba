/*
 * Lists payment requests, held as Account records, in a RecyclerView and lets the user delete one
 * after confirming it in a popup. A delete click builds a confirmation dialog whose positive
 * action passes the row's account name to submitRequest. That method shows a progress dialog and
 * posts the delete through ApiRequester with the session's token and parameters, or shows a
 * no-connection popup when offline. The response arrives in onResult, which hides the progress
 * dialog, asks the RefreshListener to reload on SUCCESS, and shows a popup styled for the status.
 * Binding maps Account getters onto row fields and reformats the timestamp held in the account
 * role.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.request.ApiRequester;
import app.billing.Account;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.listener.RefreshListener;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for payment-request rows. It is also its own ResponseListener, so the
 * result of the delete call comes back to onResult in this class.
 */
public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.RequestViewHolder> implements ResponseListener {

    /**
     * This tag is written to the crash log before each exception this adapter records.
     */
    private final static String MY_REQUEST_TAG = "m";
    private final Context context;
    private List<Account> items;
    private SessionStore session;
    private ResponseListener callback;
    /**
     * Asked to reload after a successful delete; it is always called with three nulls.
     */
    private RefreshListener navigator;
    private ProgressDialog progressDialog;
    /**
     * Both lists are copies taken once in the constructor; rows are counted and bound from items
     * instead.
     */
    private List<Account> cachedItems;
    private List<Account> allItems;

    /**
     * Non-static, so each holder reads the adapter's context and items and calls submitRequest
     * directly.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView amount, mode, type, status, time, info;
        private TextView delete;

        RequestViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amt);
            mode = itemView.findViewById(R.id.mode);
            type = itemView.findViewById(R.id.type);
            status = itemView.findViewById(R.id.status);
            time = itemView.findViewById(R.id.time);
            info = itemView.findViewById(R.id.info);
            delete = itemView.findViewById(R.id.delete);
            // Only the delete view gets a click listener, and the holder itself is that listener.
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.delete: {
                        // Nothing is sent on the click itself; the delete waits for the positive
                        // button of this non-cancelable confirmation.
                        PopupDialogBuilder alertDialog = new PopupDialogBuilder(context);
                        alertDialog.setHeaderColor(Color.parseColor(AppConfig.WARNING_COLOR));
                        alertDialog.setTitle(context.getString(R.string.are));
                        alertDialog.setMessage(context.getString(R.string.delete_my));
                        alertDialog.setNegativeText(context.getResources().getString(R.string.no));
                        alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                        alertDialog.setPositiveText(context.getResources().getString(R.string.yes));
                        alertDialog.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                        alertDialog.setAnimation(DialogAnimation.POP);
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        alertDialog.setPositiveCallback(new DialogCallback() {
                            @Override
                            public void onAction() {
                                // The position is read when the user confirms, not when the dialog
                                // opened, so it reflects the row's current place in the list. The
                                // account name is what gets sent as the request id.
                                submitRequest(items.get(getAdapterPosition()).getAccountName());
                            }
                        });
                        alertDialog.setNegativeCallback(new DialogCallback() {
                            @Override
                            public void onAction() {}
                        });
                        alertDialog.show();
                    }
                    break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(MY_REQUEST_TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * items keeps the caller's list by reference, while cachedItems and allItems are separate
     * copies. Later changes to the caller's list therefore show up in the rows but not in the
     * copies.
     */
    public PaymentRequestAdapter(Context context, List<Account> items, RefreshListener navigator) {
        this.context = context;
        this.items = items;
        // Passed to ApiRequester so the delete response is delivered to onResult below.
        this.callback = this;
        this.navigator = navigator;
        session = new SessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cachedItems = new ArrayList<>();
        cachedItems.addAll(items);
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_myreq, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, final int position) {
        try {
            // The Account getters carry request data: the email value goes into the amount view
            // after AMOUNT_PREFIX, phone into mode, status into type, note into status, role into
            // time and code into info.
            if(items.size() > 0 && items!=null) {
                holder.amount.setText(AppConfig.AMOUNT_PREFIX+items.get(position).getAccountEmail());
                holder.mode.setText(items.get(position).getAccountPhone());
                holder.type.setText(items.get(position).getAccountStatus());
                holder.status.setText(items.get(position).getAccountNote());
                try {
                    // The literal text "null" is treated as having no timestamp and is shown
                    // unchanged; any other value is parsed.
                    if(!items.get(position).getAccountRole().equals("null")) {
                        // The value is parsed in the device's default time zone. parse(String)
                        // reads from the start and ignores any text after the seconds, such as a
                        // fractional part. Text that does not match throws ParseException, which
                        // the inner catch handles.
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(items.get(position).getAccountRole());
                        // The month name follows the default locale. The newline splits the value
                        // into two lines in the time view, with day, full month and two-digit year
                        // on the first and the time on the second.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yy\nHH:mm:ss");
                        holder.time.setText(sdf.format(date));
                    } else {
                        holder.time.setText(items.get(position).getAccountRole());
                    }
                } catch (Exception e) {
                    // A bad timestamp only falls back to the raw text. The inner catch lets the
                    // info field and the delete tag below still be bound.
                    holder.time.setText(items.get(position).getAccountRole());
                    FirebaseCrashlytics.getInstance().log(MY_REQUEST_TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
                holder.info.setText(items.get(position).getAccountCode());
                holder.delete.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(MY_REQUEST_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows items, which is also the list that binding indexes into.
        return items.size();
    }

    /**
     * Both guards compare against the dialog's current state, so calling either method twice in a
     * row does not show or dismiss twice.
     */
    private void showProgress() {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * prId is the account name chosen in the confirmation dialog. The method either starts the
     * request or shows an offline popup, never both.
     */
    private void submitRequest(String prId) {
        try {
            if (ConnectivityChecker.isOnline(context)) {
                progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
                // The progress dialog is shown before the post and hidden only in onResult.
                // Every outcome of the request must therefore reach onResult, or the dialog
                // stays on screen.
                showProgress();
                Map<String, String> data = new HashMap<>();
                // Parameter names come from the session store, not constants. The user token goes
                // under the session's api key, the id under the prid key, and the format parameter
                // is set to the session's json value.
                data.put(session.getApi(), session.getUserApiToken());
                data.put(session.getParamPrid(), prId);
                data.put(session.getFormatParam(), session.getJsonFile());
                // The URL joins the domain, the version segment and the delete path, all taken
                // from the session. callback is this adapter, so the reply lands in onResult.
                ApiRequester.getInstance(context).post(callback,session.getDomain() + session.getV5() + session.getUserPayreqDel(), data);
            } else {
                // When offline nothing is posted and the progress dialog is never shown. Only this
                // popup appears, and both of its buttons simply close it.
                PopupDialogBuilder alertDialog = new PopupDialogBuilder(context);
                alertDialog.setHeaderColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setTitle(context.getString(R.string.oops));
                alertDialog.setMessage(context.getString(R.string.no_internet_connection));
                alertDialog.setNegativeText(context.getResources().getString(R.string.cancel));
                alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                alertDialog.setPositiveText(context.getResources().getString(R.string.ok));
                alertDialog.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setAnimation(DialogAnimation.POP);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            // An exception here is logged, but onResult is not called. If it is thrown after
            // showProgress, the dialog stays up.
            FirebaseCrashlytics.getInstance().log(MY_REQUEST_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called by ApiRequester with a status and a message. The branches differ only in header and
     * button colour, title, icon, and whether a refresh is requested. The response text is the
     * popup message in every branch.
     */
    @Override
    public void onResult(String status, String response) {
        try {
            // The dialog is hidden first, whatever the status, so no outcome leaves it on screen
            // behind the result popup.
            hideProgress();
            PopupDialogBuilder alertDialog;
            if (status.equals("SUCCESS")) {
                // The reload is requested before the popup is built, so the list can update behind
                // the success message.
                navigator.refresh(null, null, null);
                alertDialog = new PopupDialogBuilder(context);
                alertDialog.setHeaderColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                alertDialog.setTitle(context.getString(R.string.success));
                alertDialog.setMessage(response);
                alertDialog.setNegativeText(context.getResources().getString(R.string.cancel));
                alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                alertDialog.setPositiveText(context.getResources().getString(R.string.ok));
                alertDialog.setPositiveColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                alertDialog.setAnimation(DialogAnimation.POP);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_success), IconVisibility.Visible);
                alertDialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
            } else if(status.equals("FAILED")) {
                // A FAILED status gets the failed colour and icon, with no refresh.
                alertDialog = new PopupDialogBuilder(context);
                alertDialog.setHeaderColor(Color.parseColor(AppConfig.FAILED_COLOR));
                alertDialog.setTitle(context.getString(R.string.oops));
                alertDialog.setMessage(response);
                alertDialog.setNegativeText(context.getResources().getString(R.string.cancel));
                alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                alertDialog.setPositiveText(context.getResources().getString(R.string.ok));
                alertDialog.setPositiveColor(Color.parseColor(AppConfig.FAILED_COLOR));
                alertDialog.setAnimation(DialogAnimation.POP);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_failed), IconVisibility.Visible);
                alertDialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
            } else if(status.equals("ERROR")) {
                // ERROR gets the same warning styling as the final branch; it differs from an
                // unrecognised status only in which branch it takes.
                alertDialog = new PopupDialogBuilder(context);
                alertDialog.setHeaderColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setTitle(context.getString(R.string.oops));
                alertDialog.setMessage(response);
                alertDialog.setNegativeText(context.getResources().getString(R.string.cancel));
                alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                alertDialog.setPositiveText(context.getResources().getString(R.string.ok));
                alertDialog.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setAnimation(DialogAnimation.POP);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
            } else {
                // Any status other than the three named ones ends up here and is shown as a
                // warning with the response text.
                alertDialog = new PopupDialogBuilder(context);
                alertDialog.setHeaderColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setTitle(context.getString(R.string.oops));
                alertDialog.setMessage(response);
                alertDialog.setNegativeText(context.getResources().getString(R.string.cancel));
                alertDialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
                alertDialog.setPositiveText(context.getResources().getString(R.string.ok));
                alertDialog.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
                alertDialog.setAnimation(DialogAnimation.POP);
                alertDialog.setCancelable(false);
                alertDialog.setIcon(ContextCompat.getDrawable(context,R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                alertDialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
                alertDialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onAction() {}
                });
            }
            // A single show call serves every branch, since each branch assigns alertDialog.
            alertDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(MY_REQUEST_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
