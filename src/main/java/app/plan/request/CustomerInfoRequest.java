/*
 * parse only picks the tag, and passPlanAnswer does the sorting, which lets DthHeavyRequest reuse
 * it with a different tag. A reply with statuscode is cut down to its code and status, while a
 * plan-service reply travels as raw text for the screen to parse.
 */
package app.plan.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.core.listener.ResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Looks up a DTH subscriber (the values travel in the url). The plan service's answer {status,
 * desc, tel, operator, records:[{customerName, status, planname, Balance, MonthlyRecharge,
 * NextRechargeDate}]} is reported whole as "SUCCESS" (its own status "1" means found); a refused
 * call ({statuscode, status}) is passed through.
 */
public class CustomerInfoRequest extends ApiSender {

    public static CustomerInfoRequest instance = null;

    public CustomerInfoRequest(Context context) {
        super(context);
    }

    public static CustomerInfoRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerInfoRequest(context);
        }
        return instance;
    }

    public void sendRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        passPlanAnswer(response, "SUCCESS");
    }

    /** Reports a plan service answer whole under code, or passes a refused call through. */
    protected void passPlanAnswer(String response, String code) throws Exception {
        JSONObject result = readAnswer(response);
        if (result == null) {
            return;
        }
        // Only the presence of statuscode decides the branch; its value is never compared, so
        // whatever code arrives is reported as given.
        if (result.has("statuscode")) {
            callback.onResult(result.getString("statuscode"), result.getString("status"));
        } else {
            // Example: a found subscriber reaches the listener as ("SUCCESS", the unparsed
            // response text).
            callback.onResult(code, response);
        }
    }
}
