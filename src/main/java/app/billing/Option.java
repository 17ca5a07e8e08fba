package app.billing;

/**
 * key-value Option
 */
public class Option extends BaseModel {

    /**
     * key of name value pair
     */
    public String optionLabel;

    /**
     * value of option pair
     */
    public String optionValue;

    /**
     * gets label of option
     * @return key of key-value pair
     */
    public String getOptionLabel() {
        return optionLabel;
    }

    /**
     * gets value of option
     * @return value of key-value
     */
    public String getOptionValue() {
        return optionValue;
    }

    /**
     * no args constructor for Serialization
     */
    public Option() {
    }

    /**
     * sets key of key-value pair
     * @param optionLabel label for option
     */
    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }

    /**
     * sets value of key-value pair
     * @param optionValue value for option
     */
    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    // PaymentModeRequest keeps the mode name ("paymentmode") in optionValue, the id in optionLabel.
    public String getPaymentMode() { return getOptionValue(); }

    public String getModeName() { return getOptionValue(); }
}
