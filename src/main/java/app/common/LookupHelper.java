/*
 * Reverse lookups over FieldRegistry's static lists, plus a year-month-day date check. Each finder
 * scans one list for entries whose display field equals the given text and returns another field
 * of the match; the scan runs to the end, so with duplicate matches the last one wins. Only
 * findLookupValue reloads its list from SessionStore when the list is null or empty, and it clears
 * AppConfig.optionsPending when it does. The other finders return their default until something
 * else fills their list.
 */
package app.common;

import android.content.Context;

import app.core.data.FieldRegistry;
import app.prefs.SessionStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to look up values in the cached lists by their keys.
 */
public class LookupHelper {
    /**
     * Overwritten by every isValidDate call and left holding the last pattern and matcher.
     */
    public Pattern datePattern;
    public Matcher dateMatcher;

    public LookupHelper(Context context) {
    }

    /**
     * Returns the phone of the last contact whose name exactly equals contactLabel (the match is
     * case-sensitive), or "" when the list is null or empty or has no match.
     */
    public static String findCircleValue(Context context, String contactLabel) {
        String defaultValue = "";
        if (FieldRegistry.contacts != null && FieldRegistry.contacts.size() > 0) {
            for (int i = 0; i < FieldRegistry.contacts.size(); i++) {
                if (FieldRegistry.contacts.get(i).getContactName().equals(contactLabel))
                    defaultValue = FieldRegistry.contacts.get(i).getContactPhone();
            }
        }
        return defaultValue;
    }

    /**
     * Returns the code for a display value, or "0" when nothing matches, so a caller cannot tell
     * an unknown label from an entry whose code is "0".
     */
    public static String findOperatorValue(Context context, String operatorLabel) {
        String defaultValue = "0";
        if (FieldRegistry.keyValues != null && FieldRegistry.keyValues.size() > 0) {
            for (int i = 0; i < FieldRegistry.keyValues.size(); i++) {
                if (FieldRegistry.keyValues.get(i).getValue().equals(operatorLabel))
                    defaultValue = FieldRegistry.keyValues.get(i).getCode();
            }
        }
        return defaultValue;
    }

    /**
     * Returns the house number of the last bank entry whose landmark equals label, or null when
     * nothing matches, so callers must check for null.
     */
    public static String findRecordValue(Context context, String label) {
        String defaultValue = null;
        if (FieldRegistry.bankList != null && FieldRegistry.bankList.size() > 0) {
            for (int i = 0; i < FieldRegistry.bankList.size(); i++) {
                if (FieldRegistry.bankList.get(i).getLandmark().equals(label))
                    defaultValue = FieldRegistry.bankList.get(i).getHouseNumber();
            }
        }
        return defaultValue;
    }

    public static String findLookupValue(Context context, String optionValue) {
        String defaultValue = "";
        if (FieldRegistry.options != null && FieldRegistry.options.size() > 0) {
            for (int i = 0; i < FieldRegistry.options.size(); i++) {
                if (FieldRegistry.options.get(i).getOptionValue().equals(optionValue))
                    defaultValue = FieldRegistry.options.get(i).getOptionLabel();
            }
        } else {
            // Nothing cached yet: load the options from storage and search those
            SessionStore sessionStore = new SessionStore(context);
            // The stored list replaces the cached one even when it is null or empty; in that case
            // the next call takes this branch and reads storage again.
            FieldRegistry.options = sessionStore.getModes();
            AppConfig.optionsPending = false;
            if (FieldRegistry.options != null && FieldRegistry.options.size() > 0) {
                for (int i = 0; i < FieldRegistry.options.size(); i++) {
                    if (FieldRegistry.options.get(i).getOptionValue().equals(optionValue))
                        defaultValue = FieldRegistry.options.get(i).getOptionLabel();
                }
            }
        }
        return defaultValue;
    }

    /**
     * The year must start with 19 or 20, and the month and day may drop a leading zero. The checks
     * below reject day 31 in 30-day months and reject days past the last day of month 2.
     */
    public boolean isValidDate(String value) {
        datePattern = Pattern.compile("((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])");
        dateMatcher = datePattern.matcher(value);
        // matches() requires the whole string to fit. reset() clears that match so that find()
        // starts again at index 0 and fills groups 1, 3 and 4, which hold year, month and day.
        if (dateMatcher.matches()) {
            dateMatcher.reset();
            if (dateMatcher.find()) {
                String day = dateMatcher.group(4);
                String month = dateMatcher.group(3);
                int year = Integer.parseInt(dateMatcher.group(1));
                // Each month is checked in both forms because the leading zero is optional; "11"
                // has no zero form.
                if (day.equals("31")
                        && (month.equals("4") || month.equals("6") || month.equals("9") ||
                        month.equals("11") || month.equals("04") || month.equals("06") ||
                        month.equals("09"))) {
                    return false; // only 1,3,5,7,8,10,12 has 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    //leap year
                    if (year % 4 == 0) {
                        // Leap years are judged by year % 4 alone; for example, 2000 % 4 == 0, so
                        // day 29 passes and days 30 and 31 fail.
                        return !(day.equals("30") || day.equals("31"));
                    } else {
                        // Otherwise day 29 also fails; for example, a year of 2023 gives 2023 % 4
                        // == 3.
                        return !(day.equals("29") || day.equals("30") || day.equals("31"));
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
