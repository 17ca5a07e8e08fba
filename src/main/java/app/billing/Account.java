/*
 * Holds seven text attributes of an account as public fields, each reached through a plain getter
 * and setter that store and return the value unchanged. No checks apply, so null and empty strings
 * are kept as given. As a BaseModel subclass it is Serializable, and none of its fields carry Gson
 * annotations.
 */
package app.billing;

public class Account extends BaseModel {

    /**
     * The explicit null initializers leave every field null until its setter runs, so code that
     * reads a fresh instance has to handle null.
     */
    public String accountName = null;
    public String accountEmail = null;
    public String accountPhone = null;
    public String accountCode = null;
    public String accountRole = null;
    public String accountStatus = null;
    public String accountNote = null;

    /**
     * No args constructor for use in serialization
     *
     */
    public Account() {
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNote() {
        return accountNote;
    }

    public String getAccountRole() {
        return accountRole;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void acceptAccountOther(String other) {
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNote(String accountNote) {
        this.accountNote = accountNote;
    }

    public void setAccountRole(String accountRole) {
        this.accountRole = accountRole;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

}
