/*
 * Tests an IBAN's check digits by the modulo 97 rule, after dropping spaces and upper-casing the
 * text.
 */
package gr.alranix.vat.util;

import java.math.BigInteger;

/**
 * IBAN check digits (ISO 13616, ISO 7064 MOD 97-10).
 */
public class IBAN {

    private static final BigInteger NINETY_SEVEN = BigInteger.valueOf(97);

    /** True when the IBAN's check digits are right. */
    public static boolean isCheckDigitValid(String iban) {
        if (iban == null) {
            return false;
        }
        String s = iban.replace(" ", "").toUpperCase();
        // Fewer than 5 or more than 34 characters, or any sign other than letters and digits,
        // fails at once.
        if (s.length() < 5 || s.length() > 34 || !s.matches("[A-Z0-9]+")) {
            return false;
        }
        // Country code and check digits move to the end; getNumericValue turns each letter into
        // two digits, A as 10 up to Z as 35.
        String moved = s.substring(4) + s.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char c : moved.toCharArray()) {
            digits.append(Character.getNumericValue(c));
        }
        return new BigInteger(digits.toString()).mod(NINETY_SEVEN).intValue() == 1;
    }
}
