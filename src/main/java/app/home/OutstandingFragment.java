/*
 * Shows an outstanding-payments report for a chosen date range, with totals and a list grouped
 * under sticky headers. onCreate and onCreateView start both dates at today and wire the two date
 * rows and the view button, and onCreateView issues a first request through loadReport. loadReport
 * sends the request through PaymentSummaryRequest with this fragment as the ResponseListener.
 * onResult then stops the refresh spinner and either draws the report with displayReport, shows a
 * toast, or opens a popup. displayReport reads the totals and rows from static fields of
 * FieldRegistry, so those must already hold the response data when onResult reports "OUT".
 */
package app.home;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;

import app.adapter.OutstandingAdapter;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.popup.PopupDialogBuilder;
import app.core.listener.ResponseListener;
import app.prefs.SessionStore;
import app.api.request.PaymentSummaryRequest;
import app.common.AppConfig;
import app.common.ConnectivityChecker;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the click handler for its own date rows and view button, and as the receiver of request
 * results through onResult.
 */
public class OutstandingFragment extends Fragment implements View.OnClickListener, ResponseListener {

    /**
     * Written to the Crashlytics log before each recorded exception, so crash reports show which
     * screen failed.
     */
    public static final String TAG = OutstandingFragment.class.getSimpleName();
    public TextView fromDateView;
    public TextView toDateView;

    public Calendar calendar;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;

    /**
     * These defaults are overwritten with today's date in onCreate and again in onCreateView.
     * Months follow Calendar.MONTH and are zero-based, which is what DatePickerDialog expects.
     */
    public int fromDay = 1;
    public int fromMonth = 1;
    public int fromYear = 2020;

    public int toDay = 1;
    public int toMonth = 1;
    public int toYear = 2020;

    public SessionStore session;
    /**
     * Set to this in onCreate and handed to the request, so results come back through onResult.
     */
    public ResponseListener callback;

    public SwipeRefreshLayout swipeRefresh;
    public TextView totalGivenView;
    public TextView totalReceivedView;
    public TextView totalOutstandingView;
    public OutstandingAdapter reportAdapter;
    /**
     * Hold the range of the last request sent, not the current text. displayReport passes them to
     * the adapter, so a date picked after sending does not change the range shown with the
     * results.
     */
    public String startDate = "";
    public String endDate = "";
    public AlphaInAnimationAdapter animatedAdapter;
    public View rootView;

