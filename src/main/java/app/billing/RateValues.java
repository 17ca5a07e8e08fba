/*
 * Holds one rate per payment method: cash, card, upi, net, wallet, wire, cheque and other. All are
 * decimal strings that start at "0.0", so an unset method reads as zero rather than null. The rate
 * getters and setters read and write single fields directly; no value is parsed, and no rate is
 * derived from another.
 */
package app.billing;

public class RateValues extends BaseModel {

    /**
     * Rates are strings, so callers parse them; storing null or non-numeric text through a setter
     * replaces the "0.0" default with that value as is.
     */
    public String cashRate = "0.0";
    public String cardRate = "0.0";
    public String upiRate = "0.0";
    public String netRate = "0.0";
    public String walletRate = "0.0";
    public String wireRate = "0.0";
    public String chequeRate = "0.0";
    public String otherRate = "0.0";

    public String getCardRate() {
        return cardRate;
    }

    public String getNetRate() {
        return netRate;
    }

    public String getUpiRate() {
        return upiRate;
    }

    public String getOtherRate() {
        return otherRate;
    }

    public String getWalletRate() {
        return walletRate;
    }

    public String getCashRate() {
        return cashRate;
    }

    public String getWireRate() {
        return wireRate;
    }

    public String getChequeRate() {
        return chequeRate;
    }

    public void setCardRate(String cardRate) {
        this.cardRate = cardRate;
    }

    public void setNetRate(String netRate) {
        this.netRate = netRate;
    }

    public void setUpiRate(String upiRate) {
        this.upiRate = upiRate;
    }

    public void setOtherRate(String otherRate) {
        this.otherRate = otherRate;
    }

    public void setWalletRate(String walletRate) {
        this.walletRate = walletRate;
    }

    public void setDiscount(String discount) {
    }

    public void setSurcharge(String surcharge) {
    }

    public void setCashRate(String cashRate) {
        this.cashRate = cashRate;
    }

    public void setRefund(String refund) {
    }

    public void setWireRate(String wireRate) {
        this.wireRate = wireRate;
    }

    public void setChequeRate(String chequeRate) {
        this.chequeRate = chequeRate;
    }

    public void setFee(String fee) {
    }
}
