package app.ipay.requests;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Bank;
import app.core.listener.ResponseListener;
import app.main.transfer.repository.BankRepository;
import app.telnobex.model.Beneficiary;
import com.app.ipay.registry.BankRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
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

    public void execute(ResponseListener callback, String url, Map<String, String> params) {
        send(callback, url, params);
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        send(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        if (isEmpty(response)) {
            callback.onResult("ELSE", "Server not Responding!");
            return;
        }
        JSONObject result = new JSONObject(response);
        String statusCode = result.getString("statuscode");
        if (statusCode.equals("TXN")) {
            JSONObject data = result.getJSONObject("data");
            saveRemitter(data.getJSONObject("remitter"));
            List<Beneficiary> beneficiaries = new ArrayList<>();
            JSONArray rows = data.getJSONArray("beneficiary");
            for (int i = 0; i < rows.length(); i++) {
                beneficiaries.add(toBeneficiary(rows.getJSONObject(i)));
            }
            BankRepository.beneficiaries = beneficiaries;
            List<Bank> banks = new ArrayList<>();
            rows = data.getJSONArray("banks");
            for (int i = 0; i < rows.length(); i++) {
                banks.add(toBank(rows.getJSONObject(i)));
            }
            BankRegistry.banks = banks;
        }
        callback.onResult(statusCode, result.getString("status"));
    }

    /** Stores the remitter of the reply as the current IPay remitter. */
    private void saveRemitter(JSONObject remitter) throws JSONException {
        session.setIpayDetails(remitter.getString("id"), remitter.getString("name"), remitter.getString("mobile"),
                remitter.getString("address"), remitter.getString("pincode"), remitter.getString("city"),
                remitter.getString("state"), remitter.getString("kycstatus"), remitter.getString("kycdocs"),
                remitter.getString("consumedlimit"), remitter.getString("remaininglimit"), remitter.getString("is_verified"));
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

    /** One bank row of the reply. */
    private static Bank toBank(JSONObject row) throws JSONException {
        Bank bank = new Bank();
        bank.bankName = row.getString("bankname");
        bank.ifsc = row.getString("ifsc");
        bank.code = row.getString("code");
        return bank;
    }
}
