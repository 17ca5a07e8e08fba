/*
 * Uses ApiSender's post for sending and overrides parse for the answer. The statuscode decides
 * whether rows are read, the registry always gets a list, and then the listener is called once.
 * toTransfer maps one JSON row to one Transaction for readList.
 */
package core.app.rbl.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Transaction;
import app.core.listener.ResponseListener;
import app.lib.rbl.registry.RblDmrRegistry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the RBL remitter's transfer history (the RBL get-history call) into
 * RblDmrRegistry.transactions, which is emptied when there is none. The listener hears "RGH"
 * followed by the server's statuscode ("RGH0" with rows, "RGH1" with the reason there are none)
 * and the server's message.
 */
public class BeneficiaryRequest extends ApiSender {

    public static BeneficiaryRequest instance = null;

    public BeneficiaryRequest(Context context) {
        super(context);
    }

    public static BeneficiaryRequest getInstance(Context context) {
        if (instance == null) {
            instance = new BeneficiaryRequest(context);
        }
        return instance;
    }

    public void fetch(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        JSONObject result = readAnswer(response);
        // A null answer returns before either the registry or the listener is touched.
        if (result == null) {
            return;
        }
        String statusCode = result.getString("statuscode");
        // Any code but "0" gives an empty list, so an old history is cleared rather than shown
        // again.
        List<Transaction> transfers = statusCode.equals("0")
                ? readList(result.getJSONArray("data"), BeneficiaryRequest::toTransfer) : new ArrayList<>();
        // The registry is set before the listener is called, so a listener reading
        // RblDmrRegistry.transactions sees this answer's list.
        RblDmrRegistry.transactions = transfers;
        // The code is prefixed, never replaced: "0" becomes "RGH0" and "1" becomes "RGH1".
        callback.onResult("RGH" + statusCode, result.getString("status"));
    }

    /**
     * One transfer row of the answer, in the fields the transactions tab reads, also for a
     * refund: id and reference the transaction reference number, externalId the acknowledgement
     * number, code the beneficiary code, totalAmount the amount, type the remittance type,
     * productName the bank, number the account and extraInfo the IFSC.
     */
    private static Transaction toTransfer(JSONObject row) throws JSONException {
        Transaction transfer = new Transaction();
        // tranid fills both id and reference. Each getString throws JSONException when its key is
        // missing, and that exception leaves toTransfer unhandled.
        transfer.setId(row.getString("tranid"));
        transfer.setProductName(row.getString("providername"));
        transfer.setNumber(row.getString("mobilenumber"));
        transfer.setCustomerName(row.getString("name"));
        transfer.setTotalAmount(row.getString("amount"));
        transfer.setOrderStatus(row.getString("status"));
        transfer.setReference(row.getString("tranid"));
        transfer.setExternalId(row.getString("ackno"));
        transfer.setCreatedAt(row.getString("timestamp"));
        transfer.setRemarks(row.getString("message"));
        transfer.setCode(row.getString("beneficiary"));
        transfer.setType(row.getString("mode"));
        transfer.setExtraInfo(row.getString("ifsc"));
        return transfer;
    }
}
