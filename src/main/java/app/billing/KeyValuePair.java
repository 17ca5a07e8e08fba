/*
 * Pairs a code with a value as two strings marked @Expose for Gson; both stay null until set, and
 * the accessors read and write them directly.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class KeyValuePair extends BaseModel {

    @Expose
    public String code = null;
    @Expose
    public String value = null;

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
