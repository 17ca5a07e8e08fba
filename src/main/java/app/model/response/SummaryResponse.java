/*
 * A plain model of one summary row: type, count, total, name, code and label, all Strings with
 * getters and setters.
 */
package app.model.response;

import app.billing.BaseModel;

public class SummaryResponse extends BaseModel {

    /**
     * Defaults apply until a value is set: type is "BULK", count and total are "0", and the other
     * three start empty. Count and total remain Strings, so they must be parsed before arithmetic.
     */
    public String type = "BULK";
    public String count = "0";
    public String total = "0";
    public String name = "";
    public String code = "";
    public String label = "";

    public String getName() {
        return this.name;
    }

    public String getTotal() {
        return total;
    }

    public String getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
