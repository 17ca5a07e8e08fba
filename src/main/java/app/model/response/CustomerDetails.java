/*
 * A data holder for a customer's bank and contact details: eight String fields, each null until
 * set and each with a plain getter and setter. The fields carry Gson's @Expose, so a Gson instance
 * that requires the annotation still reads and writes all of them.
 */
package app.model.response;

import app.billing.BaseModel;

import com.google.gson.annotations.Expose;

public class CustomerDetails extends BaseModel {
    /**
     * Every field starts as null, so a key missing from parsed JSON leaves its field null, and
     * callers check for null before use.
     */
    @Expose
    public String bankName = null;
    @Expose
    public String accountNo = null;
    @Expose
    public String ifsc = null;
    @Expose
    public String branch = null;
    @Expose
    public String holderName = null;
    @Expose
    public String mobile = null;
    @Expose
    public String email = null;
    @Expose
    public String address = null;

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBranch() {
        return branch;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
}
