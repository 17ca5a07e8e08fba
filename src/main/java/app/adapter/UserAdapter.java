/*
 * Shows ProductItem rows in a header-grouped list built from list_user, with a text filter and
 * per-row action views. The adapter is both the click listener for each row's action views and the
 * ResponseListener for its own network request. A tap is resolved through the position stored in
 * the view's tag. It then either opens an activity or, after a confirmation, lets
 * submitUserRequest post through ApiClient2 so that the reply comes back to onResult. onResult
 * dismisses the progress dialog and then either appends the batch held in FieldRegistry.userList,
 * updating the shared AppConfig.hasMoreUsers flag, or shows a popup with the reply message. Many
 * branches compare string values read from SessionStore.
 */
package app.adapter;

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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.api.request.ApiClient2;
import app.billing.ProductItem;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.listener.ApiCallback;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.core.data.FieldRegistry;
import app.core.image.ImageLoader;

import com.brirovo.R;
import com.brirovo.activity.CreditAndDebitActivity;
import com.brirovo.activity.FosReportActivity;

import shared.adapter.BaseListAdapter;
import lib.headers.HeaderListAdapter;
import lib.report.crash.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserAdapter extends BaseListAdapter<String> implements HeaderListAdapter, View.OnClickListener, ResponseListener {

    private static final String TAG = UserAdapter.class.getSimpleName();
    private final Context context;
    /**
     * These are the displayed rows, shared with the caller. getCount, getView and onClick all
     * index into this list, so positions refer to its current filtered or appended contents.
     */
    private List<ProductItem> users;
    /**
     * This is the source for filterUsers. onResult appends each accepted batch here as well as to
     * users, so a later filter still finds rows loaded in by paging.
     */
    private List<ProductItem> allUsers;
    /**
     * Set to this adapter in the constructor and handed to ApiClient2, which is how replies to
     * submitUserRequest reach onResult.
     */
    private ResponseListener responseListener;
    /**
     * Shown by submitUserRequest before a request and dismissed at the start of onResult.
     * setCancelable(false) in the constructor stops a back press from closing it.
     */
    ProgressDialog progressDialog;
    private List<ProductItem> backupUsers;
    private LayoutInflater inflater;
    private SessionStore prefs;

    /**
     * The caller's list becomes the displayed list, and the filter and onResult methods mutate
     * it. allUsers copies the elements present at construction and later gains appended rows;
     * backupUsers copies the elements present only at construction.
     * activityCallback is not stored.
     */
    public UserAdapter(Context context, List<ProductItem> emptyList, ApiCallback activityCallback) {
        this.context = context;
        this.users = emptyList;
        responseListener = this;
        prefs = new SessionStore(context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);

        // Used by getView to inflate rows; getHeaderView inflates through LayoutInflater.from
        // instead.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allUsers = new ArrayList<>();
        this.allUsers.addAll(this.users);
        this.backupUsers = new ArrayList<>();
        this.backupUsers.addAll(emptyList);
    }

    // UserListActivity filters through filter(String).
    public void filter(String query) { filterUsers(query); }

    /**
     * Matches code, unit or description with a case-insensitive substring test, adding each row at
     * most once. An empty query restores every row known so far, including rows that onResult
     * appended later. A null field on any row aborts the filter through the catch.
     */
    public void filterUsers(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            users.clear();

            if (query.length() == 0) {
                users.addAll(allUsers);
            } else {
                for (ProductItem user : allUsers) {
                    if (user.getCode().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    } else if (user.getUnit().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    } else if (user.getDescription().toLowerCase(Locale.getDefault()).contains(query)) {
                        users.add(user);
                    }
                }

            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Counts the displayed list, so it shrinks with filterUsers and grows with each accepted
        // onResult batch.
        return users.size();
    }

    // Every hundred rows share one header.
    @Override
    public long getHeaderId(int position) {
        return position / 100;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // A new row looks up its views once and stores them in a UserViewHolder tag. A recycled
        // convertView brings that holder back, so only the data binding below runs again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_user, parent, false);
            holder = new UserViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.image);
            holder.username = (TextView) convertView.findViewById(R.id.list_username);
            holder.name = (TextView) convertView.findViewById(R.id.list_name);
            holder.balance = (TextView) convertView.findViewById(R.id.list_balance);
            holder.dmrBalance = (TextView) convertView.findViewById(R.id.list_dmrbalance);
            holder.addReverseCard = (CardView) convertView.findViewById(R.id.list_add_reverse);
            holder.fosReportCard = (CardView) convertView.findViewById(R.id.list_fos_report);

            // Checked only when a row is first inflated and never reversed. When the preference
            // reads "false", the add/reverse card stays gone in that view through every later
            // reuse.
            if (prefs.getAdd().equals("false")) {
                holder.addReverseCard.setVisibility(View.GONE);
            }
            holder.forgotText = (TextView) convertView.findViewById(R.id.liner_forgot);

            // All three action views share this adapter's onClick, which tells them apart by view
            // id and finds the row through the position tag set during binding.
            holder.addReverseCard.setOnClickListener(this);
            holder.fosReportCard.setOnClickListener(this);
            holder.forgotText.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        try {
            if (users.size() > 0 && users != null) {

                holder.username.setText(users.get(position).getCode());
                holder.name.setText(users.get(position).getDescription());

                holder.balance.setText(users.get(position).getUnit());

                // The second balance is revealed only when the preference reads "true". No branch
                // hides it again, so a recycled view keeps whatever visibility it already had.
                if (prefs.getSeparateDmrBalance().equals("true")) {
                    holder.dmrBalance.setVisibility(View.VISIBLE);
                    holder.dmrBalance.setText(users.get(position).getPrice());
                }

                // The report card shows only for the MDealer role with credit enabled. INVISIBLE,
                // unlike GONE, keeps the card's layout space reserved.
                if (prefs.getRole().equals("MDealer")) {
                    if (prefs.getCreditEnabled().equals("true")) {
                        holder.fosReportCard.setVisibility(View.VISIBLE);
                    } else {
                        holder.fosReportCard.setVisibility(View.INVISIBLE);
                    }

                } else {
                    holder.fosReportCard.setVisibility(View.INVISIBLE);
                }
                // Positions are stored on every bind because views are recycled. onClick reads
                // them back to index users, so after filtering they point into the filtered list.
                holder.addReverseCard.setTag(position);
                holder.fosReportCard.setTag(position);
                holder.forgotText.setTag(position);
                // The avatar address joins the domain, the user image path, the row's code and a
                // suffix with no separators added, just as the transaction icon address does.
                String avatarUrl = prefs.getDomain() + AppConfig.userImagePath +
                        users.get(position).getCode() +
                        AppConfig.userImageSuffix;
                ImageLoader.load(holder.avatar, avatarUrl, null);
            }
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }

        return (convertView);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        return convertView;
    }

    class UserViewHolder {
        ImageView avatar;
        TextView username;
        TextView name;
        TextView balance;
        TextView dmrBalance;

        CardView addReverseCard;
        CardView fosReportCard;
        TextView forgotText;

    }

    class HeaderViewHolder {
    }

    /**
     * Both helpers check isShowing first. A second showProgress does not show the dialog again,
     * and onResult can call dismissProgress even when no request opened the dialog.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String flag, String msg) {
        try {
            dismissProgress();
            if (flag.equals("USER")) {
                // A USER reply appends FieldRegistry.userList to both lists only when it holds at
                // least AppConfig.minUserBatchSize rows; a smaller batch changes nothing. A batch
                // exactly AppConfig.userPageSize long sets hasMoreUsers, and any other size clears
                // it. Rows are appended to users even while a filter is active, so they appear
                // unfiltered until the next filter call.
                if (FieldRegistry.userList.size() >= AppConfig.minUserBatchSize) {
                    users.addAll(FieldRegistry.userList);
                    allUsers.addAll(FieldRegistry.userList);
                    if (FieldRegistry.userList.size() == AppConfig.userPageSize) {
                        AppConfig.hasMoreUsers = true;
                    } else {
                        AppConfig.hasMoreUsers = false;
                    }
                    notifyDataSetChanged();
                }
            } else if (flag.equals("ELSE")) {
                // ELSE only clears hasMoreUsers and shows nothing.
                AppConfig.hasMoreUsers = false;
            } else if (flag.equals("SUCCESS")) {
                // The success popup shows the reply message unchanged. Both button callbacks are
                // empty, so neither button starts any further work.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.successColor));
                dialog.setTitle(context.getString(R.string.success));
                dialog.setMessage(msg);  // Message
                dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.successColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            } else if (flag.equals("FAILED")) {
                // FAILED differs from the success popup only in its color, the oops title and the
                // failure icon.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.failedColor));
                dialog.setTitle(context.getString(R.string.oops));
                dialog.setMessage(msg);  // Message
                dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.failedColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_failed), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            } else if (flag.equals("ERROR")) {
                // ERROR uses the warning color and warning icon.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                dialog.setTitle(context.getString(R.string.oops));
                dialog.setMessage(msg);  // Message
                dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            } else {
                // Any other flag gets the same warning popup as ERROR, so an unrecognised reply
                // still shows its message.
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                dialog.setTitle(context.getString(R.string.oops));
                dialog.setMessage(msg);  // Message
                dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();

            }
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The row position comes from the tag that getView set on the clicked view, and the
            // view id then selects the action.
            int pos = (int) v.getTag();
            switch (v.getId()) {
                // Opens CreditAndDebitActivity with the row's code stored under an extra whose key
                // is the username preference value. The cast of context to Activity needs the
                // adapter to be built with an Activity; any other context throws, and the catch
                // logs it.
                case R.id.list_add_reverse:
                    Intent intent = new Intent(context, CreditAndDebitActivity.class);
                    intent.putExtra(prefs.getUsername(),
                            users.get(pos).getCode());
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;
                // The role and credit checks repeat those in getView. The chosen code reaches the
                // report screen through SessionStore.setSelectUserName rather than as an intent
                // extra.
                case R.id.list_fos_report:
                    if (prefs.getRole().equals("MDealer")) {
                        if (prefs.getCreditEnabled().equals("true")) {
                            Intent reportIntent = new Intent(context, FosReportActivity.class);
                            prefs.setSelectUserName(users.get(pos).getCode());
                            ((Activity) context).startActivity(reportIntent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }
                    break;
                case R.id.liner_forgot:
                    // The code is final so the confirmation callback below can capture it. A code
                    // of ten or more characters gets a yes/no confirmation whose Yes calls
                    // submitUserRequest. A shorter code such as "12345" (length 5) only shows the
                    // try-again popup and sends nothing.
                    final String code = users.get(pos).getCode();

                    if (code.length() >= 10) {
                        PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                        dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                        dialog.setTitle(context.getString(R.string.are));
                        dialog.setMessage(context.getString(R.string.forgot_send));  // Message
                        dialog.setNegativeBtnText(context.getResources().getString(R.string.no)); // negetive
                        dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                        dialog.setPositiveBtnText(context.getResources().getString(R.string.yes));  // positive
                        dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                            @Override
                            public void onClick() {
                                submitUserRequest(code);
                            }
                        });
                        dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                            @Override
                            public void onClick() {
                            }
                        });
                        dialog.show();
                    } else {
                        PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                        dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                        dialog.setTitle(context.getString(R.string.oops));
                        dialog.setMessage(context.getString(R.string.something_try));  // Message
                        dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                        dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                        dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                        dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                        dialog.setAnimation(DialogAnimation.POP);
                        dialog.setCancelable(false);
                        dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                        dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                            @Override
                            public void onClick() {
                            }
                        });
                        dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                            @Override
                            public void onClick() {
                            }
                        });
                        dialog.show();
                    }
                    break;
            }

        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the code under the parameter key held in preferences, to domain + v5 + forgot-password
     * path. The reply arrives in onResult, which hides the progress dialog. With no network, a
     * warning is shown and nothing is sent.
     */
    private void submitUserRequest(String code) {
        try {
            if (AppHolder.secondary.isNetworkAvailable(context)) {
                progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
                showProgress();
                // Two parameters are sent: the code under the key from getId, and the json-file
                // preference value under the format-parameter key. Both keys are read from
                // preferences, not fixed here.
                Map<String, String> params = new HashMap<String, String>();
                params.put(prefs.getId(), code);
                params.put(prefs.getFormatParam(), prefs.getJsonFile());

                ApiClient2.getInstance(context).request(responseListener,
                        prefs.getDomain() +
                                prefs.getV5() +
                                prefs.getUserForgotPass(), params);
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.warningColor));
                dialog.setTitle(context.getString(R.string.oops));
                dialog.setMessage(context.getString(R.string.no_internet_connection));  // Message
                dialog.setNegativeBtnText(context.getResources().getString(R.string.cancel)); // negetive
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.negativeButtonColor));
                dialog.setPositiveBtnText(context.getResources().getString(R.string.ok));  // positive
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.warningColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveListener(new DialogCallback() {   // Inside Positive.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.setNegativeListener(new DialogCallback() {  // Inside Negative.
                    @Override
                    public void onClick() {
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            Logger.getInstance().log(TAG);
            Logger.getInstance().logError(e);
            e.printStackTrace();
        }
    }
}
