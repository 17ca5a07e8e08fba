/*
 * Holds a reference's id, type and value as three strings marked @Expose for Gson; the accessors
 * read and write them directly, so a field never set stays null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class ReferenceTriple extends BaseModel {

    @Expose
    public String refId;
    @Expose
    public String refType;
    @Expose
    public String refValue;

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    public String getRefValue() {
        return refValue;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }
}
