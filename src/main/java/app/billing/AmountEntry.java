/*
 * Gson-mapped record of one received amount and its timestamp, both kept as raw strings.
 * SerializedName ties the fields to the JSON keys "amtreceived" and "timestamp", so renaming a
 * Java field leaves the JSON mapping intact.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmountEntry {

    @Expose
    @SerializedName("amtreceived")
    public String amountReceived;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * No args constructor for use in serialization
     *
     */
    public AmountEntry() {
    }

    public String getAmountReceived() {
        return amountReceived;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAmountReceived(String amount) {
        this.amountReceived = amount;
    }

    public void setTimestamp(String time) {
        this.timestamp = time;
    }

    @Override
    public String toString() {
        // Yields text such as AmtCollection{amtreceived='500', timestamp='t1'}, and a null field
        // prints as the word null.
        return "AmtCollection{" +
                "amtreceived='" + amountReceived + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
