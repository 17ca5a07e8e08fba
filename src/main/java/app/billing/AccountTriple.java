/*
 * Holds an account's id, type and status as three strings marked @Expose for Gson; the getters and
 * setters read and write them directly with no checks, so a field never set stays null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class AccountTriple extends BaseModel {

    @Expose
    public String accountId;
    @Expose
    public String accountType;
    @Expose
    public String accountStatus;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

}
