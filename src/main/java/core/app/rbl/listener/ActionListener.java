/*
 * Carries one success callback: a page position, a tag and a message.
 */
package core.app.rbl.listener;

/**
 * Tells the RBL tabs screen that an action on one of its pages succeeded, so it reloads and
 * reopens that page.
 */
public interface ActionListener {
    void onSuccess(int position, String tag, String message);
}
