/*
 * Carries the given, received and outstanding totals as preformatted strings, tied by
 * SerializedName to the JSON keys "totalamtgiven", "totalamtreceived" and "totalamtoutstanding".
 * Each total starts as "₹ 0.0", so a total absent from the JSON, or never set, still reads as zero
 * rupees rather than null.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Report {

    /**
     * The setters store any text, so a bare "250" can sit beside defaults that carry the rupee
     * sign and one decimal.
     */
    @Expose
    @SerializedName("totalamtgiven")
    public String totalGiven = "₹ 0.0";
    @Expose
    @SerializedName("totalamtreceived")
    public String totalReceived = "₹ 0.0";
    @Expose
    @SerializedName("totalamtoutstanding")
    public String totalOutstanding = "₹ 0.0";

    /**
     * No args constructor for use in serialization
     */
    public Report() {
    }

    public String getTotalGiven() {
        return totalGiven;
    }

    public String getTotalOutstanding() {
        return totalOutstanding;
    }

    public String getTotalReceived() {
        return totalReceived;
    }


    public void acceptEntries(List<TransactionDetails> entries) {
    }

    public void acceptCount(Integer count) {
    }

    public void acceptTotal(Integer total) {
    }


    public void setTotalGiven(String totalGiven) {
        this.totalGiven = totalGiven;
    }

    public void setTotalOutstanding(String totalOutstanding) {
        this.totalOutstanding = totalOutstanding;
    }

    public void setTotalReceived(String totalReceived) {
        this.totalReceived = totalReceived;

    }
}
