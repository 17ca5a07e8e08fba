/*
 * Posts and parses the same way as the beneficiary loader, but on success it reports a content tag
 * instead of the raw code. On "0" the transfer rows replace BankRepository.transactions even when
 * there are none, so a screen that reads the list after "ELSE" finds an empty list rather than old
 * rows. Any other code keeps the stored list.
 */
package app.main.transfer.network;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.billing.CustomerProfile;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;

import org.json.JSONObject;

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
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        // Read before the branch, so an answer without status throws even on success, before any
        // list is stored or the listener is called.
        String status = result.getString("status");
        if (statusCode.equals("0")) {
            List<CustomerProfile> transfers = readList(result.getJSONArray("data"), AnswerRows::transfer);
            BankRepository.transactions = transfers;
            callback.onResult(transfers.size() > 0 ? "TD" : "ELSE", status);
        } else {
            callback.onResult(statusCode, status);
        }
    }
}
