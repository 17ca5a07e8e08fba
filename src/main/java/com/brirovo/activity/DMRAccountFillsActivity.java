/*
 * Shows a list of account fills for a chosen date range. Two editable date fields, each backed by
 * a date picker and checked again on every edit, supply the range that fetchAccountFills sends to
 * the server along with values from SessionStore. onCreate fills both fields with today's date and
 * issues the first request. Pull-to-refresh and the search icon repeat that request only when both
 * dates pass validation. The reply arrives in onResult, which either builds the animated
 * sticky-header list through setupListView or shows a warning dialog with the server message, and
 * a toggled search bar then filters the built list as the user types.
 */
package com.brirovo.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import app.core.adapter.FillsSourceAdapter;
import app.common.AppConfig;
import app.common.AppHolder;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.dialog.DialogBuilder;
import app.core.listener.ResponseListener;
import com.payapp.network.RequestManager;
import app.prefs.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is its own click listener and ResponseListener, so view clicks land in onClick and
 * request outcomes in onResult. The usual catch path logs the class tag, records the exception
 * with Crashlytics and prints the stack trace.
 */
public class DMRAccountFillsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
    // Activity TAG for debugging
    public static final String TAG = DMRAccountFillsActivity.class.getSimpleName();

    static {
        // Runs once when the class is loaded, before any instance exists, so vector drawables
        // referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Both context and listener are set to this activity in onCreate; listener is the
     * ResponseListener passed to RequestManager on every fetch.
     */
    public Context context;
    public ResponseListener listener;
    public ProgressDialog progressDialog;
    /**
     * Supplies the request parameter names, most of their values and the pieces of the endpoint
     * URL, all read afresh on each fetch.
     */
    public SessionStore keys;

    public Toolbar toolbar; //Toolbar for main header of events
    public SwipeRefreshLayout swipeRefreshLayout; //Swipe down to reload data

    /**
     * Rebuilt on every PAYMENT result; it is the object the search field's watcher filters.
     */
    public FillsSourceAdapter fillsSource;
    public AlphaInAnimationAdapter fillsAdapter;

    //Column filter search
    public EditText searchField;
    public LinearLayout searchBar;

    // Date picker
    public EditText startDateField, endDateField;
    public Calendar calendar;
    public DatePickerDialog startDatePicker, endDatePicker;
    /**
     * Picker state with a zero-based month, as Calendar.MONTH returns and DatePickerDialog
     * expects. onCreate overwrites these defaults with today's date, and each picker callback
     * stores the chosen date so the next opening starts there.
     */
    public int startDay = 1, startMonth = 1, startYear = 2020;
    public int endDay = 1, endMonth = 1, endYear = 2020;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry even though the date fields are editable;
        // requestFocusWithKeyboard later switches this to always-visible when validation fails.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_dmraccountfills);

        context = this;
        listener = this;

        keys = new SessionStore(getApplicationContext());

        //Main Container for this activity
        CoordinatorLayout container = (CoordinatorLayout) findViewById(R.id.coordinator);

        // pull down to refresh
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green,
                R.color.swipe_blue);

        //Activity header Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(this.getResources().getString(R.string.O_DMR_ACCOUNT_FILLS));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Setup search bar
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);


        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        //Setup the dates
        startDateField = (EditText) this.findViewById(R.id.inputDate1);
        endDateField = (EditText) this.findViewById(R.id.inputDate2);

        // Today's date seeds both pickers. For example, on day 5 of the third month startDay is 5
        // and startMonth is 2, because Calendar months count from 0.
        calendar = Calendar.getInstance();
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        startMonth = calendar.get(Calendar.MONTH);
        startYear = calendar.get(Calendar.YEAR);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        endYear = calendar.get(Calendar.YEAR);

        Date now = new Date(System.currentTimeMillis());
        // Both fields get the same instant formatted with AppConfig.dateFormat, so the first
        // request sends identical start and end values.
        startDateField.setText(new SimpleDateFormat(AppConfig.dateFormat).format(now));
        endDateField.setText(new SimpleDateFormat(AppConfig.dateFormat).format(now));

        // Puts the cursor after the preset text so typing appends to it.
        startDateField.setSelection(startDateField.getText().length());
        endDateField.setSelection(endDateField.getText().length());

        // Watchers are attached only after the preset setText calls, so those texts are not
        // validated and cannot trigger the focus-and-keyboard path at startup; the initial fetch
        // below also runs without calling the validators.
        startDateField.addTextChangedListener(new DateFieldWatcher(startDateField));
        endDateField.addTextChangedListener(new DateFieldWatcher(endDateField));

        this.findViewById(R.id.date_icon1).setOnClickListener(this);
        this.findViewById(R.id.date_icon2).setOnClickListener(this);
        this.findViewById(R.id.icon_search).setOnClickListener(this);

                //Initial load of the account fills
                fetchAccountFills(AppConfig.serviceCode, AppConfig.serviceMode,
                startDateField.getText().toString().trim(), endDateField.getText().toString().trim());

        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The swipe gesture has already shown the spinner, so a failed check clears it
                    // at once. Because && short-circuits, an invalid start date leaves the end
                    // field unchecked and focus goes to the start field.
                    if(isStartDateValid() && isEndDateValid())
                        fetchAccountFills(AppConfig.serviceCode, AppConfig.serviceMode,
                         startDateField.getText().toString().trim(), endDateField.getText().toString().trim());
                    else
                        swipeRefreshLayout.setRefreshing(false);
                }
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    //Handles the server response
    @Override
    public void onResult(String result_code, String msg) {
        // The spinner is cleared first for every outcome. Only the result code PAYMENT builds the
        // list; ELSE, ERROR and any other code show the same non-cancelable warning dialog
        // carrying msg, with no-op button callbacks. A null result_code throws at equals and lands
        // in the catch, after the spinner is already cleared.
        try {
            swipeRefreshLayout.setRefreshing(false);

            if(result_code.equals("PAYMENT")) {
                setupListView();
            } else if(result_code.equals("ELSE")) {
                // The ELSE, ERROR and fallback branches build identical dialogs, so a change to
                // one has to be repeated in the other two to keep them alike.
                DialogBuilder dialog = new DialogBuilder(context);
                // Colors are parsed from AppConfig strings each time the dialog is shown.
                // Color.parseColor throws IllegalArgumentException on an unparseable value, and
                // the surrounding catch records it.
                dialog.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(msg);
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.secondaryColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.primaryColor));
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
                // build() comes last, after every setter and callback has been applied.
                dialog.build();
            } else if(result_code.equals("ERROR")) {
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(msg);
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.secondaryColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.primaryColor));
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
                dialog.build();
            } else {
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(msg);
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.secondaryColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.primaryColor));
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
                dialog.build();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of delegating to super.onBackPressed, so back always closes
        // this activity.
        this.finish();
    }


    @Override
    public void onClick(View view) {

        try {
            // Dispatches on view id; any id not listed here does nothing.
            switch (view.getId()){

                case R.id.icon_search:
                    try {
                        // Fetches only when both dates validate, and the keyboard is hidden in
                        // either case.
                        if(isStartDateValid() && isEndDateValid())
                            fetchAccountFills(AppConfig.serviceCode, AppConfig.serviceMode,
                                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim());

                        //Hides the keyboard once the request is issued
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

                    } catch (Exception e) {
                    }
                    try {
                        // Resets the soft-input mode to always-hidden. This undoes the
                        // always-visible mode that a failed validation just set through
                        // requestFocusWithKeyboard, so a search tap never leaves the keyboard
                        // forced open.
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    break;

                case R.id.date_icon1:
                    // Opens a picker on the last chosen start date, or today's date if none has
                    // been picked yet.
                    showStartDatePicker();
                    break;

                case R.id.date_icon2:
                    showEndDatePicker();
                    break;

                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;


                case R.id.search_x:
                    // GONE rather than INVISIBLE, so the bar also gives up its layout space.
                    searchBar.setVisibility(View.GONE);
                    try {
                        //Hides keyboard from activity
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Clearing the text fires the search field's watcher once setupListView has
                    // attached it, so the list is filtered again with an empty query.
                    searchField.setText("");
                    break;

            }

         } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
    }


    /**
     * Sends the two date strings exactly as typed, with no parsing here, plus serviceCode and
     * serviceMode. When online it starts the spinner and sends the parameter map to the URL formed
     * by joining the domain, V5 and statement parts from SessionStore. When offline it clears the
     * spinner and shows a no-connection dialog without sending anything.
     */
    public final void fetchAccountFills(String serviceCode, String serviceMode, final String dateA, final String dateB) {
        try {
            if (AppHolder.connectivity.isOnline(getApplicationContext())) {
                // Started here so the initial and search-icon paths show the spinner too; onResult
                // turns it off.
                swipeRefreshLayout.setRefreshing(true);

                // Request parameters
                Map<String, String> data = new HashMap<String, String>();
                // Adding all values to params
                data.put(keys.getApi(), keys.getUserApiToken());
                data.put(keys.getDateOne(), dateA);
                data.put(keys.getDateTwo(), dateB);
                // serviceCode goes under the key from getOffset and serviceMode under the key from
                // getRow.
                data.put(keys.getOffset(), serviceCode);
                data.put(keys.getRow(), serviceMode);
                data.put(keys.getFormatParam(), keys.getJsonFile());

                //Issuing server request
                RequestManager.getInstance(getApplicationContext()).send(listener,
                        keys.getDomain() + keys.getV5() + keys.getStatementNewDmr(), data);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                DialogBuilder dialog = new DialogBuilder(context);
                dialog.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
                dialog.setTitle(getString(R.string.oops));
                dialog.setMessage(getString(R.string.no_internet_connection));
                dialog.setNegativeBtnText(getResources().getString(R.string.cancel));
                dialog.setNegativeBtnBackground(Color.parseColor(AppConfig.secondaryColor));
                dialog.setPositiveBtnText(getResources().getString(R.string.ok));
                dialog.setPositiveBtnBackground(Color.parseColor(AppConfig.primaryColor));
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
                dialog.build();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Asks the view for focus and, only if the view takes it, makes the keyboard always visible so
     * the field can be corrected at once. Both validators call this when they fail.
     */
    public final void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Builds the list's adapter chain from scratch on each PAYMENT result. The source adapter
     * receives the accountFillsFields set and the date texts as they stand when the result
     * arrives.
     */
    public void setupListView() {

        try {
            final StickyListHeadersListView stickyList = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

            fillsSource = new FillsSourceAdapter(this, FieldRegistry.accountFillsFields,
                    startDateField.getText().toString().trim(), endDateField.getText().toString().trim());

            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }

            });

            // Filtering runs in afterTextChanged so it sees the finished edit; the query is
            // lowercased with the default locale before it reaches fillsSource.filter.
            searchField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Filters the list by the search text
                    fillsSource.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });


            // Sticky headers

            // Wrap the source adapter for animated sticky headers
            this.fillsAdapter = new AlphaInAnimationAdapter(fillsSource);

            // Wrap again and attach the list view
            StickyListHeadersAdapterDecorator animAdapter = new StickyListHeadersAdapterDecorator(fillsAdapter);
            // Order of wrapping is source adapter, then the fade-in adapter, then the
            // sticky-header decorator. The decorator is given this list through
            // StickyListHeadersListViewWrapper before it is set as the list's adapter.
            animAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));

            //Setup the animations
            this.fillsAdapter.getViewAnimator().setInitialDelayMillis(500);
            // Both wrappers get the same 500 ms initial delay before their first rows animate in.
            animAdapter.getViewAnimator().setInitialDelayMillis(500);

            //Set the adapter
            stickyList.setAdapter(animAdapter);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    //Setup start date picker
    public final void showStartDatePicker() {
        try {
            // Opens on startYear, startMonth and startDay, with the month zero-based.
            startDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                            // The picker's month is zero-based, so one is added to build an
                            // M/d/yyyy string for Date(String). For example, selectedMonth 2 and
                            // selectedDay 5 give "3/5/" followed by the year. The result is then
                            // formatted with AppConfig.dateFormat, so picked dates match the
                            // preset ones.
                            Date date = new Date(String.valueOf(selectedMonth+1)+'/'+String.valueOf(selectedDay)+'/'+String.valueOf(selectedYear));
                            // Setting the text fires DateFieldWatcher, so the picked date is
                            // validated and recolored at once.
                            startDateField.setText(new SimpleDateFormat(AppConfig.dateFormat).format(date));

                            startDateField.setSelection(startDateField.getText().length());

                            // Stored zero-based so the next showStartDatePicker reopens on this
                            // date.
                            startYear = selectedYear;
                            startMonth = selectedMonth;
                            startDay = selectedDay;
                        }

                    }, startYear, startMonth, startDay);
            startDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    //Setup end date picker
    public final void showEndDatePicker() {
        try {
            endDatePicker = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                            // Same conversion as the start picker: the zero-based month plus one
                            // builds the M/d/yyyy string, which is then formatted with
                            // AppConfig.dateFormat.
                            Date date = new Date(String.valueOf(selectedMonth+1)+'/'+String.valueOf(selectedDay)+'/'+String.valueOf(selectedYear));
                            endDateField.setText(new SimpleDateFormat(AppConfig.dateFormat).format(date));

                            endDateField.setSelection(endDateField.getText().length());

                            // Kept so the end picker reopens on the last date chosen.
                            endYear = selectedYear;
                            endMonth = selectedMonth;
                            endDay = selectedDay;
                        }

                    }, endYear, endMonth, endDay);
            endDatePicker.show();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }



    /**
     * Rejects trimmed text that is empty or that AppHolder.validator refuses. Failure turns the
     * text red and pulls focus with the keyboard; success resets it to black. It runs on every
     * edit through DateFieldWatcher and before each fetch, so the color tracks the current text.
     */
    public final boolean isStartDateValid() {
        if (startDateField.getText().toString().trim().length() < 1
                || !AppHolder.validator.isValidDate(startDateField.getText().toString().trim())) {
            startDateField.setTextColor(Color.RED);
            requestFocusWithKeyboard(startDateField);
            return false;
        }

        startDateField.setTextColor(Color.BLACK);
        return true;
    }


    /**
     * Mirror of isStartDateValid for the end field. Each field's format is checked on its own; the
     * two dates are not compared here.
     */
    public final boolean isEndDateValid() {
        if (endDateField.getText().toString().trim().length() < 1
                || !AppHolder.validator.isValidDate(endDateField.getText().toString().trim())) {
            endDateField.setTextColor(Color.RED);
            requestFocusWithKeyboard(endDateField);
            return false;
        }

        endDateField.setTextColor(Color.BLACK);
        return true;
    }



    /**
     * Routes edits to the validator for whichever date field it was built with, chosen by view id;
     * a view with any other id is ignored.
     */
    public class DateFieldWatcher implements TextWatcher {

        public View view;

        public DateFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                switch (view.getId()) {

                    case R.id.inputDate1:
                        isStartDateValid();
                        break;

                    case R.id.inputDate2:
                        isEndDateValid();
                        break;
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }

        /**
         * This callback and onTextChanged are required by TextWatcher and left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


}
