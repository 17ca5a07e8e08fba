/*
 * Pairs a code with a label as two public strings, both null until set, with plain accessors.
 */
package app.billing;

public class Identity extends BaseModel {
    public String code;
    public String label;

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
