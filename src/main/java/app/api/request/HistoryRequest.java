/*
 * send posts the params. parse calls readHistory, which gets the array from readRows and turns
 * each row into a Transaction; parse then stores the list and lets reportRows pick the code by its
 * size. readHistory is protected so that DmrHistoryRequest can read the same row shape into its
 * own list.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Transaction;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the recharge history for the dates and status asked. Each row {tranid, providername,
 * mobilenumber, name, amount, status, opid, reqid, timestamp, message, commission, surcharge}
 * becomes a Transaction: id, productName, number, customerName, totalAmount, orderStatus,
 * reference (operator's id), externalId (request id), createdAt (yyyy-MM-dd'T'HH:mm:ss), remarks,
 * discountAmount (commission) and taxAmount (surcharge). The list is kept in
 * FieldRegistry.historyList and reported as "HISTORY", or "ELSE" "No Record Found!" when empty.
 */
public class HistoryRequest extends ApiSender {

    public static HistoryRequest instance = null;

    public HistoryRequest(Context context) {
        super(context);
    }

    public static HistoryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        List<Transaction> rows = readHistory(response);
        // A refused call leaves FieldRegistry.historyList as it was, while an empty answer
        // replaces it with an empty list before "ELSE" is sent.
        if (rows != null) {
            FieldRegistry.historyList = rows;
            // For example, two rows give "HISTORY", "Load", while "[]", "null" or an empty body
            // give zero rows and "ELSE".
            reportRows("HISTORY", rows.size());
        }
    }

    /** The rows of a history answer, or null once a refused call was reported. */
    protected List<Transaction> readHistory(String response) throws Exception {
        JSONArray rows = readRows(response);
        if (rows == null) {
            return null;
        }
        List<Transaction> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // getString is used for all twelve keys, so a row missing any one throws, the whole
            // answer is reported as "ERROR", and no list is stored.
            JSONObject row = rows.getJSONObject(i);
            Transaction t = new Transaction();
            // Transaction fields are filled by meaning: opid becomes the reference and reqid the
            // external id, which HistoryAdapter labels "Op. ID" and "Req. ID".
            t.setId(row.getString("tranid"));
            t.setProductName(row.getString("providername"));
            t.setNumber(row.getString("mobilenumber"));
            t.setCustomerName(row.getString("name"));
            t.setTotalAmount(row.getString("amount"));
            t.setOrderStatus(row.getString("status"));
            t.setReference(row.getString("opid"));
            t.setExternalId(row.getString("reqid"));
            t.setCreatedAt(row.getString("timestamp"));
            t.setRemarks(row.getString("message"));
            t.setDiscountAmount(row.getString("commission"));
            t.setTaxAmount(row.getString("surcharge"));
            list.add(t);
        }
        return list;
    }
}
