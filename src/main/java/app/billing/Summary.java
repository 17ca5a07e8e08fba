/*
 * Holds the given, received and outstanding totals as display-ready strings, mapped by
 * SerializedName to "totalamtgiven", "totalamtreceived" and "totalamtoutstanding". Every total
 * defaults to "₹ 0.0", and Gson leaves that value in place when the JSON omits a key. Nothing is
 * parsed, so the setters accept any text, and the class stands outside BaseModel.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Summary {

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
     *
     */
    public Summary() {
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

    public void acceptEntries(List<UserEntry> entries) {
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
