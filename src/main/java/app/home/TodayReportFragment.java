/*
 * Fetches and shows an account summary for a date range picked with two date pickers. When the
 * view is created, both ends are set to today and a first request goes out, and the View button
 * sends it again with whatever the two date texts hold. Replies arrive in onResult, which hides
 * the progress dialog and dispatches on the response tag. "RPM" fills the main section from
 * FieldRegistry.mainAccountReport and may send a second request, while "RPD" fills the second
 * section from FieldRegistry.dmrAccountReport. Each request sends the date texts; the int date
 * fields only seed the pickers.
 */
package app.home;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.api.request.AccountReportApi;
import app.api.request.DayReportApi;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a date-range account summary in two sections. The main section is always filled once a
 * report arrives, and the second section is filled only when the session's show-QR-code flag is
 * "true". This fragment is its own ResponseListener, so every request it sends reports back
 * through onResult.
 */
public class TodayReportFragment extends Fragment implements View.OnClickListener, ResponseListener {
    /**
     * Written to the Crashlytics log just before each caught exception is recorded, so every
     * report from this screen carries the class name as a breadcrumb.
     */
    public static final String TAG = TodayReportFragment.class.getSimpleName();

    /**
     * One non-cancelable dialog shared by both requests; showProgress and hideProgress check
     * isShowing, so repeated calls never stack or double-dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Source of the request parameter names, the API token, the selected username, the URL parts
     * and the flag that decides whether the second section is requested.
     */
    private SessionStore userSession;
    /**
     * Always this fragment; it is handed to both API classes so their replies come back to
     * onResult.
     */
    private ResponseListener responseListener;
    /**
     * Only read to take today's day, month and year; it is never moved or compared.
     */
    private Calendar calendar;
    /**
     * Month is zero-based like Calendar.MONTH and DatePickerDialog. These defaults never reach the
     * screen because onCreate and onCreateView overwrite them with today.
     */
    private int fromDay = 1, fromMonth = 1, fromYear = 2017;
    private int toDay = 1, toMonth = 1, toYear = 2017;
    /**
     * All of these are looked up once in onCreateView and then only have their text or visibility
     * set.
     */
    private TextView fromDateText, toDateText, userNameText, mainText, mainOpeningBalText, mainClosingBalText;
    private TextView mainAddBalText, mainBalTransferText, mainTotalRechargeText, mainAddOldRefundText;
    private TextView mainCommissionText, mainSurchargeText;
    private TextView dmrOpeningBalText, dmrClosingBalText, dmrAddBalText, dmrBalTransferText, dmrTotalRechargeText;
    private TextView dmrAddOldRefundText, dmrCommissionText, dmrSurchargeText;
    private LinearLayout mainAccountLayout, dmrAccountLayout;

