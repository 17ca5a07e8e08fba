/*
 * One shared sender, kept with the first context, that posts through ApiSender. Its parse stores
 * beneficiary rows only on statuscode "0".
 */
package core.app.rbl.request;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.core.listener.ResponseListener;
import app.lib.rbl.registry.RblDmrRegistry;
import app.telnobex.model.Beneficiary;

import org.json.JSONObject;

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
        // A null answer stops here, reaching neither the registry nor the listener.
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        // Unlike the history call, a non-"0" code leaves RblDmrRegistry.beneficiaries as it was,
        // so the tab keeps showing the previous list.
        if (statusCode.equals("0")) {
            List<Beneficiary> beneficiaries = readList(result.getJSONArray("data"), AnswerRows::beneficiary);
            RblDmrRegistry.beneficiaries = beneficiaries;
        }
        // Reached for every code: "0" becomes "BDL0", and any other code keeps its digits after
        // "BDL".
        callback.onResult("BDL" + statusCode, result.getString("status"));
    }
}
