/*
 * Public String fields that the getters return unchanged. Code can also read or set the fields
 * directly, so nothing guards their values. Flags and dates are plain text as well: active holds a
 * string rather than a boolean, and lastSuccessDate is not parsed here.
 */
package app.telnobex.model;

import app.billing.BaseModel;

/**
 * A money-transfer beneficiary of the sender: its id, nickname, bank account and the last
 * successful transfer to it. All start empty, not null.
 */
public class Beneficiary extends BaseModel {
    public String id = "";
    public String nickname = "";
    public String bank = "";
    public String ifsc = "";
    public String accountNumber = "";
    public String active = "";
    public String lastSuccessDate = "";
    public String lastSuccessName = "";
    public String lastSuccessImps = "";

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getActive() {
        return active;
    }

    public String getLastSuccessDate() {
        return lastSuccessDate;
    }

    public String getLastSuccessName() {
        return lastSuccessName;
    }

    public String getLastSuccessImps() {
        return lastSuccessImps;
    }
}
