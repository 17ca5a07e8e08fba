/*
 * send posts the query; parse reads the JSON answer and, for TXN only, converts each data row with
 * toTransfer through the inherited readList, replaces the stored list and only then calls the
 * listener.
 */
package app.ipay.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Transaction;
import app.core.listener.ResponseListener;
import com.app.ipay.registry.BankRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Loads the IPay remitter's transfer history into BankRegistry.transactions. The listener hears
 * "IPAYH0" when there are rows, "IPAYH1" when the history is empty, and the server's statuscode
 * with its status otherwise.
 */
public class HistoryApiRequest extends ApiSender {

    public static HistoryApiRequest instance = null;

    public HistoryApiRequest(Context context) {
        super(context);
    }

    public static HistoryApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryApiRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        // A null answer leaves BankRegistry.transactions as it was.
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        String status = result.getString("status");
        if (statusCode.equals("TXN")) {
            // A row missing any of the thirteen keys makes getString throw, so the stored list is
            // not replaced and the listener is not called from here.
            List<Transaction> transfers = readList(result.getJSONArray("data"), HistoryApiRequest::toTransfer);
            // The whole list is replaced, not merged, and an empty answer still clears earlier
            // rows, so ImpsTransactionFragment shows nothing after an IPAYH1.
            BankRegistry.transactions = transfers;
            // For example, three rows give IPAYH0 and zero rows give IPAYH1; both carry the
            // server's status text.
            callback.onResult(transfers.size() > 0 ? "IPAYH0" : "IPAYH1", status);
        } else {
            // Other codes leave the previous list untouched.
            callback.onResult(statusCode, status);
        }
    }

    /**
     * One transfer row of the answer, in the fields of the history rows: id the transaction id,
     * productName the bank, number the account, customerName the payee, reference the bank
     * reference, externalId the request id, code the beneficiary id, type the mode (IMPS or NEFT)
     * and extraInfo the IFSC.
     */
    private static Transaction toTransfer(JSONObject row) throws JSONException {
        Transaction transfer = new Transaction();
        // Every field is read as text, amount and timestamp included, so formatting is left to the
        // history rows.
        transfer.setId(row.getString("tranid"));
        transfer.setProductName(row.getString("providername"));
        transfer.setNumber(row.getString("mobilenumber"));
        transfer.setCustomerName(row.getString("name"));
        transfer.setTotalAmount(row.getString("amount"));
        transfer.setOrderStatus(row.getString("status"));
        transfer.setReference(row.getString("opid"));
        transfer.setExternalId(row.getString("reqid"));
        transfer.setCreatedAt(row.getString("timestamp"));
        transfer.setRemarks(row.getString("message"));
        transfer.setCode(row.getString("beneficiary"));
        transfer.setType(row.getString("mode"));
        transfer.setExtraInfo(row.getString("ifsc"));
        return transfer;
    }
}
