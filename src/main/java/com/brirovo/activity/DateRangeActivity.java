package com.brirovo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brirovo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.common.AppConfig;

/**
 * Base of the list screens asked for a date range: the from and to dates (AppConfig.DATE_FORMAT),
 * the views that show them, and the date picker that changes one of them.
 */
public abstract class DateRangeActivity extends AppCompatActivity {

    public TextView fromView, toView;
    public String fromDate, toDate;

    /** Today, in AppConfig.DATE_FORMAT. */
    public static String today() {
        return new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Opens the date picker on the from (or to) date; the picked date replaces it. */
    public final void pickDate(final boolean from) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(AppConfig.DATE_FORMAT, Locale.US).parse(from ? fromDate : toDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                if (from) {
                    fromDate = date;
                } else {
                    toDate = date;
                }
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public final void showDates() {
        fromView.setText(getString(R.string.screen_from, fromDate));
        toView.setText(getString(R.string.screen_to, toDate));
    }
}
