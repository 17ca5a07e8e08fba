package com.app.dialog;

import app.core.dialog.DialogCallback;

/**
 * Popup dialog button action under the name IpayBeneficiaryFragment uses; the same as
 * DialogCallback (it overrides onClick()).
 */
public interface DialogButtonListener extends DialogCallback {
}
