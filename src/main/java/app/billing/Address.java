/*
 * Holds six postal address parts as public strings. Each part is null until set, and its getter
 * and setter store and return the value unchanged.
 */
package app.billing;

public class Address extends BaseModel {

    public String houseNumber;
    public String landmark;
    public String street;
    public String city;
    public String postalCode;
    public String district;

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getDistrict() {
        return district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * getBankName reads this same field, so one instance cannot hold a separate landmark and bank
     * name: setting either replaces the other.
     */
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    // BankListLoader keeps the bank name ("bankname") in landmark.
    public String getBankName() { return getLandmark(); }
}
