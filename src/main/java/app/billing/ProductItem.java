/*
 * Describes a product by code, description, unit and price, all strings that start as null.
 */
package app.billing;

public class ProductItem extends BaseModel {

    public String code = null;
    public String description = null;
    public String unit = null;
    /**
     * Price is text, so callers parse it. Because getUserId reads this same code field, calling
     * setCode changes what both getCode and getUserId return.
     */
    public String price = null;

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
    }

    public void setCode(String code) {
        this.code = code;
    }

    // The user's id is kept in code (UserAdapter shows it as the username).
    public String getUserId() { return getCode(); }
}
