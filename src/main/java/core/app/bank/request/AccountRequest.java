package core.app.bank.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("0")) {
            List<Bank> banks = new ArrayList<>();
            JSONArray rows = result.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                banks.add(toBank(rows.getJSONObject(i)));
            }
            BankRepository.items = banks;
        } else {
            callback.onResult(statusCode, result.getString("status"));
        }
    }

    /** One bank row of the reply. */
    private static Bank toBank(JSONObject row) throws JSONException {
        Bank bank = new Bank();
        bank.bankName = row.getString("bankname");
        bank.ifsc = row.getString("ifsc");
        bank.code = row.getString("code");
        return bank;
    }
}
