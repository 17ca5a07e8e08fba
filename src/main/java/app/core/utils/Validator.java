/*
 * Both checks use precompiled patterns with matches(), so the whole string must fit; a trailing
 * space, for example, fails.
 */
package app.core.utils;

import java.util.regex.Pattern;

/**
 * Format checks for identity proof numbers typed into the transfer screens.
 */
public class Validator {
    /**
     * For example 234567890123 passes, while 123456789012 and the 11-digit 23456789012 fail.
     */
    private static final Pattern AADHAAR = Pattern.compile("[2-9][0-9]{11}");
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    /**
     * An Aadhaar number is 12 digits and never starts with 0 or 1.
     */
    public static boolean isValidAadhaar(String value) {
        return value != null && AADHAAR.matcher(value).matches();
    }

    /**
     * A PAN is five capital letters, four digits and one capital letter, e.g. ABCDE1234F.
     */
    public static boolean isValidPan(String value) {
        return value != null && PAN.matcher(value).matches();
    }
}
