/*
 * Posts wallet calls and maps the JSON answer into a ContactRecord for the listener set last. Each
 * sendRequest overload wraps its listener as a RequestListener, and the base overload stores it in
 * the listener field before post. parse, called later with the reply, answers to that field.
 * Because getInstance shares one object, a second send before the first answer replaces the
 * listener the first answer goes to.
 */
package app.api.request;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.ContactRecord;
import app.core.listener.RequestListener;
import app.listener.RechargeListener;
import app.main.listener.TransactionListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a recharge, a bill payment or an account check (operator code 166) to the wallet call
 * and hands the answer back as ("RECHARGE", message, record): the record's first name is the
 * server's status (SUCCESS, PENDING or FAILED), its last name the message (for an account check a
 * JSON text), its phone the balance left after the debit and its email the transaction id. A call
 * that fails is ("ERROR", message, null). Screens pass one of three listener types; all reach the
 * same call.
 */
public class WalletApi extends ApiSender {

    public static WalletApi instance = null;
    /**
     * Set by every call to the base sendRequest. parse answers to whichever listener was set last;
     * the failure lambda in sendRequest uses the one captured for its own call.
     */
    public RequestListener listener;

    public WalletApi(Context context) {
        super(context);
    }

    public static WalletApi getInstance(Context context) {
        if (instance == null) {
            instance = new WalletApi(context);
        }
        return instance;
    }

    public void sendRequest(final RequestListener listener, String url, Map<String, String> params) {
        this.listener = listener;
        // The lambda given to post receives a code and message and adds a null record, so a failed
        // call never carries a ContactRecord.
        post((code, message) -> listener.onResponse(code, message, null), url, params);
    }

    public void sendRequest(RechargeListener listener, String url, Map<String, String> params) {
        // The cast fixes the method reference's target type, so the RequestListener overload is
        // chosen.
        sendRequest((RequestListener) listener::onRechargeResult, url, params);
    }

    public void request(TransactionListener listener, String url, Map<String, String> params) {
        sendRequest((RequestListener) listener::onTransactionResult, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // An empty reply is answered as ELSE with a fixed message and no record, and the JSON is
        // never read.
        if (isEmpty(response)) {
            listener.onResponse("ELSE", "Server not Responding!", null);
            return;
        }
        JSONObject result = new JSONObject(response);
        ContactRecord record = new ContactRecord();
        // statuscode and status are required: a reply without either throws before the listener
        // hears anything.
        record.setFirstName(result.getString("statuscode"));
        record.setLastName(result.getString("status"));
        // A refused call carries no balance; the stored one stands.
        record.setPhone(result.has("balance") ? result.getString("balance") : session.getBalance());
        // A missing txnid gives an empty id, not null.
        record.setEmail(result.optString("txnid", ""));
        listener.onResponse("RECHARGE", record.getLastName(), record);
    }
}
