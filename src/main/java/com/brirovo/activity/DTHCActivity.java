/*
 * Reuses DyanmicActivity's bill form but replaces setUpExtraFields, so the operator entry's
 * extra-field flags are ignored. The number becomes a phone field, and field 1 and field 2 are
 * always shown for the name and the address, which onSubmit then requires to be non-empty.
 */
package com.brirovo.activity;

import android.text.InputType;

import com.brirovo.R;

/**
 * New DTH connection: the bill-payment screen for a DTH-connection operator, with the
 * subscriber's mobile as the number, and the name and the installation address (with pincode) as
 * field 1 and field 2 of the wallet call.
 */
public class DTHCActivity extends DyanmicActivity {

    @Override
    public void setUpExtraFields() {
        getSupportActionBar().setTitle(getString(R.string.TITLE_DTH_CONN_HOME));
        numberInput.setHint(R.string.screen_hint_mobile);
        numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        field1Input = field(R.id.screen_field2, R.string.screen_hint_customer_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        field2Input = field(R.id.screen_field3, R.string.screen_hint_install_address, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
