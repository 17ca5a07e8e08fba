/*
 * Carries a postal address as eleven string parts, from street, city, state, zip and country down
 * to landmark, area, block, unit, building and floor. Every part is marked @Expose for Gson and
 * starts as null. The getter and setter for each part read or write that field directly, with no
 * trimming or validation, so callers must handle any part being absent.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class AddressRecord extends BaseModel {

    /**
     * The explicit null is the same as Java's default for a String field, so a part that is never
     * set, or is missing from incoming JSON, stays null.
     */
    @Expose
    public String street = null;
    @Expose
    public String city = null;
    @Expose
    public String state = null;
    /**
     * Zip is held as text, so leading zeros and letters are kept exactly as given.
     */
    @Expose
    public String zip = null;
    @Expose
    public String country = null;
    @Expose
    public String landmark = null;
    @Expose
    public String area = null;
    @Expose
    public String block = null;
    @Expose
    public String unit = null;
    @Expose
    public String building = null;
    @Expose
    public String floor = null;

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getState() {
        return state;
    }

    public String getBuilding() {
        return building;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getArea() {
        return area;
    }

    public String getUnit() {
        return unit;
    }

    public String getCountry() {
        return country;
    }

    public String getFloor() {
        return floor;
    }

    public String getBlock() {
        return block;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNotes(String notes) {
    }
}
