/*
 * Holds a contact's phone, email, first name and last name as strings marked @Expose for Gson; the
 * accessors for these four fields read and write them directly, with no trimming or checks, so any
 * of them may be null or blank.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class ContactRecord extends BaseModel {

    /**
     * Phone is kept as text, so a leading plus sign, spaces or leading zeros are kept exactly as
     * given.
     */
    @Expose
    public String phone;
    @Expose
    public String email;
    @Expose
    public String lastName;
    @Expose
    public String firstName;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTitle(String title) {
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSuffix(String suffix) {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

}
