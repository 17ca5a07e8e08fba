/*
 * Maps a transaction's JSON onto Java fields: a list of collected amount entries, the given,
 * pending and received amounts as text and again as Integer, a denominations string, a timestamp,
 * a transaction id, and eleven text fields keyed two_thousand down to one. Each @SerializedName
 * fixes the JSON key, so Java names can change without changing the wire format. toString prints
 * every field under its JSON key, and the short-named getters at the end delegate to the longer
 * ones.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionDetails {
    /**
     * Starts as null rather than an empty list, so getAmountCollection and getEntries return null
     * when the JSON has no amtcollection key; callers must check before iterating.
     */
    @Expose
    @SerializedName("amtcollection")
    public List<AmountEntry> amountCollection = null;
    /**
     * The three amounts are held here as strings, while the dec-prefixed fields below hold Integer
     * versions. Nothing keeps the two forms consistent, so each must be set on its own.
     */
    @Expose
    @SerializedName("amtgiven")
    public String amountGiven;
    @Expose
    @SerializedName("amtpending")
    public String amountPending;
    @Expose
    @SerializedName("amtreceived")
    public String amountReceived;
    /**
     * Uses Integer rather than int, so a missing key leaves the field null; unboxing that null
     * into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("decamtgiven")
    public Integer decAmountGiven;
    @Expose
    @SerializedName("decamtpending")
    public Integer decAmountPending;
    @Expose
    @SerializedName("decamtreceived")
    public Integer decAmountReceived;
    /**
     * denoms is a single free-text field, separate from the eleven per-key fields below and not
     * built from them.
     */
    @Expose
    @SerializedName("denoms")
    public String denoms;
    @Expose
    @SerializedName("timestamp")
    public String timestamp;
    @Expose
    @SerializedName("tranid")
    public String tranId;

    /**
     * Each of these fields starts as an empty string rather than null, so a key absent from the
     * JSON reads as "" and string methods called on it do not throw. The values are text, so
     * callers parse them and must handle "" before any numeric conversion.
     */
    @Expose
    @SerializedName("two_thousand")
    public String twoThousand = "";
    @Expose
    @SerializedName("one_thousand")
    public String oneThousand = "";
    @Expose
    @SerializedName("five_hundred")
    public String fiveHundred = "";
    @Expose
    @SerializedName("two_hundred")
    public String twoHundred = "";
    @Expose
    @SerializedName("one_hundred")
    public String oneHundred = "";
    @Expose
    @SerializedName("fifty")
    public String fifty = "";
    @Expose
    @SerializedName("twenty")
    public String twenty = "";
    @Expose
    @SerializedName("ten")
    public String ten = "";
    @Expose
    @SerializedName("five")
    public String five = "";
    @Expose
    @SerializedName("two")
    public String two = "";
    @Expose
    @SerializedName("one")
    public String one = "";


    public void setDecAmountPending(Integer decAmountPending) {
        this.decAmountPending = decAmountPending;
    }

    public void setDecAmountReceived(Integer decAmountReceived) {
        this.decAmountReceived = decAmountReceived;
    }

    public void setDenoms(String denoms) {
        this.denoms = denoms;
    }

    public void setFifty(String fifty) {
        this.fifty = fifty;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public void setFiveHundred(String fiveHundred) {
        this.fiveHundred = fiveHundred;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setOneHundred(String oneHundred) {
        this.oneHundred = oneHundred;
    }

    public void setOneThousand(String oneThousand) {
        this.oneThousand = oneThousand;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public void setTwenty(String twenty) {
        this.twenty = twenty;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setTwoHundred(String twoHundred) {
        this.twoHundred = twoHundred;
    }

    public void setTwoThousand(String twoThousand) {
        this.twoThousand = twoThousand;
    }

    public List<AmountEntry> getAmountCollection() {
        return amountCollection;
    }

    public String getAmountGiven() {
        return amountGiven;
    }

    public String getAmountPending() {
        return amountPending;
    }

    public String getAmountReceived() {
        return amountReceived;
    }

    public Integer getDecAmountGiven() {
        return decAmountGiven;
    }

    public Integer getDecAmountPending() {
        return decAmountPending;
    }

    public Integer getDecAmountReceived() {
        return decAmountReceived;
    }

    public String getDenoms() {
        return denoms;
    }

    public String getFifty() {
        return fifty;
    }

    public String getFive() {
        return five;
    }

    public String getFiveHundred() {
        return fiveHundred;
    }

    public String getOne() {
        return one;
    }

    public String getOneHundred() {
        return oneHundred;
    }

    public String getOneThousand() {
        return oneThousand;
    }

    public String getTen() {
        return ten;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTranId() {
        return tranId;
    }

    public String getTwenty() {
        return twenty;
    }

    public String getTwo() {
        return two;
    }

    public String getTwoHundred() {
        return twoHundred;
    }

    public String getTwoThousand() {
        return twoThousand;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getAmountCollection and getEntries.
     */
    public void setAmountCollection(List<AmountEntry> amountCollection) {
        this.amountCollection = amountCollection;
    }

    public void setAmountGiven(String amountGiven) {
        this.amountGiven = amountGiven;
    }

    public void setAmountPending(String amountPending) {
        this.amountPending = amountPending;
    }

    public void setAmountReceived(String amountReceived) {
        this.amountReceived = amountReceived;
    }

    public void setDecAmountGiven(Integer decAmountGiven) {
        this.decAmountGiven = decAmountGiven;
    }


    /**
     * Labels each value with its JSON key rather than its field name. String values are quoted;
     * the Integer values and the list print bare, the list through each entry's toString. A null
     * prints as null. For example, with only amountGiven "500" and decAmountGiven 500 set, the
     * output contains amtgiven='500', amtpending='null', decamtgiven=500, decamtpending=null,
     * amtcollection=null and two_thousand=''.
     */
    @Override
    public String toString() {
        return "DataDetails{" +
                "amtgiven='" + amountGiven + '\'' +
                ", amtpending='" + amountPending + '\'' +
                ", amtreceived='" + amountReceived + '\'' +
                ", decamtgiven=" + decAmountGiven +
                ", decamtpending=" + decAmountPending +
                ", decamtreceived=" + decAmountReceived +
                ", denoms='" + denoms + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", tranid='" + tranId + '\'' +
                ", amtcollection=" + amountCollection +
                ", two_thousand='" + twoThousand + '\'' +
                ", one_thousand='" + oneThousand + '\'' +
                ", five_hundred='" + fiveHundred + '\'' +
                ", two_hundred='" + twoHundred + '\'' +
                ", one_hundred='" + oneHundred + '\'' +
                ", fifty='" + fifty + '\'' +
                ", twenty='" + twenty + '\'' +
                ", ten='" + ten + '\'' +
                ", five='" + five + '\'' +
                ", two='" + two + '\'' +
                ", one='" + one + '\'' +
                '}';
    }

    // Short names OutDetailsActivity reads: the three amounts, the three Integer amounts in the
    // order the loader sets them, the denominations text and the collected amounts.
    public String getAmtGiven() { return getAmountGiven(); }

    public String getAmtPending() { return getAmountPending(); }

    public String getAmtReceived() { return getAmountReceived(); }

    /**
     * Returns the decamtgiven value; getCountTwo returns decamtpending and getCountThree returns
     * decamtreceived.
     */
    public Integer getCountOne() { return getDecAmountGiven(); }

    public Integer getCountTwo() { return getDecAmountPending(); }

    public Integer getCountThree() { return getDecAmountReceived(); }

    /**
     * Returns the whole denoms string unchanged; it is not assembled from the per-key fields.
     */
    public String getExtra() { return getDenoms(); }

    /**
     * Returns the same list reference as getAmountCollection, so it is null when amtcollection was
     * absent.
     */
    public List<AmountEntry> getEntries() { return getAmountCollection(); }
}
