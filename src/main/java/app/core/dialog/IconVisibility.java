package app.core.dialog;

/**
 * Whether a popup dialog shows the icon passed to setIcon.
 */
public enum IconVisibility {
    Visible
}
