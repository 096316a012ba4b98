/*
 * Tests VatNumberValidator.checkVatNumber(country, number) through its result codes: 1 for a valid
 * number, 2 for a wrong format, 3 for a failed check digit and -1 for an unknown country. It also
 * tests the class's main method by capturing its printed report.
 */
package gr.alranix.vat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class VatNumberValidatorTest {

    /**
     * Pairs of country code and number without the prefix; RO appears twice so that both a short
     * and a long number are covered.
     */
    private static final String[][] SAMPLES = {
        {"AT", "U10223006"}, {"BE", "602602602"}, {"BG", "101004508"}, {"CY", "00532445O"},
        {"CZ", "7103192745"}, {"DE", "111111125"}, {"DK", "88146328"}, {"EE", "100207415"},
        {"EL", "040127797"}, {"ES", "A0011012B"}, {"FI", "09853608"}, {"FR", "00300076965"},
        {"GB", "108228727"}, {"HU", "21376414"}, {"IE", "8Z49289F"}, {"IT", "00000010215"},
        {"LT", "213179412"}, {"LU", "10000356"}, {"LV", "40003009497"}, {"MT", "15121333"},
        {"NL", "010000446B01"}, {"PL", "5260001246"}, {"PT", "502757191"}, {"RO", "99908"},
        {"RO", "11198699"}, {"SE", "556188840401"}, {"SI", "15012557"}, {"SK", "4030000007"}};

    @Test
    public void mainSamplesPassFormatAndChecksum() {
        for (String[] s : SAMPLES) {
            assertEquals(s[0] + s[1], 1, VatNumberValidator.checkVatNumber(s[0], s[1]));
        }
    }

    @Test
    public void lessCommonFormsPassToo() {
        String[][] forms = {{"LV", "31018112345"}, {"FR", "A4300076965"}, {"FR", "0C300076965"},
            {"ES", "12345678Z"}, {"ES", "X1234567L"}, {"CZ", "1001010010"}, {"CZ", "600000069"},
            {"EE", "100000010"}, {"IE", "1234567FA"}};
        for (String[] s : forms) {
            assertEquals(s[0] + s[1], 1, VatNumberValidator.checkVatNumber(s[0], s[1]));
        }
        // Only the second-to-last letter differs from the passing 1234567FA, so the format matches
        // and the check letter alone gives 3.
        assertEquals(3, VatNumberValidator.checkVatNumber("IE", "1234567GA"));
    }

    @Test
    public void wrongCheckDigitWrongFormatAndUnknownCountry() {
        assertEquals(3, VatNumberValidator.checkVatNumber("DE", "111111126"));
        assertEquals(3, VatNumberValidator.checkVatNumber("EL", "040127798"));
        assertEquals(3, VatNumberValidator.checkVatNumber("GB", "108228728"));
        // Five digits cannot match the German format, so the result is 2 before any checksum runs.
        assertEquals(2, VatNumberValidator.checkVatNumber("DE", "12345"));
        assertEquals(-1, VatNumberValidator.checkVatNumber("US", "123456789"));
    }

    @Test
    public void mainPrintsEveryLineSucceeded() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The print stream flushes automatically, and the finally block restores the console even
        // if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            VatNumberValidator.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String printed = out.toString();
        // Counts occurrences as pieces minus one; "a succeeded b succeeded c" splits into three
        // pieces, which is two occurrences. The test expects 28, one per SAMPLES entry.
        assertEquals(SAMPLES.length, printed.split("succeeded").length - 1);
        assertFalse(printed.contains("failed"));
    }
}
