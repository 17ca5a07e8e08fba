/*
 * request posts. parse asks readReport for the report and, when one comes back, stores it in both
 * FieldRegistry fields before reporting. readReport is shared with AccountReportApi, which changes
 * only where the report goes and which code is sent. Every error path inside readReport reports to
 * the listener itself and returns null, so callers need only the null check.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.DayReport;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads the main wallet's account report for a date range: the answer {username, openingbalance,
 * closingbalance, addbalance, balancetransfer, totalrecharge, addoldrefund, commission, surcharge}
 * is kept in FieldRegistry.accountFields (read as mainAccountReport too) and reported as "RPM".
 */
public class DayReportApi extends ApiSender {

    public static DayReportApi instance = null;

    public DayReportApi(Context context) {
        super(context);
    }

    public static DayReportApi getInstance(Context context) {
        if (instance == null) {
            instance = new DayReportApi(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        DayReport report = readReport(response);
        if (report != null) {
            FieldRegistry.accountFields = report;
            FieldRegistry.mainAccountReport = report;
            callback.onResult("RPM", "Load");
        }
    }

    /**
     * The report in an answer, or null once an empty answer ("ELSE") or a refused call (its
     * statuscode and status) was reported.
     */
    protected DayReport readReport(String response) throws Exception {
        // Besides the empty bodies that isEmpty recognises, an empty object "{}" also counts as no
        // record.
        if (isEmpty(response) || response.equals("{}")) {
            callback.onResult("ELSE", "No Record Found!");
            return null;
        }
        JSONObject result = new JSONObject(response);
        // A statuscode key marks a refused call even if report keys are also present; for example,
        // {"statuscode":"FAILED","status":"Invalid date"} reaches the listener as those two
        // strings.
        if (result.has("statuscode")) {
            callback.onResult(result.getString("statuscode"), result.getString("status"));
            return null;
        }
        DayReport report = new DayReport();
        // All nine keys are required; a missing one throws, and onResponse reports "ERROR" with
        // nothing stored.
        report.userName = result.getString("username");
        report.openingBalance = result.getString("openingbalance");
        report.closingBalance = result.getString("closingbalance");
        report.addBalance = result.getString("addbalance");
        report.balanceTransfer = result.getString("balancetransfer");
        report.totalRecharge = result.getString("totalrecharge");
        report.addOldRefund = result.getString("addoldrefund");
        report.commission = result.getString("commission");
        report.surcharge = result.getString("surcharge");
        return report;
    }
}
