/*
 * Holds application-wide constants in one static class: a Greek locale with a shared two-decimal
 * number format and a date formatter, string keys and state names, and action labels for the
 * USER_LOGGER log. All members are static and are read directly as Constants.NAME. Only the two
 * format objects and the map carry state, and every caller shares that state.
 */
package gr.alranix.vat.util;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class Constants {

    /**
     * Static fields initialise in textual order, so this locale must stay above the format and the
     * formatter that are built from it.
     */
    public final static Locale GREEK_LOCALE = new Locale("el", "GR");
    /**
     * One instance is shared by every caller, so changing its settings anywhere changes them for
     * all users.
     */
    public static final NumberFormat EURO_NUMBER_FORMAT = NumberFormat.getInstance(GREEK_LOCALE);

    static {
        // With grouping off and exactly two fraction digits, 1234.5 formats as 1234,50 under the
        // Greek decimal comma, and 7 formats as 7,00. Integer digits beyond fifteen are dropped
        // from the left.
        EURO_NUMBER_FORMAT.setGroupingUsed(false);
        EURO_NUMBER_FORMAT.setMaximumFractionDigits(2);
        EURO_NUMBER_FORMAT.setMinimumFractionDigits(2);
        EURO_NUMBER_FORMAT.setMaximumIntegerDigits(15);
    }

    //A test (final) static HashMap
    public static final HashMap<String, String> testHashMap = new HashMap<String, String>();
    static {
        testHashMap.put("A", "ALPHA");
        testHashMap.put("B", "B");
    }

    public static final String LOGGED_IN_USER = "LOGGED_IN_USER";
    public static final String LOGGED_IN_ORGANISATION = "LOGGED_IN_ORGANISATION";

    public static final String PUBLIC_SERVICE = "publicservice";
    public static final String SUBMISSION_ID = "SUBMISSION_ID";
    public static final String SUBMISSION_VERSION_ID = "SUBMISSION_VERSION_ID";
    public static final String SUBMISSION_DESCRIPTOR = "SUBMISSION_DESCRIPTOR";
    public static final String SUBMISSION_VERSION_DESCRIPTOR = "SUBMISSION_VERSION_DESCRIPTOR";
    public static final String SUBMISSION_YEAR = "SUBMISSION_YEAR";

    public static final String FILE_UPLOADED = "FILE_UPLOADED";
    public static final String FILE_SPLIT = "FILE_SPLIT";
    public static final String FILE_VALIDATED = "FILE_VALIDATED";
    public static final String SUBMISSION_STORED = "SUBMISSION_STORED";
    public static final String SUBMISSION_DELETED = "SUBMISSION_DELETED";
    public static final String SUBMISSION_FINALISED = "SUBMISSION_FINALISED";
    public static final String SUBMISSION_SENT_TO_TAXIS = "SUBMISSION_SENT_TO_TAXIS";


    /**
     * Medium values are the short words FILE and FORM, not the constant names, so stored or
     * compared values must use these strings.
     */
    public static final String SUBMISSION_MEDIUM_FILE = "FILE";
    public static final String SUBMISSION_MEDIUM_FORM = "FORM";
    public static final String SUBMISSION_SUBMITTED_TO_DOY = "SUBMISSION_SUBMITTED_TO_DOY";
    public static final String USER_LOGGED_IN_TIME = "USER_LOGGED_IN_TIME";
    public static final String REGISTRY_KADS_OLD = "REGISTRY_KADS_OLD";
    public static final String REGISTRY_KADS_NEW = "REGISTRY_KADS_NEW";
    public static final String REGISTRY_KADS_ALL = "REGISTRY_KADS_ALL";
    public static final String USER_LOGGER = "USER_LOGGER";
    /** Strings that indicate action types of the USER_LOGGER Logger **/
    public static final String LOGGED_IN = "LOGGED_IN";
    public static final String LOGGED_OUT = "LOGGED_OUT";
    /**
     * The value differs from the constant name by an extra FILE part, so log entries carry that
     * longer string.
     */
    public static final String LOG_SUBMITTED_SUCCESSFULY = "LOG_SUBMITTED_FILE_SUCCESSFULY";
    public static final String LOG_SUBMITTED_FILE_WITH_ERRORS = "LOG_SUBMITTED_FILE_WITH_ERRORS";
    public static final String LOG_FINALISATION_FAILED = "LOG_FINALISATION_FAILED";
    public static final String LOG_FINALISED_SUBMISSION = "LOG_FINALISED_SUBMISSION";
    public static final String LOG_DELETED_SUBMISSION = "LOG_DELETED_SUBMISSION";
    public static final String LOG_DELETION_FAILED = "LOG_DELETION_FAILED";
    public static final String LOG_VIEWED_SUBMITTED_HTML = "LOG_VIEWED_SUBMITTED_HTML";
    public static final String LOG_VIEWED_SUBMITTED_PDF = "LOG_VIEWED_SUBMITTED_PDF";
    /** Strings that indicate the value from the action of type USER_LOGGER Logger **/
    public static final String LOGGED_IP = "LOGGED_IP";
    public static final String LOGGED_BROWSER = "LOGGED_BROWSER";

    /**
     * HH gives a 24-hour clock, so three in the afternoon shows as 15.
     */
    public static final String GR_DATE_TIME_PATTERN = "dd/MM/yyyy HH:mm:ss";
    public static final String GR_DATE_PATTERN = "dd/MM/yyyy";
    /**
     * Reads and writes the day before the month, so in 05/03 the first two digits are the day. It
     * is one instance shared like the number format above.
     */
    public static final DateFormat GR_DATE_FORMATTER_JDK = new SimpleDateFormat(Constants.GR_DATE_PATTERN, Constants.GREEK_LOCALE);
    public static final String SUBMISSION_IN_EDIT_STATE = "SUBMISSION_IN_EDIT_STATE";
}