    /**
     * A new dialog is built on every tap, and the field keeps only the latest one.
     */
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    /** Allows vector drawables from resources on older platforms. **/
    static {
        // Runs once when the class loads and turns on a process-wide AppCompat setting, not a
        // per-fragment one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is shown; getActivity() must already be
        // attached here, which holds during onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        /**
         *  Initializing Session Manager and listener.
         **/

        userSession = new SessionStore(getActivity());
        // Stored so the request calls can pass the listener without referring to the enclosing
        // instance from inside nested code.
        responseListener = this;

        /**
         * Initializing progress bar
         **/

        progressDialog = new ProgressDialog(getActivity());
        // Back press cannot dismiss it, so only hideProgress in onResult removes it once a request
        // is sent.
        progressDialog.setCancelable(false);

        /**
         * Initializing date to current for front and back dates.
         **/

        calendar = Calendar.getInstance();
        // Both ends start on the same day, so the first range covers one day.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_todayreport, viewGroup, false);

        /** Initializing progress bar **/

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        /** Initializing date to current for front and back dates. **/

        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        /** Initializing all TextViews **/

        fromDateText = (TextView) view.findViewById(R.id.dt1);
        toDateText = (TextView) view.findViewById(R.id.dt2);
        userNameText = (TextView) view.findViewById(R.id.user);
        mainAccountLayout = (LinearLayout) view.findViewById(R.id.account_main);
        mainText = (TextView) view.findViewById(R.id.main);
        mainOpeningBalText = (TextView) view.findViewById(R.id.main_openingbal);
        mainClosingBalText = (TextView) view.findViewById(R.id.main_closingbalance);
        mainAddBalText = (TextView) view.findViewById(R.id.main_addbalance);
        mainBalTransferText = (TextView) view.findViewById(R.id.main_baltransfer);
        mainTotalRechargeText = (TextView) view.findViewById(R.id.main_totalrecharge);
        mainAddOldRefundText = (TextView) view.findViewById(R.id.main_addoldrefund);
        mainCommissionText = (TextView) view.findViewById(R.id.main_commission);
        mainSurchargeText = (TextView) view.findViewById(R.id.main_surcharge);
        dmrAccountLayout = (LinearLayout) view.findViewById(R.id.account_dmr);
        dmrOpeningBalText = (TextView) view.findViewById(R.id.dmr_openingbal);
        dmrClosingBalText = (TextView) view.findViewById(R.id.dmr_closingbalance);
        dmrAddBalText = (TextView) view.findViewById(R.id.dmr_addbalance);
        dmrBalTransferText = (TextView) view.findViewById(R.id.dmr_baltransfer);
        dmrTotalRechargeText = (TextView) view.findViewById(R.id.dmr_totalrecharge);
        dmrAddOldRefundText = (TextView) view.findViewById(R.id.dmr_addoldrefund);
        dmrCommissionText = (TextView) view.findViewById(R.id.dmr_commission);
        dmrSurchargeText = (TextView) view.findViewById(R.id.dmr_surcharge);

        /** Setting current selected dates to the TextViews **/

        fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        /** Initializing all listeners **/

        view.findViewById(R.id.date1).setOnClickListener(this);
        view.findViewById(R.id.date2).setOnClickListener(this);
        view.findViewById(R.id.btn_view).setOnClickListener(this);

        /** Calling fetchDayReport() to update and fetch day report. **/

        fetchDayReport(userSession.getSelectUsername(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
        return view;
    }

    /**
     * Method : fetchDayReport()
     * <p/>
     * Method is used for showing progress bar and executing post request on ws.
     **/

    private void fetchDayReport(String username, String fromDate, String toDate) {
        try {
            // The request is sent only when this connectivity check passes; otherwise the offline
            // dialog is shown and nothing is sent.
            if (AppHolder.secondary.isConnected(getActivity())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // The progress dialog is shown only when a request is actually sent. Because it is
                // not cancelable, it stays until onResult hides it.
                showProgress();
                // Parameter names come from the session, not from constants. Because this is a
                // HashMap, if two getters returned the same name, the later put would replace the
                // earlier value.
                Map<String, String> params = new HashMap<>();
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getUsername(), username);
                params.put(userSession.getFromDateParam(), fromDate);
                params.put(userSession.getToDateParam(), toDate);
                params.put(userSession.getFormatParam(), userSession.getSessionValue());
                // The URL is plain concatenation of domain, version part and endpoint, so any
                // separators must already be inside those strings. The reply comes back
                // asynchronously through onResult.
                DayReportApi.getInstance(getActivity())
                        .request(responseListener, userSession.getDomain() + userSession.getV5() + userSession.getUserToday(), params);
            } else {
                // Both callbacks are empty, so either button only closes the dialog; no retry is
                // made.
                new DialogBuilder.PopupDialogBuilder(getActivity())
                        .setTitleColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .setNegativeCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .show();
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so the fragment stays on screen in whatever
            // state it reached.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : fetchAccountReport()
     * <p/>
     * Method is used for showing progress bar and executing post request on ws.
     **/

    private void fetchAccountReport(String username, String fromDate, String toDate) {
        // Sends the same five parameters as fetchDayReport, but through AccountReportApi and to
        // the endpoint from getTodayDmr. Only onResult calls it, after an "RPM" reply when the
        // flag is "true".
        try {
            if (AppHolder.secondary.isConnected(getActivity())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // If this runs straight after hideProgress in onResult, the dialog reappears at
                // once for the second request.
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(userSession.getApi(), userSession.getUserApiToken());
                params.put(userSession.getUsername(), username);
                params.put(userSession.getFromDateParam(), fromDate);
                params.put(userSession.getToDateParam(), toDate);
                params.put(userSession.getFormatParam(), userSession.getSessionValue());
                AccountReportApi.getInstance(getActivity())
                        .request(responseListener, userSession.getDomain() + userSession.getV5() + userSession.getTodayDmr(), params);
            } else {
                new DialogBuilder.PopupDialogBuilder(getActivity())
                        .setTitleColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_internet_connection))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .setNegativeCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : showFromDatePicker()
     * <p/>
     * Method is used for showing front date picker.
     **/

    private void showFromDatePicker() {
        try {
            // The picker opens on the last date chosen for this end, or today before any choice,
            // because the stored fields seed it.
            fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker month is zero-based, so it is raised by one before building an
                    // M/d/yyyy string. For example, selectedMonth 2 and selectedDay 9 give "3/9/"
                    // plus the year, which the deprecated Date(String) parses as month 3, day 9.
                    Date yourDate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    fromDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(yourDate));
                    // Storing the picked values makes the next opening start here. Nothing
                    // compares the two ends, so a start later than the end is sent as it stands.
                    fromYear = selectedYear;
                    fromMonth = selectedMonth;
                    fromDay = selectedDay;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : showToDatePicker()
     * <p/>
     * Method is used for showing back date picker.
     **/

    private void showToDatePicker() {
        try {
            // Same flow as the start picker, but it writes the end text and the to fields.
            toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // Same month shift as the start picker: a zero-based month index n becomes n +
                    // 1 in the parsed string.
                    Date yourDate = new Date(selectedMonth + 1 + "/" + selectedDay + "/" + selectedYear);
                    toDateText.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(yourDate));
                    toYear = selectedYear;
                    toMonth = selectedMonth;
                    toDay = selectedDay;
                }
            }, toYear, toMonth, toDay);
            // Picking a date only changes the text; no request is sent until the View button is
            // pressed.
            toDatePickerDialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : showDayReport()
     * <p/>
     * Method is used for showing DMR Account Summary.
     **/

    private void showDayReport() {
        try {
            // The section is made visible before its fields are filled, so a null report throws on
            // the next line and the layout stays visible with its earlier text.
            dmrAccountLayout.setVisibility(View.VISIBLE);
            // Values are read from the shared FieldRegistry.dmrAccountReport at the moment an
            // "RPD" reply is handled, not from the response string passed to onResult.
            dmrOpeningBalText.setText(FieldRegistry.dmrAccountReport.getOpeningBal());
            dmrClosingBalText.setText(FieldRegistry.dmrAccountReport.getClosingBalance());
            dmrAddBalText.setText(FieldRegistry.dmrAccountReport.getAddBalance());
            dmrBalTransferText.setText(FieldRegistry.dmrAccountReport.getBalTransfer());
            dmrTotalRechargeText.setText(FieldRegistry.dmrAccountReport.getTotalRecharge());
            dmrAddOldRefundText.setText(FieldRegistry.dmrAccountReport.getAddOldRefund());
            dmrCommissionText.setText(FieldRegistry.dmrAccountReport.getCommission());
            dmrSurchargeText.setText(FieldRegistry.dmrAccountReport.getSurcharge());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : showAccountReport()
     * <p/>
     * Method is used for showing Main Account Summary.
     **/

    private void showAccountReport() {
        try {
            // Same pattern as showDayReport, but for the main section, and it also sets the user
            // name.
            mainAccountLayout.setVisibility(View.VISIBLE);
            // The shown user name comes from the report object, not from the session's selected
            // username that was sent in the request.
            userNameText.setText(FieldRegistry.mainAccountReport.getUser());
            mainOpeningBalText.setText(FieldRegistry.mainAccountReport.getOpeningBal());
            mainClosingBalText.setText(FieldRegistry.mainAccountReport.getClosingBalance());
            mainAddBalText.setText(FieldRegistry.mainAccountReport.getAddBalance());
            mainBalTransferText.setText(FieldRegistry.mainAccountReport.getBalTransfer());
            mainTotalRechargeText.setText(FieldRegistry.mainAccountReport.getTotalRecharge());
            mainAddOldRefundText.setText(FieldRegistry.mainAccountReport.getAddOldRefund());
            mainCommissionText.setText(FieldRegistry.mainAccountReport.getCommission());
            mainSurchargeText.setText(FieldRegistry.mainAccountReport.getSurcharge());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Method : showProgress()
     * <p/>
     * Method is used for showing progress bar.
     **/

    private void showProgress() {
        // The guard keeps back-to-back requests, such as the second one sent from onResult, from
        // calling show on a dialog that is already up.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Method : hideProgress()
     * <p/>
     * Method is used for hiding progress bar.
     **/

    private void hideProgress() {
        // The guard makes this safe to call for every reply, even when no dialog was shown.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /** Implemented methods of Listeners. **/

    @Override
    public void onResult(String responseFor, String response) {
        try {
            // Hidden first for every tag. In the "RPM" case the second request then shows it
            // again; if the hide came after that request, the new dialog would close at once.
            hideProgress();

            // The tags are compared exactly and are case-sensitive; a null tag throws here and is
            // only logged by the catch below.
            if(responseFor.equals("RPM")) {
                showAccountReport();
                // Only the exact string "true" sends the second request. Any other value,
                // including "TRUE", hides the second section, and a null flag throws after the
                // main section is already filled.
                if (userSession.getShowQrCode().equals("true")) {
                    fetchAccountReport(userSession.getSelectUsername(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    // Shown before the second reply arrives, so it keeps the layout's existing
                    // text until an "RPD" reply fills it.
                    dmrAccountLayout.setVisibility(View.VISIBLE);
                    mainText.setText(getActivity().getResources().getString(R.string.Account_Reports_Main));
                } else {
                    dmrAccountLayout.setVisibility(View.GONE);
                    mainText.setText(getActivity().getResources().getString(R.string.Account_Reports));
                }
            } else if(responseFor.equals("RPD")) {
                // Fills the second section. The progress dialog was already hidden above, so
                // nothing else is needed for this tag.
                showDayReport();
            } else if(responseFor.equals("ERROR")) {
                // The raw response string becomes the dialog message; both buttons have empty
                // callbacks and only close it.
                new DialogBuilder.PopupDialogBuilder(getActivity())
                        .setTitleColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .setNegativeCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .show();
            } else {
                // Any tag other than the three above gets the same dialog as "ERROR", with the
                // response string as its message.
                new DialogBuilder.PopupDialogBuilder(getActivity())
                        .setTitleColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setTitle(getString(R.string.oops))
                        .setMessage(response)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConfig.COLOR_NEGATIVE))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConfig.COLOR_PRIMARY))
                        .setAnimation(DialogAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .setPositiveCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .setNegativeCallback(
                                new DialogCallback() {
                                    @Override
                                    public void onAction() {

                                    }
                                })
                        .show();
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
            // Ids not listed fall through with no action.
            switch (view.getId()) {
                case R.id.date1:
                    showFromDatePicker();
                    break;

                case R.id.date2:
                    showToDatePicker();
                    break;

                case R.id.btn_view:
                    // Reads the current texts, so any dates picked since the last request take
                    // effect only here.
                    fetchDayReport(userSession.getSelectUsername(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
