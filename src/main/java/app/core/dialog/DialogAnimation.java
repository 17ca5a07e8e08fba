package app.core.dialog;

/**
 * How a popup dialog appears. POP: the dialog grows from slightly smaller and fades in.
 */
public enum DialogAnimation {
    POP
}
