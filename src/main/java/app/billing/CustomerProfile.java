/*
 * Holds a customer record as strings marked @Expose for Gson: id, creation time, first and last
 * names, birth date, phone, email address and status. Dates stay as text here, so any parsing or
 * formatting happens in callers. The accessors for these fields read and write them directly, and
 * getLastname is a second name for getLastName.
 */
package app.billing;

import com.google.gson.annotations.Expose;

import java.text.SimpleDateFormat;

public class CustomerProfile extends BaseModel {

    @Expose
    public String customerId;
    /**
     * createdAt and birthDate are plain strings, and nothing here checks that they follow any date
     * pattern.
     */
    @Expose
    public String createdAt;
    @Expose
    public String firstName;
    @Expose
    public String lastName;
    @Expose
    public String birthDate;
    @Expose
    public String phone;
    @Expose
    public String emailAddress;
    @Expose
    public String status;

    public CustomerProfile() {
        // The formatter is created but not kept.
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Delegates to getLastName, so both spellings return the same value and callers using either
     * one stay in step.
     */
    public String getLastname() { return getLastName(); }

    public String getFirstName() {
        return firstName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getStatus() {
        return status;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
    }

    public void setSuffix(String suffix) {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