    static {
        // Runs once when the class loads and lets vector drawables from resources, such as the
        // popup warning icon, be used on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public OutstandingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden on this screen, since dates are chosen with pickers
        // rather than typed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
        callback = this;

        // Seeds both ranges with today so each picker first opens on the current date.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_outsatnding, container, false);

        swipeRefresh = rootView.findViewById(R.id.swirefersh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        // Repeated here so each time the view is rebuilt, the picker seeds match the text views
        // below, which are also reset to today.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateView = rootView.findViewById(R.id.dt1);
        toDateView = rootView.findViewById(R.id.dt2);
        // The shown text is also what loadReport sends, so AppConfig.DATE_FORMAT decides the date
        // format of the request.
        fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(new Date(System.currentTimeMillis())));

        // The totals block stays hidden until a result with "OUT" makes displayReport show it.
        rootView.findViewById(R.id.total).setVisibility(View.GONE);

        totalGivenView = (TextView) rootView.findViewById(R.id.totalamtgiven);
        totalReceivedView = (TextView) rootView.findViewById(R.id.totalamtreceived);
        totalOutstandingView = (TextView) rootView.findViewById(R.id.totalamtoutstanding);


        rootView.findViewById(R.id.date1).setOnClickListener(this);
        rootView.findViewById(R.id.date2).setOnClickListener(this);

        rootView.findViewById(R.id.btn_view).setOnClickListener(this);

        // swipeRefresh and the date views are assigned above because loadReport uses them at once.
        loadReport(session.getSelectUsername(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reads the current text on each pull, so a refresh reuses whatever dates the
                    // user last picked.
                    loadReport(session.getSelectUsername(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return rootView;
    }

    /**
     * ids is the selected username. When offline, the spinner is stopped and a popup shown, and
     * nothing is sent. Any exception is logged to Crashlytics and swallowed, so the spinner may
     * stay on if one occurs after it starts.
     */
    public final void loadReport(String ids, final String startDate, String endDate) {
        try {
            if (ConnectivityChecker.INSTANCE.isConnected(getActivity())) {
                swipeRefresh.setRefreshing(true);
                rootView.findViewById(R.id.total).setVisibility(View.GONE);
                // Saved before sending so displayReport can give the adapter the same range that
                // produced the data.
                this.startDate = startDate;
                this.endDate = endDate;
                // The parameter names come from SessionStore getters rather than literals. If two
                // getters returned the same name, the later put would replace the earlier value in
                // the HashMap.
                Map<String, String> currencyReportParam = new HashMap<String, String>();
                currencyReportParam.put(session.getApi(), session.getUserApiToken());
                currencyReportParam.put(session.getUsername(), ids);
                currencyReportParam.put(session.getDateOne(), startDate);
                currencyReportParam.put(session.getDateTwo(), endDate);
                currencyReportParam.put(session.getFormatParam(), session.getFormatValue());

                // The URL is joined with no separator added, so the session's domain, version and
                // path parts must carry their own slashes.
                PaymentSummaryRequest.getInstance(getActivity()).sendRequest(
                        callback, session.getDomain() + session.getV5() + session.getOutstandingReportPath(), currencyReportParam);

            } else {
                swipeRefresh.setRefreshing(false);
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL_COLOR));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancellable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
                // Both buttons have empty handlers, so pressing either does nothing beyond what
                // PopupDialogBuilder does itself.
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
                dialog.build();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Fills the three totals and rebuilds the list adapter from the FieldRegistry data each time a
     * successful result arrives.
     */
    public void displayReport() {
        try {

            StickyListHeadersListView stickyList = (StickyListHeadersListView) rootView.findViewById(R.id.activity_stickylistheaders_listview);
            rootView.findViewById(R.id.total).setVisibility(View.VISIBLE);
            totalGivenView.setText(FieldRegistry.summary.getTotalGiven());
            totalReceivedView.setText(FieldRegistry.summary.getTotalReceived());
            totalOutstandingView.setText(FieldRegistry.summary.getTotalOutstanding());

            reportAdapter = new OutstandingAdapter(getActivity(), FieldRegistry.details, startDate, endDate);
            // The item click listener is empty, so tapping a row has no effect.
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            // Wrapping order matters: the report adapter goes inside the alpha animation adapter,
            // which goes inside the sticky-header decorator. The decorator gets its list-view
            // wrapper before it is set on the list.
            animatedAdapter = new AlphaInAnimationAdapter(reportAdapter);
            StickyListHeadersAdapterDecorator animatedListAdapter = new StickyListHeadersAdapterDecorator(animatedAdapter);
            animatedListAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Both animators wait 500 ms before the first row fades in.
            animatedAdapter.getViewAnimator().setInitialDelayMillis(500);
            animatedListAdapter.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(animatedListAdapter);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens on the last chosen start date, or today if none has been picked.
     */
    public final void showFromDatePicker() {
        try {
            fromDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // Builds the date with Date's string constructor in month/day/year order,
                    // adding one because picker months are zero-based. For example, monthOfYear 2
                    // and dayOfMonth 9 give "3/9/" plus the year, which parses as March 9.
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    fromDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(date));
                    // Stored so that reopening the picker starts on the chosen date.
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showFromDatePicker, but for the end of the range.
     */
    public final void showToDatePicker() {
        try {
            toDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The month is shifted to one-based here too, before the string is parsed.
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
                    toDateView.setText(new SimpleDateFormat(AppConfig.DATE_FORMAT).format(date));
                    // Stored so that reopening the end picker starts on the chosen date.
                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The spinner is stopped first, whatever the outcome. "OUT" draws the report, "ERROR" shows
     * the message as a toast, and any other result shows it in a popup. A null result throws
     * inside the try, which is logged and skipped.
     */
    @Override
    public void onResult(String result, String message) {
        try {
            swipeRefresh.setRefreshing(false);
            if (result.equals("OUT")) {
                displayReport();

            } else if (result.equals("ERROR")) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

            } else {
                PopupDialogBuilder dialog = new PopupDialogBuilder(getActivity());
                dialog.setBackgroundColor(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setTitle(getString(R.string.fos_report_outstand));
                dialog.setMessage(message);
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.CANCEL_COLOR));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.DIALOG_COLOR));
                dialog.setAnimation(DialogAnimation.POP);
                dialog.setCancellable(false);
                dialog.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_warning_black_24dp), IconVisibility.Visible);

                // As in the offline popup, both buttons are left without actions.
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
                dialog.build();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The view button sends a new request using the dates currently shown. Clicks from views with
     * other ids fall through the switch and are ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.date1:
                    showFromDatePicker();
                    break;

                case R.id.date2:
                    showToDatePicker();
                    break;

                case R.id.btn_view:
                    loadReport(session.getSelectUsername(), fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(OutstandingFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
