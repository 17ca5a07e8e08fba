/*
 * UpiOrderHelper calls onOrderSuccess and onOrderFailed while the order is made, and
 * onTransactionResponse after the status check. onResult must be implemented even by listeners
 * that only follow the order.
 */
package app.resources.drawable.listener;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

/**
 * Receives the steps of a UPI order started with UpiOrderHelper: the order was created or failed,
 * a status update, and the final transaction result. A status update arrives through the same
 * (String, String) result method a request listener has, so one override serves both.
 */
public interface OrderUpiListener {
    void onOrderSuccess(OrderUpiResponse orderUpiResponse);

    void onOrderFailed(String message);

    void onResult(String status, String message);

    /**
     * Overriding this method instead stops status updates from reaching onResult.
     */
    default void onOrderStatus(String status, String message) { onResult(status, message); }

    void onTransactionResponse(TransactionRes transactionRes);
}
