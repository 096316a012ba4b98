/*
 * Builds, once at class load, a map from each refunding country's code to its CountryPreferences.
 * The static blocks run in the order written, so the goods lists are complete before the add calls
 * hand them out, and each country with subcodes shares the same list object.
 */
package gr.alranix.vat.vatref.ver2009.countrypref;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The VAT-refund preferences of each refunding country, keyed by its code: whether it uses goods
 * subcodes, whether invoice copies are required ("yes", "no", or "art10" above the thresholds),
 * the languages it accepts and the goods codes and subcodes it allows.
 */
public class CountryPreferencesList {

    /**
     * Passed as the two thresholds only for countries whose invoice copies setting is art10; every
     * other country gets null for both.
     */
    private static final BigDecimal ART10 = new BigDecimal("1000");
    private static final BigDecimal ART10_FUEL = new BigDecimal("250");

    /** The goods codes 1 to 10. */
    private static final List<String> CODES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");

    /** The goods codes with the subcodes of the subcodes bundle. */
    private static final List<String> SUBCODES = new ArrayList<String>(CODES);
    static {
        // The list ends up with the ten codes followed by 27 subcodes, 37 entries in all.
        SUBCODES.addAll(Arrays.asList("1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "2.1", "2.2", "2.3",
                "3.1", "3.2", "3.3", "3.4", "4.1", "4.2", "5.1", "5.2", "6.1", "6.2", "7.1", "7.2",
                "8.1", "8.2", "9.1", "9.2", "10.1", "10.2"));
    }

    /**
     * Public and mutable; a code not added below, such as GB, has no entry, so get gives null for
     * it.
     */
    public static final Map<String, CountryPreferences> COUNTRY_PREFERENCES = new HashMap<String, CountryPreferences>();

    /**
     * languagesList is a comma-separated string kept as given; the two constant flags passed here
     * are the same for every country.
     */
    private static void add(String countryId, boolean hasSubcodes, String invoiceCopies, String languagesList) {
        boolean art10 = invoiceCopies.equals("art10");
        COUNTRY_PREFERENCES.put(countryId, new CountryPreferences(countryId, hasSubcodes, invoiceCopies,
                art10 ? ART10 : null, art10 ? ART10_FUEL : null, languagesList, false, true,
                hasSubcodes ? SUBCODES : CODES));
    }

    static {
        // One call per country; a repeated code would replace the earlier entry, since put
        // overwrites.
        add("AT", true, "art10", "de,en");
        add("BE", false, "art10", "nl,fr,de,en");
        add("BG", false, "art10", "bg,en");
        add("CY", false, "yes", "el,en");
        add("CZ", true, "art10", "cs,en");
        add("DE", true, "art10", "de");
        add("DK", false, "art10", "da,en");
        add("EE", false, "art10", "et,en");
        add("EL", false, "art10", "el,en");
        add("ES", true, "art10", "es");
        add("FI", false, "no", "fi,sv,en");
        add("FR", true, "art10", "fr");
        add("HR", false, "art10", "hr,en");
        add("HU", true, "yes", "hu,en");
        add("IE", false, "art10", "en,ga");
        add("IT", true, "art10", "it");
        add("LT", false, "art10", "lt,en");
        add("LU", false, "art10", "fr,de,en");
        add("LV", false, "yes", "lv,en");
        add("MT", false, "yes", "mt,en");
        add("NL", false, "no", "nl,en,de,fr");
        add("PL", true, "art10", "pl");
        add("PT", false, "art10", "pt");
        add("RO", false, "yes", "ro,en");
        add("SE", false, "no", "sv,en");
        add("SI", false, "art10", "sl,en");
        add("SK", true, "art10", "sk");
        add("XI", false, "art10", "en");
    }
}
