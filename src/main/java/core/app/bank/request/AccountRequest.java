/*
 * One shared sender, kept with the first context: fetch posts through ApiSender, and parse
 * branches on statuscode so that only "0" touches BankRepository.
 */
package core.app.bank.request;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Loads the bank list (name, IFSC, code) into BankRepository.items, where the add-recipient form's
 * bank picker reads it. A loaded list is not reported, since the screen has nothing to show for
 * it; any other code reaches the listener with the server's message.
 */
public class AccountRequest extends ApiSender {

    public static AccountRequest instance = null;

    public AccountRequest(Context context) {
        super(context);
    }

    public static AccountRequest getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRequest(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // A null answer leaves BankRepository.items and the listener untouched.
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("0")) {
            // On statuscode "0" the new list is swapped in without calling the listener, so a
            // caller waiting for a result hears nothing on success.
            List<Bank> banks = readList(result.getJSONArray("data"), AnswerRows::bank);
            BankRepository.items = banks;
        } else {
            // Any other code, e.g. "1", is handed on unchanged together with the server's status
            // text.
            callback.onResult(statusCode, result.getString("status"));
        }
    }
}
