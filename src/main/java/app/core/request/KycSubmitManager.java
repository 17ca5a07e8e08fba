/*
 * Posts the KYC form through ApiSender.post and, in parse, reads statuscode and status from the
 * answer; a SUCCESS answer also leaves a KeyValuePair in a static BankRegistry field for the next
 * screen.
 */
package app.core.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.KeyValuePair;
import app.core.listener.ResponseListener;

import com.app.ipay.registry.BankRegistry;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads the retailer's KYC (Aadhaar, PAN, GSTIN and the two photos). The server answers
 * {statuscode, status, ipaykycotp}: on SUCCESS the ipaykycotp flag ("true" when the IPay KYC
 * registration OTP is to be asked next) is kept in BankRegistry.updateFlag and "UPDATE" is
 * reported; any other code is passed through with the server's message.
 */
public class KycSubmitManager extends ApiSender {

    public static KycSubmitManager instance = null;

    public KycSubmitManager(Context context) {
        super(context);
    }

    public static KycSubmitManager getInstance(Context context) {
        if (instance == null) {
            instance = new KycSubmitManager(context);
        }
        return instance;
    }

    public void request(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        String status = result.getString("statuscode");
        // getString throws when either key is missing, before any flag is stored.
        String message = result.getString("status");
        if (status.equals("SUCCESS")) {
            KeyValuePair flag = new KeyValuePair();
            flag.setCode("ipaykycotp");
            // A missing key counts as "false"; the value is kept as text, for example "true", not
            // as a boolean.
            flag.setValue(result.optString("ipaykycotp", "false"));
            // Stored before the listener runs, so the listener can already read the new flag; a
            // failed answer leaves any earlier flag in place.
            BankRegistry.updateFlag = flag;
            callback.onResult("UPDATE", message);
        } else {
            callback.onResult(status, message);
        }
    }
}
