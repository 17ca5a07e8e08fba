/*
 * Static readers that turn one JSONObject row into a model: a beneficiary, a bank or a transfer.
 * Each copies named keys one to one with getString, which throws JSONException when a key is
 * missing. So a single absent field fails the whole row, and the exception propagates to the
 * caller.
 */
package app.api.network;

import app.billing.Bank;
import app.billing.CustomerProfile;
import app.telnobex.model.Beneficiary;

import org.json.JSONException;
import org.json.JSONObject;

/** The rows that several senders' answers carry in the same fields, each read in one place. */
public final class AnswerRows {

    private AnswerRows() {
    }

    /** One beneficiary row of a reply. */
    public static Beneficiary beneficiary(JSONObject row) throws JSONException {
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.id = row.getString("id");
        // The reply's "name" key becomes the beneficiary's nickname; the other keys map to fields
        // of the same meaning.
        beneficiary.nickname = row.getString("name");
        beneficiary.bank = row.getString("bank");
        beneficiary.ifsc = row.getString("ifsc");
        beneficiary.accountNumber = row.getString("account");
        beneficiary.active = row.getString("active");
        beneficiary.lastSuccessDate = row.getString("last_success_date");
        // The last_success_* values are kept as the strings sent; none is parsed as a date or a
        // flag.
        beneficiary.lastSuccessName = row.getString("last_success_name");
        beneficiary.lastSuccessImps = row.getString("last_success_imps");
        return beneficiary;
    }

    /** One bank row of a reply. */
    public static Bank bank(JSONObject row) throws JSONException {
        Bank bank = new Bank();
        bank.bankName = row.getString("bankname");
        bank.ifsc = row.getString("ifsc");
        bank.code = row.getString("code");
        return bank;
    }

    /**
     * One transfer row of a reply, in the fields TransactionAdapter shows: created-at the bank
     * (shown as provider), first name the account, last name the amount, birth date the bank
     * reference, phone the status, e-mail the request id, status the transaction id and customer
     * id the time (yyyy-MM-dd'T'HH:mm:ss).
     */
    public static CustomerProfile transfer(JSONObject row) throws JSONException {
        CustomerProfile transfer = new CustomerProfile();
        // Reuses CustomerProfile setters for unrelated values; for example, a row with amount
        // "500" ends with getLastName() returning "500", and timestamp lands in the customer id.
        transfer.setCreatedAt(row.getString("providername"));
        transfer.setFirstName(row.getString("mobilenumber"));
        transfer.setLastName(row.getString("amount"));
        transfer.setBirthDate(row.getString("opid"));
        transfer.setPhone(row.getString("status"));
        transfer.setEmailAddress(row.getString("reqid"));
        transfer.setStatus(row.getString("tranid"));
        transfer.setCustomerId(row.getString("timestamp"));
        return transfer;
    }
}
