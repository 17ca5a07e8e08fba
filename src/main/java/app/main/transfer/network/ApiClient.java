package app.main.transfer.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;
import app.telnobex.model.Beneficiary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("0")) {
            // A fresh list per answer, so the screen never mixes rows of two loads.
            List<Beneficiary> beneficiaries = new ArrayList<>();
            JSONArray rows = result.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                beneficiaries.add(toBeneficiary(rows.getJSONObject(i)));
            }
            BankRepository.beneficiaries = beneficiaries;
        }
        callback.onResult(statusCode, result.getString("status"));
    }

    /** One beneficiary row of the reply. */
    private static Beneficiary toBeneficiary(JSONObject row) throws JSONException {
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = row.getString("id");
        beneficiary.nickname = row.getString("name");
        beneficiary.bank = row.getString("bank");
        beneficiary.ifsc = row.getString("ifsc");
        beneficiary.accountNumber = row.getString("account");
        beneficiary.active = row.getString("active");
        beneficiary.lastSuccessDate = row.getString("last_success_date");
        beneficiary.lastSuccessName = row.getString("last_success_name");
        beneficiary.lastSuccessImps = row.getString("last_success_imps");
        return beneficiary;
    }
}
