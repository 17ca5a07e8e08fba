/*
 * Turns one beneficiary-list answer into shared state and a listener call: getInstance hands out
 * one shared sender, sendRequest posts the form fields, and parse reads the answer. Only a "0"
 * statuscode replaces BankRepository.beneficiaries. Any other code leaves the earlier list in
 * place, and the listener hears the code in both cases.
 */
package app.main.transfer.network;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;
import app.telnobex.model.Beneficiary;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Loads the Eko sender's recipients into BankRepository.beneficiaries. The listener hears the
 * server's statuscode and status: "0" when the list was loaded, for example "463" for an unknown
 * sender.
 */
public class ApiClient extends ApiSender {

    public static ApiClient instance = null;

    public ApiClient(Context context) {
        super(context);
    }

    /**
     * Not synchronized; the Context of the first call builds the shared instance, and later
     * arguments are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        // When readAnswer gives null, parse returns without calling the listener.
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("0")) {
            // A fresh list per answer, so the screen never mixes rows of two loads.
            List<Beneficiary> beneficiaries = readList(result.getJSONArray("data"), AnswerRows::beneficiary);
            BankRepository.beneficiaries = beneficiaries;
        }
        callback.onResult(statusCode, result.getString("status"));
    }
}
