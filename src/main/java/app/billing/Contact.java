/*
 * Two-field contact record of a name and a phone, both Expose-marked for Gson and null until set.
 * The accessors store and return the values unchanged.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class Contact extends BaseModel {
    @Expose
    public String contactName;
    @Expose
    public String contactPhone;

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Contact() {
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
