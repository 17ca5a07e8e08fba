/*
 * Maps a bill lookup's JSON onto string fields: period, date, number, customer name, bill amount,
 * maximum amount, part-payment flag, status message and due date. Each field's @SerializedName
 * fixes its JSON key, so lowercase keys such as billperiod and billnumber map onto camel-case Java
 * names. The accessors for these fields read and write them directly.
 */
package app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillDetails extends BaseModel {

    /**
     * For the first four fields the JSON key differs from the Java name, so renaming a field is
     * harmless, but editing its annotation changes the key expected on the wire.
     */
    @Expose
    @SerializedName("billperiod")
    public String billPeriod;
    @Expose
    @SerializedName("billdate")
    public String billDate;
    @Expose
    @SerializedName("billnumber")
    public String billNumber;
    @Expose
    @SerializedName("customername")
    public String customerName;
    /**
     * Amounts and the acceptPartPay flag arrive as text, so callers must parse them; a blank or
     * non-numeric value is stored and returned unchanged.
     */
    @Expose
    @SerializedName("maxBillAmount")
    public String maxBillAmount;
    @Expose
    @SerializedName("acceptPartPay")
    public String acceptPartPay;
    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;
    @Expose
    @SerializedName("billAmount")
    public String billAmount;
    @Expose
    @SerializedName("dueDate")
    public String dueDate;

    public String getAcceptPartPay() {
        return acceptPartPay;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getBillPeriod() {
        return billPeriod;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMaxBillAmount() {
        return maxBillAmount;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAcceptPartPay(String acceptPartPay) {
        this.acceptPartPay = acceptPartPay;
    }

    public void setRemarks(String remarks) {
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setMaxBillAmount(String maxBillAmount) {
        this.maxBillAmount = maxBillAmount;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

}
