/*
 * Tests VatrefVer2009ValidationManagerImpl on a vatref message built from MESSAGE: each test fills
 * its three placeholders, wraps the bytes in a Submissions with one content, and compares the
 * validator's error list, or its Spring and schema entry points, with the expected results. A
 * valid message has the applicant's VAT number equal to applAfm, a refund end equal to dateTo and
 * a supplier number the validator accepts; most tests break one of these.
 */
package gr.alranix.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gr.alranix.vat.desktop.GsisVatApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlError;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;

public class VatrefVer2009ValidationManagerImplTest {

    /** A message in CreateXMLFile's format: one German application with one purchase. */
    static final String MESSAGE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
        + "<vatref xmlns=\"http://www.alranix.gr/vatref\" xmlns:cm=\"urn:ec.europa.eu:taxud:fiscalis:common:v1\" xmlns:mes=\"urn:ec.europa.eu:taxud:fiscalis:message:v1\" xmlns:vr=\"urn:ec.europa.eu:taxud:fiscalis:vatrefund:v1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\r\n"
        + "<appDescription>\r\n<disclaimer>true</disclaimer>\r\n<trans_id>0</trans_id>\r\n<transDate>2024-05-02T10:11:12</transDate>\r\n"
        + "<appName>vatRefApp</appName>\r\n<applAfm>123456783</applAfm>\r\n<dateFrom>2024-01-01</dateFrom>\r\n<dateTo>2024-03-31</dateTo>\r\n<appType>initial</appType>\r\n</appDescription>\r\n"
        + "<vr:VATRefundApplication>\r\n<vr:ApplicationReference>\r\n<vr:ReferenceNumber>DE</vr:ReferenceNumber>\r\n<vr:RefundingCountryCode>DE</vr:RefundingCountryCode>\r\n<vr:Version>2024-05-02T10:11:12</vr:Version>\r\n</vr:ApplicationReference>\r\n"
        + "<vr:Applicant>\r\n<vr:Name>\r\n<cm:NameFree>NameFree</cm:NameFree>\r\n</vr:Name>\r\n<vr:AddressFree>AddressFree</vr:AddressFree>\r\n<vr:CountryCode>EL</vr:CountryCode>\r\n"
        + "<vr:EUTraderID>\r\n<vr:VATIdentificationNumber issuedBy=\"EL\">APPLICANT</vr:VATIdentificationNumber>\r\n</vr:EUTraderID>\r\n<vr:EmailAddress>a@a.aa</vr:EmailAddress>\r\n</vr:Applicant>\r\n"
        + "<vr:RefundPeriod>\r\n<cm:StartDate>2024-01-01</cm:StartDate>\r\n<cm:EndDate>END</cm:EndDate>\r\n</vr:RefundPeriod>\r\n"
        + "<vr:BusinessDescription>\r\n<vr:BusinessActivity>62.01</vr:BusinessActivity>\r\n</vr:BusinessDescription>\r\n"
        + "<vr:DetailedBankAccount>\r\n<vr:OwnerName>ACME SA</vr:OwnerName>\r\n<vr:OwnerType>applicant</vr:OwnerType>\r\n<vr:IBAN>GR1601101250000000012300695</vr:IBAN>\r\n<vr:BIC>ETHNGRAA</vr:BIC>\r\n<vr:Currency>EUR</vr:Currency>\r\n</vr:DetailedBankAccount>\r\n"
        + "<vr:PurchaseInformation  simplifiedInvoice=\"false\">\r\n<vr:SequenceNumber>1</vr:SequenceNumber>\r\n<vr:ReferenceNumber>INV-7</vr:ReferenceNumber>\r\n<vr:IssuingDate>2024-01-15</vr:IssuingDate>\r\n"
        + "<vr:EUSupplier>\r\n<vr:Name>\r\n<cm:NameStruct>\r\n<cm:FirstName>Fritz</cm:FirstName>\r\n<cm:LastName>Meyer</cm:LastName>\r\n</cm:NameStruct>\r\n</vr:Name>\r\n"
        + "<vr:AddressStruct>\r\n<cm:Street>Hauptstr 5</cm:Street>\r\n<cm:PostCode>10115</cm:PostCode>\r\n<cm:City>Berlin</cm:City>\r\n</vr:AddressStruct>\r\n<vr:CountryCode>DE</vr:CountryCode>\r\n"
        + "<vr:EUTraderID>\r\n<vr:VATIdentificationNumber issuedBy=\"DE\">SUPPLIER</vr:VATIdentificationNumber>\r\n</vr:EUTraderID>\r\n</vr:EUSupplier>\r\n"
        + "<vr:GoodsDescription>\r\n<vr:Code>3</vr:Code>\r\n<vr:SubCode>3.1</vr:SubCode>\r\n</vr:GoodsDescription>\r\n"
        + "<vr:TransactionDescription>\r\n<vr:TaxableAmount currency=\"EUR\">200.00</vr:TaxableAmount>\r\n<vr:VATAmount currency=\"EUR\">38.00</vr:VATAmount>\r\n</vr:TransactionDescription>\r\n"
        + "<vr:Deduction>\r\n<vr:ProRataRate>50</vr:ProRataRate>\r\n<vr:DeductibleVATAmount currency=\"EUR\">19.00</vr:DeductibleVATAmount>\r\n</vr:Deduction>\r\n</vr:PurchaseInformation>\r\n"
        + "</vr:VATRefundApplication>\r\n</vatref>\r\n";

