package app.main.transfer.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.CustomerProfile;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the Eko sender's transfer history into BankRepository.transactions. The listener hears
 * "TD" when there are rows, "ELSE" when the history is empty, and the server's statuscode with its
 * status otherwise.
 */
public class ApiRequest extends ApiSender {

    public static ApiRequest instance = null;

    public ApiRequest(Context context) {
        super(context);
    }

    public static ApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        String status = result.getString("status");
        if (statusCode.equals("0")) {
            List<CustomerProfile> transfers = new ArrayList<>();
            JSONArray rows = result.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                transfers.add(toTransfer(rows.getJSONObject(i)));
            }
            BankRepository.transactions = transfers;
            callback.onResult(transfers.size() > 0 ? "TD" : "ELSE", status);
        } else {
            callback.onResult(statusCode, status);
        }
    }

    /**
     * One transfer row of the reply, in the fields TransactionAdapter shows: created-at the bank
     * (shown as provider), first name the account, last name the amount, birth date the bank
     * reference, phone the status, e-mail the request id, status the transaction id and customer
     * id the time (yyyy-MM-dd'T'HH:mm:ss).
     */
    private static CustomerProfile toTransfer(JSONObject row) throws JSONException {
        CustomerProfile transfer = new CustomerProfile();
        transfer.setCreatedAt(row.getString("providername"));
        transfer.setFirstName(row.getString("mobilenumber"));
        transfer.setLastName(row.getString("amount"));
        transfer.setBirthDate(row.getString("opid"));
        transfer.setPhone(row.getString("status"));
        transfer.setEmailAddress(row.getString("reqid"));
        transfer.setStatus(row.getString("tranid"));
        transfer.setCustomerId(row.getString("timestamp"));
        return transfer;
    }
}
