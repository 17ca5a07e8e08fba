package app.core.listener;

/**
 * Hands a request's outcome to the screen that sent it: a code (the server's status, or a tag
 * such as "ERROR") and a message.
 */
public interface ResponseListener {
    void onResult(String code, String message);
}
