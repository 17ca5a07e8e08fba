/*
 * Adds four more string settings to the DmrConfig fields. Each is set through its own setter and
 * read straight from its public field, since no getters are declared.
 */
package app.api.ipay.model;

import app.api.data.DmrConfig;

/**
 * The TelnoBex (IPay) money-transfer settings from the app settings call ("telnobex" section),
 * which also names the AEPS and KYC services and lists the transfer modes.
 */
public class TelnoBexConfig extends DmrConfig {
    public String aepsName;
    /**
     * Kept as the string sent; it is not turned into a boolean.
     */
    public String enableKyc;
    public String kycName;
    public String transferModes;

    public void setAepsName(String aepsName) {
        this.aepsName = aepsName;
    }

    public void setEnableKyc(String enableKyc) {
        this.enableKyc = enableKyc;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    public void setTransferModes(String transferModes) {
        this.transferModes = transferModes;
    }
}
