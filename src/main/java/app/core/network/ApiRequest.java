package app.core.network;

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
 * Loads the wallet-to-wallet (QR) payments made or received for the dates asked, a page at a
 * time. Each row {tranid, type, user, name, amount, paymentinfo, status, timestamp} becomes a
 * Transaction: id, type (CREDIT when received, DEBIT when paid), number (the other user's id),
 * customerName (the other user's name), totalAmount, remarks (payment info), orderStatus and
 * createdAt (yyyy-MM-dd'T'HH:mm:ss). The list is kept in FieldRegistry.REQUEST_TYPE and reported
 * as "W2W", or "ELSE" "No Record Found!" when empty. Not to be confused with the Volley request
 * app.api.network.ApiRequest, which it sends.
 */
public class ApiRequest extends ApiSender {

    public static ApiRequest instance = null;

    public ApiRequest(Context context) {
        super(context);
    }

    public static ApiRequest with(Context context) {
        if (instance == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    public void post(ResponseListener callback, String url, Map<String, String> params) {
        super.post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONArray rows = readRows(response);
        if (rows == null) {
            return;
        }
        List<Transaction> payments = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Transaction t = new Transaction();
            t.setId(row.getString("tranid"));
            t.setType(row.getString("type"));
            t.setNumber(row.getString("user"));
            t.setCustomerName(row.getString("name"));
            t.setTotalAmount(row.getString("amount"));
            t.setRemarks(row.getString("paymentinfo"));
            t.setOrderStatus(row.getString("status"));
            t.setCreatedAt(row.getString("timestamp"));
            payments.add(t);
        }
        FieldRegistry.REQUEST_TYPE = payments;
        reportRows("W2W", payments.size());
    }
}
