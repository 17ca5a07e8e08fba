/*
 * The three public entry points all end in send and so in ApiSender.post; parse reads the JSON
 * answer and, only for TXN, fills three stores in a fixed order before calling the listener, so
 * the listener sees the new remitter, beneficiaries and banks together.
 */
package app.ipay.requests;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;
import app.telnobex.model.Beneficiary;
import com.app.ipay.registry.BankRegistry;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Loads the IPay remitter's details. On "TXN" it stores the remitter (id, name, address, KYC,
 * consumed and remaining limit, verified flag) through SessionStore, the remitter's beneficiaries
 * in BankRepository.beneficiaries and the banks a beneficiary can be added at in
 * BankRegistry.banks. The listener hears the server's statuscode and status (for example "RNF" for
 * an unknown remitter). Screens call it as send, execute or request.
 */
public class StatusApiRequest extends ApiSender {

    public static StatusApiRequest instance = null;

    public StatusApiRequest(Context context) {
        super(context);
    }

    public static StatusApiRequest getInstance(Context context) {
        if (instance == null) {
            instance = new StatusApiRequest(context);
        }
        return instance;
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    /**
     * Same call as send, under another name.
     */
    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        send(callback, url, params);
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        send(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("TXN")) {
            JSONObject data = result.getJSONObject("data");
            // The remitter is saved first; if a later array is missing, getJSONArray throws after
            // the remitter was stored, with the two lists left as before.
            saveIpayRemitter(data.getJSONObject("remitter"));
            // Rows are converted by AnswerRows.beneficiary and then by AnswerRows.bank; both lists
            // replace, not extend, the earlier ones, and an empty array stores an empty list.
            List<Beneficiary> beneficiaries = readList(data.getJSONArray("beneficiary"), AnswerRows::beneficiary);
            BankRepository.beneficiaries = beneficiaries;
            List<Bank> banks = readList(data.getJSONArray("banks"), AnswerRows::bank);
            BankRegistry.banks = banks;
        }
        // Non-TXN codes such as RNF store nothing, so data from a previously loaded remitter stays
        // in place.
        callback.onResult(statusCode, result.getString("status"));
    }
}
