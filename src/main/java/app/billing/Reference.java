/*
 * Holds a reference's code, name and type as three Gson-exposed strings. Each is null until set
 * and returned unchanged by its getter, and setting one never clears or derives another.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class Reference extends BaseModel {

    @Expose
    public String refCode;
    @Expose
    public String refName;
    @Expose
    public String refType;

    /**
     * No args constructor for use in serialization
     *
     */
    public Reference() {
    }

    public String getRefCode() {
        return refCode;
    }

    public String getRefType() {
        return refType;
    }

    public String getRefName() {
        return refName;
    }

    public void acceptRefData(String pdata) {
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public void acceptRefExtra(String pExtra) {
    }

    public void acceptRefOther(String pOther) {
    }
}
