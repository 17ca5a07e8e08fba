/*
 * A model of a transaction reply: code, status, message, amount, balance, reference and remark as
 * @Expose String fields with getters and setters. Each field starts as an empty string instead of
 * null, so a field missing from the reply reads as empty.
 */
package app.model.response;

import app.billing.BaseModel;

import com.google.gson.annotations.Expose;

public class TransactionResponse extends BaseModel {
    @Expose
    public String code = "";
    @Expose
    public String status = "";
    @Expose
    public String message = "";
    @Expose
    public String amount = "";
    @Expose
    public String balance = "";
    @Expose
    public String reference = "";
    @Expose
    public String remark = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getReference() {
        return reference;
    }

    public String getCode() {
        return code;
    }

    /**
     * Amount and balance are returned as the text received, so callers must parse them before
     * doing arithmetic or comparing them as numbers.
     */
    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void ignoreValue(String string){}

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
