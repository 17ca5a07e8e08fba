/*
 * Shows an account report for a chosen date range, which starts out as today, and reloads it when
 * the view button is pressed. onCreate binds the views, writes today's date into both date labels
 * and sends the main report request at once. The label texts, not the int date fields, are what
 * each request sends. Replies reach onResult through the ResponseListener callback. Tag "RPM"
 * fills the main summary and, when the session flag is "true", sends a second request whose "RPD"
 * reply fills the separate DMR block. Every other tag shows its response text in a popup.
 */
package com.brirovo.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.AccountReportApi;
import app.api.request.DayReportApi;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the click listener for the two date rows and the view button, and as the response
 * listener handed to both report APIs.
 */
public class TodayReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = TodayReportActivity.class.getSimpleName();

    // Allows vector drawables to be loaded from resources on older platform versions.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    Context context;
    SessionStore session;
    /**
     * Holds this activity as a ResponseListener, so both API singletons deliver their replies to
     * onResult.
     */
    ResponseListener callback;
    ProgressDialog progressDialog;

    Toolbar toolbar;

    Calendar calendar;
    /**
     * These starting values are overwritten in onCreate. Months are zero-based, as in
     * Calendar.MONTH and DatePickerDialog, so January is 0.
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 2020, toDay = 1, toMonth = 1, toYear = 2020;

    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;

    private TextView fromDateView;
    private TextView toDateView;

    private TextView userName, openingBalance, closingBalance, addBalance, balanceTransfer, totalRecharge, addOldRefund, commission, surcharge, reportTitle;
    private LinearLayout accountMain;

    private LinearLayout dmrLayout;
    private TextView dmrOpeningBalance, dmrClosingBalance, dmrAddBalance, dmrBalanceTransfer, dmrTotalRecharge, dmrAddOldRefund, dmrCommission, dmrSurcharge;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);
        context = this;
        callback = this;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        // The dialog cannot be cancelled, so it stays up until onResult hides it.
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_account));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // One Calendar instance is read for both ends, so the range starts and ends on the same
        // day. A March date stores month 2, and the picker shows it as March.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        // These labels act as the source of truth for requests, because fetchMainReport is always
        // given their trimmed text.
        fromDateView = findViewById(R.id.dt1);
        toDateView = findViewById(R.id.dt2);

        userName = findViewById(R.id.user);
        accountMain = findViewById(R.id.account_main);
        reportTitle = findViewById(R.id.main);
        openingBalance = findViewById(R.id.main_openingbal);
        closingBalance = findViewById(R.id.main_closingbalance);
        addBalance = findViewById(R.id.main_addbalance);
        balanceTransfer = findViewById(R.id.main_baltransfer);
        totalRecharge = findViewById(R.id.main_totalrecharge);
        addOldRefund = findViewById(R.id.main_addoldrefund);
        commission = findViewById(R.id.main_commission);
        surcharge = findViewById(R.id.main_surcharge);

        dmrLayout = findViewById(R.id.account_dmr);
        dmrOpeningBalance = findViewById(R.id.dmr_openingbal);
        dmrClosingBalance = findViewById(R.id.dmr_closingbalance);
        dmrAddBalance = findViewById(R.id.dmr_addbalance);
        dmrBalanceTransfer = findViewById(R.id.dmr_baltransfer);
        dmrTotalRecharge = findViewById(R.id.dmr_totalrecharge);
        dmrAddOldRefund = findViewById(R.id.dmr_addoldrefund);
        dmrCommission = findViewById(R.id.dmr_commission);
        dmrSurcharge = findViewById(R.id.dmr_surcharge);


        // The labels are filled from the current time separately from the int fields above. Both
        // describe the same day, but only the labels reach the server.
        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormat).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormat).format(new Date(System.currentTimeMillis())));


        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);


        // Sends the first request at once, so the report loads without a button press.
        fetchMainReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());

    }

    /**
     * Skipping show when already visible keeps repeated calls harmless, for example when the RPM
     * reply chains a second request.
     */
    private void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checking isShowing lets onResult call this for every reply, including replies that arrive
     * when no request showed the dialog.
     */
    private void hideProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Each call builds a new picker that opens on the last chosen start date, or on today if none
     * was picked.
     */
    private void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(TodayReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The deprecated Date(String) constructor parses month/day/year text.
                    // monthOfYear is zero-based, so 1 is added: month 0, day 9 and year Y give
                    // "1/9/Y", which is then reformatted with AppConfig.dateFormat.
                    Date d = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormat).format(d));
                    // The zero-based month is stored back as is, so the next picker opens on the
                    // same choice. These fields only seed the picker and are never sent.
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);

            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Mirrors showFromDatePicker for the end date. The two pickers share no state, so each end of
     * the range is set on its own.
     */
    private void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(TodayReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Same conversion as the start picker: the month gains 1 for the
                    // month/day/year text, while the field below keeps the zero-based value.
                    Date d = new Date(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    toDateView.setText(new SimpleDateFormat(AppConfig.dateFormat).format(d));
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);

            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Reads the shared static FieldRegistry.accountFields rather than the response string, which
     * onResult does not pass in. The values shown are whatever that object holds when the RPM tag
     * arrives. Any exception, such as a null accountFields, is logged to Crashlytics and leaves
     * the earlier text in place.
     */
    private void showAccountSummary() {
        try {
            accountMain.setVisibility(View.VISIBLE);
            userName.setText(FieldRegistry.accountFields.getUserName());
            openingBalance.setText(FieldRegistry.accountFields.getOpeningBalance());
            closingBalance.setText(FieldRegistry.accountFields.getClosingBalance());
            addBalance.setText(FieldRegistry.accountFields.getAddBalance());
            balanceTransfer.setText(FieldRegistry.accountFields.getBalanceTransfer());
            totalRecharge.setText(FieldRegistry.accountFields.getTotalRecharge());
            addOldRefund.setText(FieldRegistry.accountFields.getAddOldRefund());
            commission.setText(FieldRegistry.accountFields.getCommission());
            surcharge.setText(FieldRegistry.accountFields.getSurcharge());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Makes the DMR block visible and copies from FieldRegistry.dmrFields, in the same way as
     * showAccountSummary. There is no user name field here, since only the main block has one.
     */
    private void showDmrSummary() {
        try {
            dmrLayout.setVisibility(View.VISIBLE);
            dmrOpeningBalance.setText(FieldRegistry.dmrFields.getOpeningBalance());
            dmrClosingBalance.setText(FieldRegistry.dmrFields.getClosingBalance());
            dmrAddBalance.setText(FieldRegistry.dmrFields.getAddBalance());
            dmrBalanceTransfer.setText(FieldRegistry.dmrFields.getBalanceTransfer());
            dmrTotalRecharge.setText(FieldRegistry.dmrFields.getTotalRecharge());
            dmrAddOldRefund.setText(FieldRegistry.dmrFields.getAddOldRefund());
            dmrCommission.setText(FieldRegistry.dmrFields.getCommission());
            dmrSurcharge.setText(FieldRegistry.dmrFields.getSurcharge());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the main report request when connected. Otherwise it shows a non-cancellable popup
     * whose two button callbacks do nothing. The progress dialog is shown only on the connected
     * path, so offline nothing waits for onResult.
     */
    private void fetchMainReport(String fromDate, String toDate) {
        try {
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                // The message is set before showProgress, so the dialog already shows it when it
                // first appears.
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Parameter names come from session getters, not literals. If two getters returned
                // the same name, the later put would replace the earlier value in the HashMap.
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getDateOne(), fromDate);
                params.put(session.getDateTwo(), toDate);
                params.put(session.getFormatParam(), session.getJsonFile());
                // The URL is built by joining domain, V5 and the userToday path with no separator
                // added. The reply arrives later in onResult, which expects the "RPM" tag for this
                // request.
                DayReportApi.getInstance(context).request(callback, session.getDomain() + session.getV5() + session.getUserToday(), params);
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.accentColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Sends the same four parameters as fetchMainReport, but through AccountReportApi and the
     * todayDmr path. Its only caller is the RPM branch of onResult, so it runs only after a main
     * report reply.
     */
    private void fetchAccountReport(String fromDate, String toDate) {
        try {
            if (ConnectivityChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(session.getApi(), session.getUserApiToken());
                params.put(session.getDateOne(), fromDate);
                params.put(session.getDateTwo(), toDate);
                params.put(session.getFormatParam(), session.getJsonFile());
                // onResult expects the "RPD" tag for this reply, and that tag triggers
                // showDmrSummary.
                AccountReportApi.getInstance(context).request(callback, session.getDomain() + session.getV5() + session.getTodayDmr(), params);
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.accentColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String tag, String response) {
        try {
            // Hiding first means every outcome clears the spinner, errors included. In the chained
            // RPM case, fetchAccountReport shows it again straight after.
            hideProgress();
            // Tags are compared with equals on the received tag, so a null tag throws. The catch
            // below logs it, and no popup is shown.
            if (tag.equals("RPM")) {
                showAccountSummary();
                // This is an exact, case-sensitive match on "true". Any other value, such as
                // "TRUE" or an empty string, takes the else branch and hides the DMR block.
                if (session.getSeparateDmrBalance().equals("true")) {
                    // Re-reads the labels rather than reusing the dates from the first request.
                    // While the non-cancellable progress dialog is up, the labels hold the same
                    // text as before.
                    fetchAccountReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    // The block is made visible before the DMR data arrives, so it shows its
                    // previous or layout text until the RPD reply fills it. The title switches to
                    // the "Main" variant to tell the two blocks apart.
                    dmrLayout.setVisibility(View.VISIBLE);
                    reportTitle.setText(context.getResources().getString(R.string.Account_Reports_Main));
                } else {
                    // GONE removes the block from the layout, so a DMR block shown by an earlier
                    // request disappears when the flag is off.
                    dmrLayout.setVisibility(View.GONE);
                    reportTitle.setText(context.getResources().getString(R.string.Account_Reports));
                }
            } else if (tag.equals("RPD")) {
                showDmrSummary();
            } else if (tag.equals("ERROR")) {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(response);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.accentColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.show();
            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(context);
                dialog.setTitleColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(response);
                dialog.setNegativeText(getResources().getString(R.string.cancel));
                dialog.setNegativeButtonColor(Color.parseColor(AppConfig.accentColor));
                dialog.setPositiveText(getResources().getString(R.string.ok));
                dialog.setPositiveButtonColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancelable(false);
                dialog.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                dialog.setPositiveCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.setNegativeCallback(new DialogCallback() {
                    @Override
                    public void onCallback() {

                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the three registered ids are handled. Any other view id falls through the
            // switch with no effect.
            switch (view.getId()) {

                case R.id.date1:
                    showFromDatePicker();
                    break;
                case R.id.date2:
                    showToDatePicker();
                    break;
                case R.id.btn_view:
                    // Re-requests with the current label text. A DMR block left visible from an
                    // earlier reply stays until the new RPM reply decides whether to keep it.
                    fetchMainReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
