/*
 * Each call builds a fresh LookupHelper with a null argument and keeps nothing between calls.
 */
package app.util;

import app.common.LookupHelper;

/**
 * The date check as AppHolder.primary holds it: a yyyy-M-d date that exists in the calendar.
 */
public class CommonUtils {
    public boolean isValid(String date) {
        return new LookupHelper(null).isValidDate(date);
    }
}
