package app.ui.dialog;

/**
 * Type of the AppConfig.dialogListener slot; nothing calls it yet.
 */
public interface DialogListener {
}
