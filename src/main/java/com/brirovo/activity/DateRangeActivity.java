/*
 * Holds the shared state of date-filtered list screens: the session, the refresh layout, the two
 * date strings and their views. A subclass calls setUpList in onCreate before anything reads
 * session or refreshLayout. It must also assign fromView and toView itself, since nothing here
 * sets them, and call showDates once the dates are set. pickDate rewrites one date and redraws
 * both, while pull to refresh calls load.
 */
package com.brirovo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brirovo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.common.AppConfig;
import app.prefs.SessionStore;

/**
 * Base of the list screens asked for a date range: the toolbar with the screen's title and the up
 * arrow, pull to refresh (it loads the list again), the from and to dates
 * (AppConfig.DATE_FORMAT), the views that show them, and the date picker that changes one of them.
 */
public abstract class DateRangeActivity extends AppCompatActivity {

    public SessionStore session;
    public SwipeRefreshLayout refreshLayout;
    public TextView fromView, toView;
    /**
     * pickDate parses the current string with AppConfig.DATE_FORMAT. If parsing fails, including
     * when the string is null, the picker opens on today.
     */
    public String fromDate, toDate;

    /** The toolbar title. */
    public abstract String screenTitle();

    /** Asks for the list; the answer comes to the screen. */
    public abstract void load();

    /** Sets the layout, the session, the toolbar and pull to refresh (the view refreshId). */
    public final void setUpList(int layout, int refreshId) {
        setContentView(layout);
        // The session is created here, so it stays null until setUpList runs.
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshLayout = findViewById(refreshId);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Today, in AppConfig.DATE_FORMAT. */
    public static String today() {
        // Locale.US keeps the formatted digits in ASCII whatever the device locale is.
        return new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Opens the date picker on the from (or to) date; the picked date replaces it. */
    public final void pickDate(final boolean from) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The exception is logged and calendar keeps the current time, so a bad or null date
            // only changes the picker's starting day.
            calendar.setTime(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.US).parse(from ? fromDate : toDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1. For example, month 0 and day
                // 5 give "-01-05" after a four-digit, zero-padded year.
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                if (from) {
                    fromDate = date;
                } else {
                    toDate = date;
                }
                // The new date is only shown. Nothing here reloads the list, so the subclass
                // decides when to load with it.
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public final void showDates() {
        fromView.setText(getString(R.string.screen_from, fromDate));
        toView.setText(getString(R.string.screen_to, toDate));
    }
}
