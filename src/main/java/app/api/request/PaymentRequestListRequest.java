/*
 * Fetches payment-request rows through the shared ApiSender post and turns each into an Account in
 * parse. send and sendRequest only forward to post, which later hands the raw reply to parse.
 * parse maps the rows in order, points both FieldRegistry lists at the one new list, then reports
 * the count. Callers usually reach a single process-wide object through getInstance.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Account;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a list of payment (fund) requests: the user's own or those of the users below. Each row
 * {id, amount, paymentmode, type, status, timestamp, paymentinfo} becomes an Account: accountName
 * is the request id, accountEmail the amount, accountPhone the payment mode, accountStatus the
 * wallet (main or dmr), accountNote the status, accountRole the time (yyyy-MM-dd'T'HH:mm:ss) and
 * accountCode the payment info. The list is kept in FieldRegistry.paymentRequests and
 * PAYMENT_REQUEST_LIST and reported as "REQ", or "ELSE" "No Record Found!" when empty.
 */
public class PaymentRequestListRequest extends ApiSender {

    /**
     * Created on the first getInstance call with that call's context; later calls return the same
     * object and ignore their context.
     */
    public static PaymentRequestListRequest instance = null;

    public PaymentRequestListRequest(Context context) {
        super(context);
    }

    public static PaymentRequestListRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentRequestListRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    /**
     * Same as send under another name; both end in the same post.
     */
    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) { send(callback, url, params); }

    @Override
    protected void parse(String response) throws Exception {
        // When readRows gives null there is nothing to map, so parse returns and both
        // FieldRegistry lists keep their earlier value.
        JSONArray rows = readRows(response);
        if (rows == null) {
            return;
        }
        List<Account> requests = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // getString throws when a row lacks any of the seven keys, so one incomplete row ends
            // the whole parse before anything is stored.
            JSONObject row = rows.getJSONObject(i);
            Account request = new Account();
            request.setAccountName(row.getString("id"));
            request.setAccountEmail(row.getString("amount"));
            request.setAccountPhone(row.getString("paymentmode"));
            request.setAccountStatus(row.getString("type"));
            request.setAccountNote(row.getString("status"));
            request.setAccountRole(row.getString("timestamp"));
            request.setAccountCode(row.getString("paymentinfo"));
            requests.add(request);
        }
        // Both fields refer to the same list object, so a change made through one is seen through
        // the other.
        FieldRegistry.paymentRequests = requests;
        FieldRegistry.PAYMENT_REQUEST_LIST = requests;
        reportRows("REQ", requests.size());
    }
}
