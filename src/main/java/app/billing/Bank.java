/*
 * Holds one bank entry as three strings. The getters return the fields as they are, so callers see
 * an empty string, never null, unless a field is set to null.
 */
package app.billing;

/**
 * A bank offered when adding a beneficiary: its name, its IFSC (filled into the IFSC field when
 * picked) and its code, which is sent with the beneficiary. All start empty, not null.
 */
public class Bank extends BaseModel {

    public String bankName = "";
    public String ifsc = "";
    public String code = "";

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getCode() {
        return code;
    }
}
