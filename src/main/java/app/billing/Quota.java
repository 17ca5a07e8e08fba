/*
 * Gson-exposed quota made of a limit, an amount used and a label, read through getters only. The
 * no-args constructor keeps the field defaults of 1000 and 0. The four-argument constructor
 * replaces the limit, the used count and the label.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class Quota extends BaseModel {
    @Expose
    public int quotaLimit = 1000;
    @Expose
    public int quotaUsed = 0;
    @Expose
    public String quotaLabel;

    /**
     * No args constructor for use in serialization
     *
     */
    public Quota() {
    }

    public Quota(int quotaLimit, int quotaUsed, String quotaLabel, String label) {
        super();
        this.quotaLimit = quotaLimit;
        this.quotaUsed = quotaUsed;
        this.quotaLabel = quotaLabel;
    }

    public int getQuotaUsed() {
        return quotaUsed;
    }

    public int getQuotaLimit() {
        return quotaLimit;
    }

    public String getQuotaLabel() {
        return quotaLabel;
    }
}
