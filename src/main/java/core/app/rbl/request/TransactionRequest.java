package core.app.rbl.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;
import app.lib.rbl.registry.RblDmrRegistry;
import app.telnobex.model.Beneficiary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the RBL remitter's beneficiaries (the RBL query-beneficiary-list call) into
 * RblDmrRegistry.beneficiaries. The listener hears "BDL" followed by the server's statuscode
 * ("BDL0" when loaded) and the server's message.
 */
public class TransactionRequest extends ApiSender {

    public static TransactionRequest instance = null;

    public TransactionRequest(Context context) {
        super(context);
    }

    public static TransactionRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionRequest(context);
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
            List<Beneficiary> beneficiaries = new ArrayList<>();
            JSONArray rows = result.getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                beneficiaries.add(toBeneficiary(rows.getJSONObject(i)));
            }
            RblDmrRegistry.beneficiaries = beneficiaries;
        }
        callback.onResult("BDL" + statusCode, result.getString("status"));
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
