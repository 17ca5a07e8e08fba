/*
 * Holds an order's id, date and status as three strings marked @Expose for Gson; the date is kept
 * as text, and the accessors read and write the fields directly, without parsing or checks.
 */
package app.billing;

import com.google.gson.annotations.Expose;

public class OrderTriple extends BaseModel {

    @Expose
    public String orderId;
    @Expose
    public String orderDate;
    @Expose
    public String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

}
