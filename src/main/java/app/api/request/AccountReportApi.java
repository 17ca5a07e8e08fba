/*
 * Reuses DayReportApi's request and readReport, and changes only where a parsed report is kept and
 * which code is sent. Its own instance and getInstance hide the parent's, making it a separate
 * object with its own listener.
 */
package app.api.request;

import android.content.Context;

import app.billing.DayReport;
import app.core.data.FieldRegistry;

/**
 * Loads the DMR wallet's account report for a date range, in the same shape as DayReportApi's;
 * it is kept in FieldRegistry.dmrFields (read as dmrAccountReport too) and reported as "RPD".
 */
public class AccountReportApi extends DayReportApi {

    public static AccountReportApi instance = null;

    public AccountReportApi(Context context) {
        super(context);
    }

    public static AccountReportApi getInstance(Context context) {
        if (instance == null) {
            instance = new AccountReportApi(context);
        }
        return instance;
    }

    @Override
    protected void parse(String response) throws Exception {
        DayReport report = readReport(response);
        if (report != null) {
            // Set only after readReport returned a report; an empty or refused answer leaves both
            // fields as they were.
            FieldRegistry.dmrFields = report;
            FieldRegistry.dmrAccountReport = report;
            callback.onResult("RPD", "Load");
        }
    }
}
