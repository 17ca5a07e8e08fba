/*
 * Holds a code with its label and description as three strings marked @Expose for Gson; the
 * getters and setters read and write them directly, and unset fields remain null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class CodeTriple extends BaseModel {

    @Expose
    public String code;
    @Expose
    public String label;
    @Expose
    public String description;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
