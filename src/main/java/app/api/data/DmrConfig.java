/*
 * A plain holder that is filled through its setters and read through getters with different names:
 * getTitle returns name, getMessage returns displayMessage, and all three min/max message getters
 * return the same validationMessage. Amounts stay as the strings sent; nothing here parses or
 * checks them.
 */
package app.api.data;

/**
 * A money-transfer (DMR) provider's settings as the settings call sends them: display name,
 * smallest and largest amount, and the messages shown with them. AppConfigLoader fills one per
 * provider.
 */
public class DmrConfig {
    /**
     * The fields are also public, so callers may read or set them directly as well as through the
     * setters.
     */
    public String name;
    public String minAmount;
    public String maxAmount;
    public String displayMessage;
    public String validationMessage;

    public void setName(String name) {
        this.name = name;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    /**
     * The title is the name field; there is no separate title value.
     */
    public String getTitle() {
        return name;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getMessage() {
        return displayMessage;
    }

    /**
     * The one validation message is shown for an amount below the minimum or above the maximum.
     */
    public String getMinMessage() {
        return validationMessage;
    }

    public String getMinAmountMessage() {
        return validationMessage;
    }

    public String getMaxMessage() {
        return validationMessage;
    }
}
