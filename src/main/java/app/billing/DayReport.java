/*
 * Holds one day-report row as nine strings that screens read through getters. There are no
 * setters; the fields are public and are written directly.
 */
package app.billing;

/**
 * One account's figures for a day (main wallet or DMR wallet): opening and closing balance and
 * the movements between them. Screens read it under two sets of getter names; both read the
 * same fields, which start empty and are filled by the report request.
 */
public class DayReport extends BaseModel {

    /**
     * Every figure is kept as the server's text, not as a number, so a caller has to parse it
     * before doing any arithmetic.
     */
    public String userName = "";
    public String openingBalance = "";
    public String closingBalance = "";
    public String addBalance = "";
    public String balanceTransfer = "";
    public String commission = "";
    public String surcharge = "";
    public String totalRecharge = "";
    public String addOldRefund = "";

    public String getUserName() {
        return userName;
    }

    /**
     * getUser, getOpeningBal and getBalTransfer are second names for getUserName,
     * getOpeningBalance and getBalanceTransfer, and each returns the same field.
     */
    public String getUser() { return getUserName(); }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public String getOpeningBal() { return getOpeningBalance(); }

    public String getClosingBalance() {
        return closingBalance;
    }

    public String getAddBalance() {
        return addBalance;
    }

    public String getBalanceTransfer() {
        return balanceTransfer;
    }

    public String getBalTransfer() { return getBalanceTransfer(); }

    public String getCommission() {
        return commission;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public String getAddOldRefund() {
        return addOldRefund;
    }
}
