/*
 * Posts the search with serverRequest, then in parse turns the answer's row array into a list of
 * CustomerProfile objects through AnswerRows::transfer. The list goes into the shared
 * FieldRegistry before the count is reported, so a screen that reads FieldRegistry.transactionList
 * on "TRANS" sees this answer's rows.
 */
package com.brirovo.requestmanager;

import android.content.Context;

import app.api.network.AnswerRows;
import app.api.network.ApiSender;
import app.billing.CustomerProfile;
import app.core.data.FieldRegistry;
import app.core.listener.ResponseListener;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * Searches the user's recharges by mobile (or account) number. Each row {providername,
 * mobilenumber, amount, opid, status, reqid, tranid, timestamp} becomes a CustomerProfile the way
 * TransactionAdapter reads it: createdAt the provider, firstName the number, lastName the amount,
 * birthDate the operator's id, phone the status, emailAddress the request id, status the
 * transaction id and customerId the time (yyyy-MM-dd'T'HH:mm:ss). The list is kept in
 * FieldRegistry.transactionList and reported as "TRANS", or "ELSE" "No Record Found!" when empty.
 */
public class TransactionSearchRequest extends ApiSender {

    public static TransactionSearchRequest instance = null;

    public TransactionSearchRequest(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is kept; later calls return the same sender.
     */
    public static TransactionSearchRequest getInstance(Context context) {
        if (instance == null) {
            instance = new TransactionSearchRequest(context);
        }
        return instance;
    }

    public void serverRequest(ResponseListener callback, String url, Map<String, String> params) {
        post(callback, url, params);
    }

    @Override
    protected void parse(String response) throws Exception {
        // When no row array comes back, parse returns without touching FieldRegistry, so the
        // previous list stays.
        JSONArray rows = readRows(response);
        if (rows == null) {
            return;
        }
        List<CustomerProfile> transactions = readList(rows, AnswerRows::transfer);
        // Set before reportRows so that anything reacting to the report reads the new list; an
        // answer with zero rows still replaces the old list with an empty one.
        FieldRegistry.transactionList = transactions;
        // Passes only the count; listeners read the rows themselves from FieldRegistry.
        reportRows("TRANS", transactions.size());
    }
}