    /**
     * Reads GsisVatApp's country and subcode lists once, before any test of the class runs.
     */
    @BeforeClass
    public static void readLists() {
        GsisVatApp.readCountries();
        GsisVatApp.readSubcodes();
    }

    /**
     * Each placeholder appears once in MESSAGE and replace is literal, so changing the applicant
     * touches only its VATIdentificationNumber.
     */
    public static String message(String applicant, String end, String supplier) {
        return MESSAGE.replace("APPLICANT", applicant).replace("END", end).replace("SUPPLIER", supplier);
    }

    static Submissions submission(String xml) {
        SubmissionsContent content = new SubmissionsContent();
        // Stored as UTF-8 bytes, the encoding the XML declaration names.
        content.setContent(xml.getBytes(StandardCharsets.UTF_8));
        Set<SubmissionsContent> contents = new HashSet<SubmissionsContent>();
        contents.add(content);
        Submissions submission = new Submissions();
        submission.setSubmissionsContents(contents);
        // The content points back to its Submissions too, so both directions of the link are set.
        content.setSubmissions(submission);
        return submission;
    }

    static List<String> errors(String xml) throws Exception {
        // Runs the full parse and validation with the same fixed arguments in every test and keeps
        // only the list of error texts.
        return new VatrefVer2009ValidationManagerImpl().parseAndValidate(submission(xml), "", null, new HashMap<String, String>(), 0).getValidationErrorsList();
    }

    @Test
    public void messageInCreateXMLFilesFormatHasNoErrors() throws Exception {
        // Applicant 123456783 equals applAfm and the end equals dateTo, so no rule fires and the
        // list is empty.
        assertTrue(errors(message("123456783", "2024-03-31", "111111125")).isEmpty());
    }

    @Test
    public void eachBrokenRuleGivesItsMessage() throws Exception {
        // Comparing toString checks both the wording and that the message is the only one:
        // 999999999 differs from applAfm 123456783.
        assertEquals("[Country DE: the applicant's VAT number differs from the tax number of the application.]",
                errors(message("999999999", "2024-03-31", "111111125")).toString());
        // The end is one day before dateTo, so only the period check fires.
        assertEquals("[Country DE: the refund period differs from the period of the application.]",
                errors(message("123456783", "2024-03-30", "111111125")).toString());
        // Only the supplier number's last digit changes, from 5 to 6, which makes it invalid.
        assertEquals("[The VAT number 111111126 of purchase 1 of country DE is not valid.]",
                errors(message("123456783", "2024-03-31", "111111126")).toString());
    }

    @Test
    public void schemaErrorGivesLineAndColumn() throws Exception {
        List<String> errors = errors(message("123456783", "not-a-date", "111111125"));
        assertTrue(errors.toString(), errors.get(0).startsWith("Error in line 32 column"));
        // The schema error comes alone, with no rule messages after it.
        assertEquals(1, errors.size());
    }

    @Test
    public void emptyContentOrACountryWithoutPreferencesIsReportedNotThrown() throws Exception {
        Submissions empty = submission("");
        // The content bytes become null after the set is built, to reach the null-file case.
        empty.getSubmissionsContents().iterator().next().setContent(null);
        // The expected text is read from the same resource bundle, so the test follows the
        // bundle's wording.
        assertEquals("[" + java.util.ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.validationMessages").getString("error.vatref2009.nullFile") + "]",
                new VatrefVer2009ValidationManagerImpl().parseAndValidate(empty, "", null, new HashMap<String, String>(), 0).getValidationErrorsList().toString());
        // Only the refunding country becomes GB, which has no CountryPreferences entry; the test
        // expects a message in the list rather than an exception.
        assertEquals("Purchase 1 of country GB: the supplier's country differs from the refunding country.",
                errors(message("123456783", "2024-03-31", "111111125").replace("RefundingCountryCode>DE", "RefundingCountryCode>GB")).get(0));
    }

    @Test
    public void outsideCallersValidateThroughSpringAndTheSchemaFile() throws Exception {
        VatrefVer2009ValidationManagerImpl validator = new VatrefVer2009ValidationManagerImpl();
        // The path is relative to the working directory, so the test expects to run from the
        // project root.
        validator.setXmlSchemaFile(new File("src/main/schema/vatref.xsd"));
        // supports and validate are the Spring Validator entry points; a valid message leaves the
        // binding result without errors.
        assertTrue(validator.supports(Submissions.class));
        BeanPropertyBindingResult formErrors = new BeanPropertyBindingResult(new Submissions(), "submission");
        validator.validate(submission(message("123456783", "2024-03-31", "111111125")), formErrors);
        assertEquals(0, formErrors.getErrorCount());

        String bad = message("123456783", "not-a-date", "111111125");
        // validateXMLContent gives the XmlBeans errors of the schema check: one for the bad end
        // date.
        List<XmlError> schemaErrors = validator.validateXMLContent(bad, "");
        assertEquals(1, schemaErrors.size());
        assertTrue(validator.validateSubmission(submission(bad), ""));
        // Applicant and supplier set to 1 would break the rule checks, yet nothing is reported, so
        // validateXMLContent applies the schema alone.
        assertEquals(0, validator.validateXMLContent(MESSAGE.replace("APPLICANT", "1").replace("END", "2024-03-31").replace("SUPPLIER", "1"), "").size());
    }
}
