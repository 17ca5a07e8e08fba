/*
 * Mirrors seven view ids of com.brirovo.R.id under the same names, each a static final copied from
 * R when the class loads.
 */
package aeps;

import com.brirovo.R;

/**
 * View ids the aeps screens look up in their layouts, taken from the app's R.
 */
public final class Ids {
    public static final int bankImageView = R.id.bankImageView;
    public static final int bankNameTextView = R.id.bankNameTextView;
    public static final int deviceImageView = R.id.deviceImageView;
    public static final int deviceNameTextView = R.id.deviceNameTextView;
    public static final int loadingTextView = R.id.loadingTextView;
    public static final int messageTextView = R.id.messageTextView;
    public static final int okButton = R.id.okButton;

    /**
     * Private, so the class is never instantiated and only its constants are used.
     */
    private Ids() {
    }
}
