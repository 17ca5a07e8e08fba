package app.billing;

public class Setting extends BaseModel {

    /**
     * Key for particular setting.
     */
    public String settingKey;

    /**
     * Value to be stored
     */
    public String settingValue;

    /**
     * gets setting key
     * @return key of setting
     */
    public String getSettingKey() {
        return settingKey;
    }

    /**
     * gets setting value
     * @return value of setting
     */
    public String getSettingValue() {
        return settingValue;
    }

    /**
     * no args constructor for Serialization
     */
    public Setting() {
        // Both start empty so neither getter returns null before a setter runs.
        this.settingKey = "";
        this.settingValue = "";
    }

    /**
     * sets setting key
     * @param settingKey key of setting
     */
    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    /**
     * sets setting value
     * @param settingValue value for setting
     */
    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
