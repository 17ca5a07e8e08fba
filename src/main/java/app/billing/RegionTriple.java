/*
 * Holds a country, region and city as three strings marked @Expose for Gson; the accessors read
 * and write them directly with no checks, so unset parts stay null.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class RegionTriple extends BaseModel {

    @Expose
    public String country;
    @Expose
    public String region;
    @Expose
    public String city;


    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
