/*
 * Adds a single parse step to ApiSender; the request itself goes out through the inherited post,
 * reached by sendPostRequest or its alias send. parse turns each row into a Transaction in row
 * order, publishes the finished list to FieldRegistry.accountFillsFields and then reports its
 * size.
 */
package com.payapp.network;

import android.content.Context;

import app.api.network.ApiSender;
import app.billing.Transaction;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a call whose answer is either a {statuscode, status} object, passed through as it came
 * (the payee lookup: "200" with the payee as a JSON text, "201" when there is no such user), or a
 * list of account statement rows (the DMR account fills). Each row {tranid, kind, drcr, amount,
 * balance, user, remark, timestamp} becomes a Transaction: id, type (what moved the money),
 * label (CR or DR), totalAmount, note (the balance after it), number (the other user, if any),
 * remarks and createdAt (yyyy-MM-dd'T'HH:mm:ss). The rows are kept in
 * FieldRegistry.accountFillsFields and reported as "PAYMENT", or "ELSE" "No Record Found!" when
 * empty.
 */
public class RequestManager extends ApiSender {

    public static RequestManager instance = null;

    public RequestManager(Context context) {
        super(context);
    }

    /**
     * Creates one shared sender on first use. The context of that first call is kept, and contexts
     * passed later are ignored.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void sendPostRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    public void send(ResponseListener callback, String url, Map<String, String> params) { sendPostRequest(callback, url, params); }

    @Override
    protected void parse(String response) throws Exception {
        // A null from readRows ends parsing with nothing stored or reported here, so the previous
        // account fills stay in FieldRegistry.
        JSONArray rows = readRows(response);
        if (rows == null) {
            return;
        }
        List<Transaction> statement = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // getString throws JSONException when a row lacks any of the eight keys, so one
            // incomplete row stops the loop before anything is published.
            JSONObject row = rows.getJSONObject(i);
            Transaction t = new Transaction();
            t.setId(row.getString("tranid"));
            t.setType(row.getString("kind"));
            t.setLabel(row.getString("drcr"));
            t.setTotalAmount(row.getString("amount"));
            t.setNote(row.getString("balance"));
            t.setNumber(row.getString("user"));
            t.setRemarks(row.getString("remark"));
            t.setCreatedAt(row.getString("timestamp"));
            statement.add(t);
        }
        // The registry's list is replaced only after every row has converted, so it is never left
        // partly filled. An answer with no rows stores an empty list.
        FieldRegistry.accountFillsFields = statement;
        reportRows("PAYMENT", statement.size());
    }
}
