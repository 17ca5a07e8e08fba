package app.core.dialog;

import android.content.Context;

/**
 * The popup dialog builder under the names some screens use: new DialogBuilder(context) and
 * new DialogBuilder.PopupDialogBuilder(context) build the same dialog as
 * app.core.dialog.popup.PopupDialogBuilder.
 */
public class DialogBuilder extends app.core.dialog.popup.PopupDialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }

    /**
     * The popup dialog builder, reached as DialogBuilder.PopupDialogBuilder.
     */
    public static class PopupDialogBuilder extends app.core.dialog.popup.PopupDialogBuilder {

        public PopupDialogBuilder(Context context) {
            super(context);
        }
    }
}
