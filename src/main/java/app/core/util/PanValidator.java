/*
 * Delegates to Validator.isValidPan, so both checks always agree; null gives false.
 */
package app.core.util;

import app.core.utils.Validator;

/**
 * The PAN format check as the KYC screen calls it.
 */
public class PanValidator {

    public static boolean isValid(String value) {
        return Validator.isValidPan(value);
    }
}
