/*
 * Lists incoming fund requests and sends an approve or reject decision for one of them. getView
 * fills a row and tags its two buttons with the row position. onClick reads that tag and builds a
 * confirmation dialog, and only the dialog's positive action calls sendStatus. sendStatus records
 * the request id and status in pendingId and pendingStatus, then posts through ApiRequester with
 * this adapter as the listener. onResult reads those two fields when the answer comes back. The
 * adapter is both the click listener for every button and the response listener for every call.
 */
package app.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brirovo.R;

import app.api.request.ApiRequester;
import app.billing.Account;
import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.listener.RefreshListener;
import app.prefs.SessionStore;
import lib.report.crash.Logger;
import shared.adapter.SearchListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sticky-header list of the fund requests the downline users sent to this user
 * (screen_request_row). A row is read from Account as the user's own requests are
 * (app.adapter.PaymentRequestAdapter): accountName is the request id, accountEmail the amount,
 * accountPhone the mode, accountStatus the type, accountNote the status, accountRole the time and
 * accountCode the info. Each row can be approved or rejected: after a confirmation the new status
 * is sent (USER_UPDATEREQ_STATUS with the request id) and, once the server accepts it, the screen
 * is told to reload through its RefreshListener.
 */
public class RequestAdapter extends SearchListAdapter<Account> implements View.OnClickListener, ResponseListener {

    private static final String TAG = RequestAdapter.class.getSimpleName();
    /**
     * These two strings are sent as the new status and are also shown in the confirmation message.
     */
    public static final String STATUS_APPROVED = "APPROVED";
    public static final String STATUS_REJECTED = "REJECTED";
    /**
     * Supplies the parameter names, token, domain and path pieces that sendStatus builds its call
     * from.
     */
    private final SessionStore session;
    /**
     * Called only after the server answers SUCCESS.
     */
    private final RefreshListener navigator;
    /** The request whose new status is on its way, and that status. */
    private String pendingId, pendingStatus;

    public RequestAdapter(Context context, List<Account> rows, RefreshListener navigator) {
        super(context, rows);
        this.navigator = navigator;
        session = new SessionStore(context);
    }

    @Override
    protected String[] searchTexts(Account row) {
        // Amount, mode, type, status, info and request id are searched; the time is not.
        return new String[]{row.getAccountEmail(), row.getAccountPhone(), row.getAccountStatus(),
                row.getAccountNote(), row.getAccountCode(), row.getAccountName()};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RequestViewHolder holder;
        // Click listeners are attached once, when a view is inflated; a recycled view keeps them,
        // and only its tags change on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.screen_request_row, parent, false);
            holder = new RequestViewHolder();
            holder.amount = convertView.findViewById(R.id.amt);
            holder.mode = convertView.findViewById(R.id.mode);
            holder.type = convertView.findViewById(R.id.type);
            holder.status = convertView.findViewById(R.id.status);
            holder.time = convertView.findViewById(R.id.time);
            holder.info = convertView.findViewById(R.id.info);
            holder.approve = convertView.findViewById(R.id.approve);
            holder.reject = convertView.findViewById(R.id.reject);
            holder.approve.setOnClickListener(this);
            holder.reject.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (RequestViewHolder) convertView.getTag();
        }
        try {
            Account row = items.get(position);
            // AMOUNT_PREFIX goes directly in front of the amount text.
            holder.amount.setText(AppConfig.AMOUNT_PREFIX + row.getAccountEmail());
            holder.mode.setText(row.getAccountPhone());
            holder.type.setText(row.getAccountStatus());
            holder.status.setText(row.getAccountNote());
            holder.time.setText(formatTime(row.getAccountRole()));
            holder.info.setText(row.getAccountCode());
            // onClick finds the row through these tags, set on every bind for recycled views.
            holder.approve.setTag(position);
            holder.reject.setTag(position);
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        try {
            // The position comes from the tag set in getView. Any failure here, such as a position
            // past the list's end, is caught and logged, and no dialog appears.
            final Account row = items.get((int) view.getTag());
            // Only the approve and reject views use this listener, so any click that is not
            // approve counts as reject.
            final String status = view.getId() == R.id.approve ? STATUS_APPROVED : STATUS_REJECTED;
            PopupDialogBuilder dialog = new PopupDialogBuilder(context);
            dialog.setHeaderColor(Color.parseColor(AppConfig.WARNING_COLOR));
            dialog.setTitle(context.getString(R.string.are));
            // Example: rejecting a request of 500 shows REJECTED, the prefix, 500 and a question
            // mark.
            dialog.setMessage(status + " " + AppConfig.AMOUNT_PREFIX + row.getAccountEmail() + " ?");
            dialog.setNegativeText(context.getResources().getString(R.string.no));
            dialog.setNegativeColor(Color.parseColor(AppConfig.NEGATIVE_COLOR));
            dialog.setPositiveText(context.getResources().getString(R.string.yes));
            dialog.setPositiveColor(Color.parseColor(AppConfig.WARNING_COLOR));
            dialog.setAnimation(DialogAnimation.POP);
            // The dialog cannot be cancelled, so the user must press yes or no.
            dialog.setCancelable(false);
            dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
            dialog.setPositiveCallback(new DialogCallback() {
                @Override
                public void onAction() {
                    // The id sent is the row's accountName. row and status are captured when the
                    // dialog opens, so this acts on the row that was clicked.
                    sendStatus(row.getAccountName(), status);
                }
            });
            // The negative action sends nothing.
            dialog.setNegativeCallback(new DialogCallback() {
                @Override
                public void onAction() {
                }
            });
            dialog.show();
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
        }
    }

    /** Posts the request's new status; the answer comes back to onResult. */
    private void sendStatus(String requestId, String status) {
        // When offline only a toast shows, and pendingId and pendingStatus keep their earlier
        // values.
        if (!ConnectivityChecker.isOnline(context)) {
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        // Recorded before posting because onResult receives only a status and a message and needs
        // these to tell the screen which request changed. A second decision before the first
        // answer overwrites them.
        pendingId = requestId;
        pendingStatus = status;
        Map<String, String> params = new HashMap<>();
        // Each entry pairs a parameter name from SessionStore with its value, e.g. the API token
        // under the API key name.
        params.put(session.getApi(), session.getUserApiToken());
        params.put(session.getParamPrid(), requestId);
        params.put(session.getStatus(), status);
        params.put(session.getFormatParam(), session.getJsonFile());
        // The URL is the domain, version path and update path joined with no separators added, so
        // each piece has to carry its own slashes.
        ApiRequester.getInstance(context).post(this, session.getDomain() + session.getV5() + session.getUpdateReqStatus(), params);
    }

    /**
     * "SUCCESS": the screen reloads the list (told the request id, its new status and the
     * server's message). Any other answer is shown as it came.
     */
    @Override
    public void onResult(String status, String message) {
        // Only an exact SUCCESS triggers the reload; the message is shown as a toast in every
        // case, success included.
        if (status.equals("SUCCESS")) {
            navigator.onRefresh(pendingId, pendingStatus, message);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stored in the row view's tag; approve and reject are TextViews used as buttons.
     */
    static class RequestViewHolder {
        TextView amount, mode, type, status, time, info, approve, reject;
    }
}
