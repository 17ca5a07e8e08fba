/*
 * Mirrors four layout ids of com.brirovo.R.layout under the same names; like Ids, it only holds
 * constants and cannot be instantiated.
 */
package aeps;

import com.brirovo.R;

/**
 * Layout resource ids the aeps screens inflate, taken from the app's R.
 */
public final class Layouts {
    public static final int aeps_dialog_response_display = R.layout.aeps_dialog_response_display;
    public static final int dialog_loading = R.layout.dialog_loading;
    public static final int item_bank_selection = R.layout.item_bank_selection;
    public static final int item_device_selection = R.layout.item_device_selection;

    private Layouts() {
    }
}
