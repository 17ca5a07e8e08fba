/*
 * Describes one line of a batch: amount, quantity, an active flag and a description. Boxed Integer
 * and Boolean types let each value be null when unset, so callers must check before unboxing to
 * int or boolean, or a NullPointerException is thrown.
 */
package app.billing;

public class LineItem {
    public Integer amount;
    public Integer quantity;
    public Boolean active;
    public String description;

    public String getDescription() {
        return description;
    }

    public Boolean getActive() {
        return active;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
