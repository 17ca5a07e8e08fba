/*
 * Holds a user profile as ten strings: id, name, email, mobile, address, city, state, pin, dob and
 * gender. All start as null and none carries @Expose. The getter and setter for each field read or
 * write it directly, so nothing is validated or reformatted.
 */
package app.billing;

public class ProfileFields extends BaseModel {

    /**
     * id is a string, so a numeric id keeps its exact text, including any leading zeros.
     */
    public String id = null;
    public String name = null;
    public String email = null;
    public String mobile = null;
    public String address = null;
    public String city = null;
    public String state = null;
    /**
     * pin and dob are plain text, so leading zeros in pin are kept and no pattern is enforced on
     * dob here.
     */
    public String pin = null;
    public String dob = null;
    public String gender = null;

    public String getGender() {
        return gender;
    }

    public String getPin() {
        return pin;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setNickname(String nickname) {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }
}
