/*
 * refresh is a default method that only forwards its three arguments to onRefresh.
 */
package app.listener;

/**
 * Asks the screen that lists payment requests to reload after one of them changed.
 */
public interface RefreshListener {
    void onRefresh(String status, String message, String id);

    default void refresh(String status, String message, String id) { onRefresh(status, message, id); }
}
