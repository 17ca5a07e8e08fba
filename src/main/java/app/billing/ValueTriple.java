/*
 * Holds primary, secondary and tertiary strings marked @Expose for Gson, all null until set; the
 * getters and setters read and write them directly, and none of the three depends on the others.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class ValueTriple extends BaseModel {

    @Expose
    public String primary;
    @Expose
    public String secondary;
    @Expose
    public String tertiary;

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public void setTertiary(String tertiary) {
        this.tertiary = tertiary;
    }
}
