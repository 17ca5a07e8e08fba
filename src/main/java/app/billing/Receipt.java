/*
 * Describes one receipt in nine Gson-exposed string fields: id, date, amount, type, status, note,
 * tax, discount and source. Amount, tax and discount stay as text, so any arithmetic must convert
 * them first. Every field starts null, and the setters store values as passed.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class Receipt extends BaseModel {
    /**
     * Because these fields start null, a fresh instance serialized by Gson omits them from the
     * output unless serializeNulls is enabled.
     */
    @Expose
    public String receiptId = null;
    @Expose
    public String receiptDate = null;
    @Expose
    public String receiptAmount = null;
    @Expose
    public String receiptType = null;
    @Expose
    public String receiptStatus = null;
    @Expose
    public String receiptNote = null;
    @Expose
    public String receiptTax = null;
    @Expose
    public String receiptDiscount = null;
    @Expose
    public String receiptSource = null;

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptSource() {
        return receiptSource;
    }

    public String getReceiptTax() {
        return receiptTax;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public String getReceiptNote() {
        return receiptNote;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public String getReceiptDiscount() {
        return receiptDiscount;
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Receipt() {
    }

    /**
     * The value is stored without trimming or validation, so "100", "100.00" and "₹100" are kept
     * as different strings.
     */
    public void setReceiptAmount(String amount) {
        this.receiptAmount = amount;
    }

    public void setReceiptId(String id) {
        this.receiptId = id;
    }

    public void setReceiptDate(String date) {
        this.receiptDate = date;
    }

    public void setReceiptSource(String receiptSource) {
        this.receiptSource = receiptSource;
    }

    public void setReceiptTax(String receiptTax) {
        this.receiptTax = receiptTax;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setReceiptNote(String receiptNote) {
        this.receiptNote = receiptNote;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void acceptReceiptOther(String other) {
    }

    public void setReceiptDiscount(String receiptDiscount) {
        this.receiptDiscount = receiptDiscount;
    }
}
