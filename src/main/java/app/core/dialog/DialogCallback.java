package app.core.dialog;

/**
 * Action of a popup dialog button, run when the button is pressed. The dialog calls onClick();
 * screens override whichever of onClick, onAction, onCallback or execute they name, and each
 * method hands on to the next, so the overridden one is reached.
 */
public interface DialogCallback {

    default void onClick() {
        onAction();
    }

    default void onAction() {
        onCallback();
    }

    default void onCallback() {
        execute();
    }

    default void execute() {
    }
}
