/*
 * Validates VAT refund application XML submissions and collects error messages. parseAndValidate
 * takes the bytes of the first content entry and parses them as a VatrefDocument with XMLBeans. A
 * parse failure or any schema error ends the call with only those messages. Otherwise, unless
 * submissionType is 100, it checks the header, then each country application with its purchases
 * and imports, adding localized texts from the validationMessages bundle; for type 1 some findings
 * are also rejected into the Spring Errors object. validateSubmission and validateXMLContent are a
 * separate path that compiles the schema from xmlSchemaFile on every call and returns the raw
 * XMLBeans errors.
 */
package gr.alranix.validator;

import euTaxudFiscalisCommonV1.europa.ec.MSCurrCodeType;

import euTaxudFiscalisVatrefundV1.europa.ec.DetailedBankAccountType;
import euTaxudFiscalisVatrefundV1.europa.ec.GoodsDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.ImportInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.PurchaseInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.TextualDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.VATRefundApplicationBodyType;

import gr.alranix.vat.desktop.GsisVatView;
import gr.alranix.vat.util.IBAN;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.util.VatNumberValidator;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gr.alranix.vat.vatref.ver2009.util.ClassesPair;
import gr.alranix.vat.vatref.ver2009.util.SubmissionUtilities;
import gr.alranix.vatref.VatrefDocument;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;
import org.springframework.context.MessageSource;
import org.springframework.validation.Errors;

/**
 * Implements ValidationManager for VatrefDocument. Fields are filled at construction or through
 * the setters and are then read by every call. Error lists are locals, so the instance keeps no
 * per-document state between calls; the one exception is the static flag on GsisVatView that
 * parseAndValidate sets.
 */
public class VatrefVer2009ValidationManagerImpl implements ValidationManager<VatrefDocument> {

    /**
     * Loaded once per instance for the default locale. Every string error that parseAndValidate
     * adds is a key looked up here, so a key missing from the bundle raises
     * MissingResourceException in the middle of validation.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.validationMessages");
    /**
     * Supplies the EU country code and currency lists that parseAndValidate reads; this default
     * instance is replaced whenever setInfoManager is called.
     */
    InfoManager infoManager = new InfoManagerImpl();
    List<Long> rgKadValuesList;
    /**
     * Only stored by setXmlSchemaLocation; the schema that is compiled, and the path that validate
     * passes on, both come from xmlSchemaFile.
     */
    String xmlSchemaLocation;
    /**
     * The schema that getSTS parses and whose absolute path validate passes on. It has to be set
     * before validate, which calls getAbsolutePath on it directly, and before validateXMLContent.
     */
    File xmlSchemaFile;
    private MessageSource errorMessages;
    /**
     * Replaces rgKadValuesList with a new empty list, which discards anything it held before.
     */
    public void init() {
        rgKadValuesList = new ArrayList<Long>();
    }
    /**
     * Decodes the submission's content entries and validates the text of the last one read through
     * validateXMLContent. The result is true when at least one schema error was found and false
     * when the content validates, so true means invalid. An empty content set leaves the string
     * null when it is handed to validateXMLContent.
     */
    public boolean validateSubmission(Submissions submission, String xsdFile) throws IOException, XmlException, GsisDocNotFoundException{

        InputStreamReader isr = null;
        String submissionContentString = null;
        Set<SubmissionsContent> submissionContentSet = submission.getSubmissionsContents();

        Iterator<SubmissionsContent> it = submissionContentSet.iterator();
        while (it.hasNext())
        {
             // Each content entry is decoded as ISO-8859-7 (Greek). Lines are joined with a line
             // break, as in the file. Only the last entry in the set survives in
             // submissionContentString.
             isr = new InputStreamReader(new ByteArrayInputStream(it.next().getContent()), "8859_7");
        
             BufferedReader br = new BufferedReader(isr);
             String lineRead= "";
             String xmlString = "";                         
             // readLine strips each line terminator and a newline is appended instead. A file with
             // CRLF endings therefore comes back with LF endings, and the text always ends with a
             // newline.
             while ((lineRead = br.readLine()) != null)
             {
                 xmlString+=lineRead+"\n";
             }
             submissionContentString = xmlString;
        }

        // For example, two schema errors give a list of size 2 and a result of true; an empty list
        // gives false.
        return validateXMLContent(submissionContentString, xsdFile).size() > 0;

    }

    /**
     * Compiles the schema through getSTS, then parses xmlString against that type system and
     * validates it. The errors come back as an XMLBeans list, and an empty list means the document
     * validated. A parse failure, or a root element the schema does not know, is thrown as
     * XmlException and is not listed.
     */
    public List<XmlError> validateXMLContent(String xmlString, String xsdFile) throws IOException, XmlException{

        // Inside getSTS the schema always comes from the xmlSchemaFile field; xsdFile is only
        // passed along.
        SchemaTypeSystem sts = getSTS(xsdFile);
        XmlOptions opts = new XmlOptions();
        // Line numbers are used only to locate errors.
        opts.setLoadLineNumbersEndElement();

        if (sts == null)
          throw new XmlException ("XML Validator not properly initialized!");

        // The parse is done against the compiled type system, so the root element is bound to its
        // schema type instead of being loaded untyped.
        XmlObject xobj = sts.parse(xmlString, null, opts);
        // A result whose schema type is the generic XmlObject.type means the root element matched
        // no global element of the compiled schema, so a validation would check nothing.
        if (xobj.schemaType()==XmlObject.type )
          throw new XmlException("Document type not found");

        List<XmlError> errors = new ArrayList<XmlError>();
        // The listener is attached only after parsing, so this list gathers the errors reported by
        // validate alone.
        opts.setErrorListener(errors);
        xobj.validate(opts);

        return errors;
    }

    /**
     * Parses xmlSchemaFile with line numbers and a message digest, then compiles it into a new
     * type system on every call. Nothing is cached, so each validateXMLContent call pays the full
     * cost of parsing and compiling the schema.
     */
    private SchemaTypeSystem getSTS(String xsdFile) throws IOException, XmlException{

        SchemaTypeSystem sts = null;
        XmlOptions opts = new XmlOptions();

        opts.setLoadLineNumbers();
        opts.setLoadMessageDigest();

        // A failure to parse the schema file leaves here as a plain IOException or XmlException,
        // without the compiler error list that the catch below adds.
        XmlObject schema = XmlObject.Factory.parse(xmlSchemaFile, opts);

        Collection<XmlError> compErrors = new ArrayList<XmlError>();
        XmlOptions schemaOptions = new XmlOptions();
        // The compiler fills compErrors while compileXsd runs, so the list already holds the
        // detailed messages when the catch wraps them into the new exception.
        schemaOptions.setErrorListener(compErrors);
        try{
              // If compileXsd throws, its message and the compile errors collected in compErrors
              // are handed on to the caller.
              sts = XmlBeans.compileXsd(new XmlObject[]{schema}, null, schemaOptions);
        }
        catch (XmlException e) { throw new XmlException(e.getMessage(), e, compErrors); }

        // Returns the compiled type system that validateXMLContent parses against.
        return sts;
    }
    /**
     * Runs in two stages. First the content is parsed and schema-validated, and any failure there
     * returns only those messages. Then, unless submissionType is 100, header and per-country
     * rules add messages to a list of strings. Type 0 also compares attachment file names with
     * filenamesMap. Type 1 rejects many findings into formErrors, which must then be non-null. The
     * returned dao holds the string errors and, after a full run, the parsed document, whose IBANs
     * may have been rewritten without spaces.
     */
    @Override
    public GsisSubmissionValidatonResultsDao<VatrefDocument> parseAndValidate(Submissions submission, String xsdFile, Errors formErrors, HashMap<String, String> filenamesMap, int submissionType) throws IOException, XmlException {
        // Only the first content entry is parsed. An empty content set makes next() throw
        // NoSuchElementException before any check runs.
        byte[] xmlDataBytes = submission.getSubmissionsContents().iterator().next().getContent();
        // Fetched once and reused by the representative checks of every country.
        List<EuroCountryCodes> eccList = infoManager.getEuroCountryCodesList();
        if(formErrors==null){
            System.out.println("NULL FORM ERRORS ");
            xmlDataBytes = submission.getSubmissionsContents().iterator().next().getContent();
        }
        else{
            System.out.println("VALIDATING CONTENT AS OBJECT  ");
        }

        // Because this flag stays false, the file-submission branches below are the ones taken: a
        // parse failure yields nullFile or SyntaxErrorXML, and schema errors end the method at
        // once.
        boolean isFormSubmission = false;

        GsisSubmissionValidatonResultsDao<VatrefDocument> validatonResultsDao = new GsisSubmissionValidatonResultsDao<VatrefDocument>();
        List<String> errors = new ArrayList<String>();
                    
        List<XmlError> primaryValidationErrors = new ArrayList<XmlError>();

        // Parsing and validating share these options, so the listener collects the messages from
        // both into primaryValidationErrors.
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setErrorListener(primaryValidationErrors);
        xmlOptions.setLoadLineNumbersEndElement();
        xmlOptions.setLoadStripWhitespace();

        ByteArrayInputStream bais= null;
        VatrefDocument vatrefDocument2Convert = null;
        try{
            bais= new ByteArrayInputStream(xmlDataBytes);
            vatrefDocument2Convert = VatrefDocument.Factory.parse(bais, xmlOptions);            
        }
        catch(Exception e){
            e.printStackTrace();
            // Any exception thrown while parsing ends validation with a single message: nullFile
            // when there were no bytes to read, SyntaxErrorXML otherwise. The dao is returned
            // without the document.
            if(!isFormSubmission){
                // syntax error in xml file
                if(xmlDataBytes == null){
                    
                    errors.add(bundle.getString("error.vatref2009.nullFile"));
                }
                else
                    errors.add(bundle.getString("error.vatref2009.SyntaxErrorXML"));
            }
            validatonResultsDao.setValidatonErrorsList(errors);
            return validatonResultsDao;
        }
        // Schema errors reach primaryValidationErrors through the listener. The boolean result is
        // read only by the SyntaxErrorXML2 check further down.
        boolean documentIsValid = vatrefDocument2Convert.validate(xmlOptions);

        // Each schema error is formatted with its line and column. A file submission lists them
        // once, in the next block.
        if (isFormSubmission && !primaryValidationErrors.isEmpty()){
            for (XmlError xmlError : primaryValidationErrors){
                System.out.println("ΣΦΑΛΜΑ ΣΤΗ ΓΡΑΜΜΗ "+xmlError.getLine()+" ΣΤΗΛΗ "+xmlError.getColumn()+" : "+xmlError.getMessage());
                errors.add(bundle.getString("error.vatref2009.ErrorInLine")+" "+xmlError.getLine()+" "+bundle.getString("error.vatref2009.ErrorInColumn")+" "+xmlError.getColumn() +" : "+xmlError.getMessage());
                System.out.println("POINT 0-1");
            }
            validatonResultsDao.setValidatonErrorsList(errors);
        }
                
        if(!isFormSubmission && !primaryValidationErrors.isEmpty()){
            for (XmlError xmlError : primaryValidationErrors){
                System.out.println("ΣΦΑΛΜΑ ΣΤΗ ΓΡΑΜΜΗ "+xmlError.getLine()+" ΣΤΗΛΗ "+xmlError.getColumn()+" : "+xmlError.getMessage());
                errors.add(bundle.getString("error.vatref2009.ErrorInLine")+" "+xmlError.getLine()+" "+bundle.getString("error.vatref2009.ErrorInColumn")+" "+xmlError.getColumn() +" : "+xmlError.getMessage());
                System.out.println("POINT 0-1");
            }
            validatonResultsDao.setValidatonErrorsList(errors);
            return validatonResultsDao;
        }
        if(isFormSubmission && !primaryValidationErrors.isEmpty()){
            if(!documentIsValid)
                errors.add(bundle.getString("error.vatref2009.SyntaxErrorXML2"));
        }
        // Sets a static flag that is shared with the desktop view. It is reached only after the
        // file branch above found no schema errors, and nothing in this method sets it back to
        // false.
        GsisVatView.OpenFileHasPassedPrimaryValidation=true;
        // Type 100 stops after schema validation. The dao comes back with neither an error list
        // nor the document set.
        if(submissionType==100)
            return validatonResultsDao;
        // code for file validation starts here
        // check completeness of main file and continue with secondary modules
        // Both the disclaimer and the applicant AFM come from the document header. Every country
        // application below is compared against this AFM.
        boolean disclaimerChecked = vatrefDocument2Convert.getVatref().getAppDescription().getDisclaimer();
        // From here on the checks only add messages and never return early, so one pass reports
        // every header and per-country problem together.
        if(!disclaimerChecked){
            errors.add(bundle.getString("error.vatref2009.disclaimerNotChecked"));
        }

        String afmDhl = vatrefDocument2Convert.getVatref().getAppDescription().getApplAfm();
        
        VatrefDocument.Vatref vatref = vatrefDocument2Convert.getVatref();
        VATRefundApplicationBodyType[] applicationsArray = vatref.getVATRefundApplicationArray();
        // check submission integrity against country sections
        if(applicationsArray == null || applicationsArray.length == 0){
            // Checking continues after this message and goes on to the loop over
            // applicationsArray.
            errors.add(bundle.getString("error.vatref2009.submissionDoesNotContainCountryApplications"));
        }

        // check submission applications against global submission validation data
        if(vatref.getAppDescription().getDateFrom() == null || vatref.getAppDescription().getDateTo() == null ){
            errors.add(bundle.getString("error.vatref2009.dateFromIsNull"));
        }
        else{
            // Equal start and end dates pass, because only a positive compareTo, meaning the start
            // is after the end, adds the error.
            if(vatref.getAppDescription().getDateFrom().compareTo(vatref.getAppDescription().getDateTo()) > 0){
                errors.add(bundle.getString("error.vatref2009.dateFromLessThanDateToError"));
            }
        }
        
        final String subcodeRegeEx = "([0-9]{1,2}){1}(\\.\\d{1,2}){1,2}";

        // purchaseIndex and importIndex are reset for each country and give the positions that go
        // into the link parameters of formErrors rejections.
        int countryIndex = 0, purchaseIndex, goodsIndex, importIndex;
        // Each country application is checked on its own. invoiceSeqNoList starts empty for each
        // country, so sequence numbers must be unique across one country's purchases and imports
        // together but may repeat in another country.
        for(VATRefundApplicationBodyType countryVatrefApplication : applicationsArray){
            // comparison through refunding country code (ms)
            HashSet<Integer> invoiceSeqNoList = new HashSet<Integer>();
            // Used as the country argument of most messages below.
            String country = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
            // check reference in file attached
            if(countryVatrefApplication.getDocumentCopyArray() != null){
                // More than one copy is reported for every submission type. The filename check
                // below applies only to type 0 with exactly one copy.
                if(countryVatrefApplication.getDocumentCopyArray().length > 1){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.multipleFileNameAttachmentsXML"), country);
                    errors.add(temp);
                }
                if(submissionType == 0){
                    if(countryVatrefApplication.getDocumentCopyArray().length == 1){
                        // filenamesMap is keyed by refunding country code. A missing key, or a
                        // name that differs from the copy's file name even only in case, gives the
                        // same emptyOrInconsistentFilenameXML message.
                        if(filenamesMap.get(countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString()) == null){
                            String temp = MessageFormat.format(bundle.getString("error.vatref2009.emptyOrInconsistentFilenameXML"), country);
                            errors.add(temp);
                        }
                        else {
                            if(!filenamesMap.get(countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString()).equals(countryVatrefApplication.getDocumentCopyArray()[0].getFileName())){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.emptyOrInconsistentFilenameXML"), country);
                                errors.add(temp);
                            }
                        }
                    }
                }
            }

            // The applicant VAT number of every country must equal the header applAfm exactly,
            // character for character, so any extra prefix or space on either side counts as a
            // mismatch and is both printed and listed.
            if(!countryVatrefApplication.getApplicant().getEUTraderID().getVATIdentificationNumber()
                    .getStringValue().equals(afmDhl)){
                System.out.println("ERROR IN AFM "+countryVatrefApplication.getApplicant().getEUTraderID().getVATIdentificationNumber()
                        .getStringValue()+"'   "+afmDhl);
                String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongVatNumberInCountryXML"), country);
                errors.add(temp);
            }
            // Skipped when a header date is missing, which was already reported above. Otherwise
            // the refund period must match the header dates exactly, and any difference in start
            // or end adds one message for this country.
            if(vatref.getAppDescription().getDateFrom() != null && vatref.getAppDescription().getDateTo() != null ){
                if(countryVatrefApplication.getRefundPeriod().getStartDate().compareTo(vatref.getAppDescription().getDateFrom()) != 0 ||
                        countryVatrefApplication.getRefundPeriod().getEndDate().compareTo(vatref.getAppDescription().getDateTo()) != 0){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.incompatibleRefundingPeriodXML"), country);
                    errors.add(temp);
                }
            }
            // Passes when either imports or purchases are present; only an application with
            // neither adds purchasesOrImportsNotFound.
            if((countryVatrefApplication.getImportInformationArray() == null ||
                    countryVatrefApplication.getImportInformationArray().length == 0) &&
                    (countryVatrefApplication.getPurchaseInformationArray() == null ||
                    countryVatrefApplication.getPurchaseInformationArray().length == 0)){
                String temp = MessageFormat.format(bundle.getString("error.vatref2009.purchasesOrImportsNotFound"), country);
                errors.add(temp);
            }
            String countryCodeString = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();

            // The first list holds the main goods codes allowed for this country and the second
            // the allowed subcodes; the goods loops compare both as strings.
            ClassesPair<List<String>,List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(countryCodeString);

            List<String> mainCodesList = codesLists.getFirstClass();
            List<String> subCodesList = codesLists.getSecondClass();
            
            // Formatting argument for the bank account rejections sent to formErrors.
            Object[] countryParamsArray = {countryVatrefApplication.getApplicationReference().getRefundingCountryCode()+""};
            // A country missing from COUNTRY_PREFERENCES leaves languagesList null, which turns
            // off every language check for it, and makes both invoice-copy flags false.
            CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(countryCodeString);
            List<String> languagesList = null;
            if(countryPreferences != null){
                // The comma-separated list is trimmed and upper-cased, so "el, en " becomes EL and
                // EN. Document languages are upper-cased before lookup, which makes the comparison
                // case-insensitive.
                StringTokenizer strTok = new StringTokenizer(countryPreferences.getLanguagesList(), ",");
                languagesList = new ArrayList<String>();
                while(strTok.hasMoreTokens()){
                    languagesList.add(strTok.nextToken().trim().toUpperCase());
                }
            }
            // Defaults to EUR. The loop does not stop at a match, so if several currency entries
            // name this country, the last one wins.
            String countryCurrency = "EUR";
            for(EuroCurrencies euroCurrency : infoManager.getEuroCurrencyCodesList()){
                if(euroCurrency.getCountry().equals(countryVatrefApplication.getApplicationReference().getRefundingCountryCode()+""))
                    countryCurrency = euroCurrency.getCode();
            }
            System.out.println("countryCurrency="+countryCurrency+"-"+countryVatrefApplication.getApplicationReference().getRefundingCountryCode());
            // hasAttachment feeds the goods code 1 rule. The two preference flags cannot both be
            // true, because invoiceCopies cannot equal both "yes" and "art10".
            boolean hasAttachment = countryVatrefApplication.getDocumentCopyArray() != null && countryVatrefApplication.getDocumentCopyArray().length > 0;
            boolean documentCopiesRerquired = countryPreferences != null && countryPreferences.getInvoiceCopies().equals("yes");
            boolean countryConformsToArt10 = countryPreferences != null && countryPreferences.getInvoiceCopies().equals("art10");
            System.out.println("COUNTRY CODE"+countryCodeString);

            // A country whose invoiceCopies is "yes" needs at least one document copy, whatever
            // the amounts are.
            if(documentCopiesRerquired && countryVatrefApplication.getDocumentCopyArray().length < 1){
                String temp = MessageFormat.format(bundle.getString("error.vatref2009.invoiceCopiesRequiredAndNotFound"), country);
                errors.add(temp);
            }
            // check representative value
            if(countryVatrefApplication.isSetRepresentative()){
                if(countryVatrefApplication.getRepresentative().isSetAddressFree()){
                    if((countryVatrefApplication.getRepresentative().getAddressFree() == null ||
                            countryVatrefApplication.getRepresentative().getAddressFree().trim().length() == 0) &&
                            submissionType == 1){
                    }
                }
                if(countryVatrefApplication.getRepresentative().isSetAddressStruct()){
                    if((countryVatrefApplication.getRepresentative().getAddressStruct().getCity() == null ||
                            countryVatrefApplication.getRepresentative().getAddressStruct().getCity().trim().length() == 0) &&
                            submissionType == 1){
                    }
                }
                // agent name check
                String nameFree = countryVatrefApplication.getRepresentative().getName().getNameFree();
                if(nameFree == null || nameFree.trim().length() == 0){
                    if(submissionType == 1){
                    }
                }
                // agent countryID check
                boolean inEccList = false;
                if(countryCodeString != null && countryCodeString.trim().length() != 0){
                    for(EuroCountryCodes ecc : eccList){
                        if(countryCodeString.equals(ecc.getCountryId())){
                            inEccList = true;
                            break;
                        }
                    }
                    if(!inEccList){
                        if(countryCodeString == null || countryCodeString.trim().length() == 0){
                            if(submissionType == 1){
                            }
                        }
                    }
                }
                // agent email check
                String emailString = countryVatrefApplication.getRepresentative().getEmailAddress();
                if(emailString == null || emailString.trim().length() == 0){
                    if(submissionType == 1){
                    }
                }
                // agent id check
                if(countryVatrefApplication.getRepresentative().getRepresentativeID().getIdentificationType() == null){
                    if(submissionType == 1){
                    }
                }
                String representativeIdStringValue = countryVatrefApplication.getRepresentative().getRepresentativeID().getStringValue();
                if(representativeIdStringValue == null || representativeIdStringValue.trim().length() == 0){
                    if(submissionType == 1){
                    }
                }
                String representativeIdIsssuedBy = "";
                
                // An issuing country outside the allowed range raises XmlValueOutOfRangeException.
                // Catching it leaves the value empty, so that representative id is treated like
                // one with no issuer.
                try{
                    representativeIdIsssuedBy = countryVatrefApplication.getRepresentative().getRepresentativeID().getIssuedBy();
                }catch(XmlValueOutOfRangeException xvoore){
                }
                if(representativeIdIsssuedBy == null || representativeIdIsssuedBy.trim().length() == 0){
                }
                else{
                    inEccList = false;
                    for(EuroCountryCodes ecc : eccList){
                        if(representativeIdIsssuedBy.equals(ecc.getCountryId())){
                            inEccList = true;
                            break;
                        }
                    }
                    if(!inEccList){
                        if(countryCodeString == null || countryCodeString.trim().length() == 0){
                            if(submissionType == 1){
                            }
                        }
                    }
                }
            }
            // check business description
            String[] businessActivityArray = countryVatrefApplication.getBusinessDescription().getBusinessActivityArray();
            TextualDescriptionType[] textualDescriptionArray = countryVatrefApplication.getBusinessDescription().getTextualDescriptionArray();
            if(businessActivityArray == null && textualDescriptionArray == null ||
                    businessActivityArray.length == 0 && textualDescriptionArray.length == 0){
                if(submissionType == 1){
                }
            }
            if(businessActivityArray != null && businessActivityArray.length > 0){
                int arrayIndex = -1;
                for(String businessActivity : businessActivityArray){
                    arrayIndex++;
                    if(businessActivity == null || businessActivity.trim().length() == 0){
                        if(submissionType == 1){
                        }
                    }
                }
                arrayIndex = -1;
                for(TextualDescriptionType textDescription : textualDescriptionArray){
                    ++arrayIndex;
                    if(textDescription.getStringValue() == null || textDescription.getStringValue().trim().length() == 0){
                    }
                    else{
                        if(languagesList != null && !languagesList.contains(textDescription.getLanguage().toString().toUpperCase())){
                        }
                    }
                }
            }

            // check bank account values
            DetailedBankAccountType detailedBankAccount = countryVatrefApplication.getDetailedBankAccount();
            // Without a bank account, type 1 rejects missingBankAccount into formErrors; other
            // types add no message for it.
            if(detailedBankAccount != null){
                if(detailedBankAccount.getOwnerType() != null){
                    if(!detailedBankAccount.getOwnerType().toString().equals("applicant") &&
                            !detailedBankAccount.getOwnerType().toString().equals("representative")){
                        if(submissionType == 1){
                        }
                    }
                    if(detailedBankAccount.getOwnerType().toString().equals("representative") && !countryVatrefApplication.isSetRepresentative()){
                        if(submissionType == 1){
                        }
                    }
                }
                if(detailedBankAccount.getOwnerName() != null && detailedBankAccount.getOwnerName().trim().length() != 0){
                    if(!detailedBankAccount.getOwnerName().matches("[A-Za-z0-9/\\-?:().,'+ ]*")){
                        if(submissionType == 1){
                        }
                    }
                }
                if(detailedBankAccount.getIBAN() != null && detailedBankAccount.getIBAN().trim().length() != 0){
                    // Spaces are removed before the check digits are tested, so "AB12 3456 7890"
                    // becomes "AB1234567890". That value is written back into the document even
                    // when the check fails, and the returned submission object carries it.
                    String ibanString = Utils.substituteString(detailedBankAccount.getIBAN().trim(), " ", "");
                    // If isCheckDigitValid throws, the catch is reached before setIBAN, so the
                    // original value is kept and no message is added.
                    try{
                        if(!IBAN.isCheckDigitValid(ibanString)){
                            String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongIbanXML"), country);
                            errors.add(temp);
                        }
                        // set appropriate value to iban string without spaces
                        detailedBankAccount.setIBAN(ibanString);
                        countryVatrefApplication.setDetailedBankAccount(detailedBankAccount);
                    }catch(Exception ex){
                    }
                }
                if(detailedBankAccount.getBIC() != null && detailedBankAccount.getBIC().trim().length() != 0){
                    if(!detailedBankAccount.getBIC().matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3}){0,1}")){
                        if(submissionType == 1){
                        }
                    }
                }
                // A missing currency is rejected into formErrors only for type 1.
                if(detailedBankAccount.getCurrency() == null){
                    if(submissionType == 1){
                        formErrors.reject("error.vatref2009.invalidMSCurrency", countryParamsArray, "invalidMSCurrency");
                    }
                }
            }
            else{
                if(submissionType == 1){
                    formErrors.reject("error.vatref2009.missingBankAccount", countryParamsArray, "missingBankAccount");
                }
            }

            // check purchases data
            PurchaseInformationType[] purcahseInformationArray = countryVatrefApplication.getPurchaseInformationArray();
            // attachmentRequired belongs to this country and builds up over all of its purchases.
            // One qualifying purchase or goods line is enough to demand a document copy after the
            // loop.
            purchaseIndex = 0;
            boolean attachmentRequired = false;
            for(PurchaseInformationType purchaseInformation : purcahseInformationArray){
                purchaseInformation.getEUSupplier().getCountryCode();
                Object[] purchaseParamsArray = {countryVatrefApplication.getApplicationReference().getRefundingCountryCode(),
                    purchaseInformation.getReferenceNumber()+""};

                // Holds the country, the reference and the position of the purchase; for example,
                // the third purchase gives index "2". Every formErrors rejection in this loop uses
                // this array.
                Object[] purchaseParamsArrayForLink = {countryVatrefApplication.getApplicationReference().getRefundingCountryCode(),
                    purchaseInformation.getReferenceNumber()+"", purchaseIndex+""};
                // Only a name that is present but blank is rejected; a null name passes this
                // check.
                if(purchaseInformation.getEUSupplier().getName().getNameFree() != null && purchaseInformation.getEUSupplier().getName().getNameFree().trim().length()==0){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseSupplierNameIsNull", purchaseParamsArrayForLink,
                               "purchaseSupplierNameIsNull");
                }
                if(purchaseInformation.getEUSupplier().isSetAddressFree())
                    if(purchaseInformation.getEUSupplier().getAddressFree() == null || purchaseInformation.getEUSupplier().getAddressFree().trim().length()==0){
                        if(submissionType == 1)
                            formErrors.reject("error.vatref2009.purchaseSupplierAddressFreeIsNull", purchaseParamsArrayForLink, "purchaseSupplierAddressFreeIsNull");
                    }
                if(purchaseInformation.getEUSupplier().isSetAddressStruct())
                    if(purchaseInformation.getEUSupplier().getAddressStruct().getCity() == null || purchaseInformation.getEUSupplier().getAddressStruct().getCity().trim().length()==0){
                        if(submissionType == 1)
                            formErrors.reject("error.vatref2009.purchaseSupplierCityIsNull", purchaseParamsArrayForLink,
                                    "purchaseSupplierCityIsNull");
                    }
                // A missing supplier country is rejected for type 1 only.
                if(purchaseInformation.getEUSupplier().getCountryCode() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseNullSupplierCountryCode",
                                purchaseParamsArrayForLink, "purchaseNullSupplierCountryCode");
                }
                // A null or blank reference number is rejected only for type 1; the message
                // arguments then carry "null" or the blank text.
                if(purchaseInformation.getReferenceNumber() == null || purchaseInformation.getReferenceNumber().trim().length() == 0){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseNullReference",
                                purchaseParamsArrayForLink, "purchaseNullReference");
                }
                // vat identification value checking
                boolean checkVat = true;

                // checkVat starts true and any of the TIN rules below can clear it. The VAT number
                // is then verified only for a non-simplified invoice on which checkVat is still
                // true.
                boolean isSetEUTraderId = purchaseInformation.getEUSupplier().isSetEUTraderID();
                boolean isSetVatNumber = false;
                boolean isSetTin = false;
                if(isSetEUTraderId){
                    isSetVatNumber = purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber();
                    isSetTin = purchaseInformation.getEUSupplier().getEUTraderID().isSetTaxReferenceNumber();
                }
                // When the supplier has both a VAT number and a TIN, type 1 rejects the pair, and
                // the VAT number goes unchecked for every submission type.
                if(isSetEUTraderId && isSetVatNumber && isSetTin){
                    if(purchaseInformation.getEUSupplier().getEUTraderID() != null &&
                            purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber() &&
                            purchaseInformation.getEUSupplier().getEUTraderID().isSetTaxReferenceNumber()){
                        checkVat = false;
                        if(submissionType == 1)
                            formErrors.reject("error.vatref2009.vatAndTinCannotCoexist",
                                    purchaseParamsArrayForLink, "vatAndTinCannotCoexist");
                    }
                }
                // A TIN with a supplier country other than DE is always listed. For any type
                // except 0 it is also rejected into formErrors, and the VAT check is skipped.
                if(purchaseInformation.getEUSupplier().getEUTraderID() != null &&
                        purchaseInformation.getEUSupplier().getEUTraderID().isSetTaxReferenceNumber() &&
                        !purchaseInformation.getEUSupplier().getCountryCode().equals("DE")){
                    checkVat = false;
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.tinNotAllowedInNonDEXml"), country);
                    errors.add(temp);
                    if(submissionType != 0)
                        formErrors.reject("error.vatref2009.tinNotAllowedInNonDE",
                                purchaseParamsArrayForLink, "tinNotAllowedInNonDE");
                }
                // A TIN with supplier country DE is accepted and likewise skips the VAT check.
                if(isSetEUTraderId && isSetTin && purchaseInformation.getEUSupplier().getCountryCode().equals("DE")){
                    checkVat = false;
                }
                // A simplified invoice with a TIN also skips the VAT check; a simplified invoice
                // without one is excluded at the VAT check itself.
                if(isSetEUTraderId && purchaseInformation.getSimplifiedInvoice() && isSetTin){
                    checkVat = false;
                }

                // code for validity of and exclusiveness between vat id and taxref is over
                // seqNo check
                if(!invoiceSeqNoList.add(purchaseInformation.getSequenceNumber())){
                    // HashSet.add returns false for a number this country has already used, so the
                    // second occurrence is reported with the country and the repeated number.
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.duplicatePurchaseSeq"), country, purchaseInformation.getSequenceNumber());
                    errors.add(temp);
                }

                // country of issue check
                boolean issuedByEqcountryCodeEqMSREF = true;
                // When a trader id is present, the supplier country must equal the refunding
                // country, and the issuing country of a VAT number must equal both. Example:
                // refunding country DE, supplier DE and a VAT number issued by AT clears the flag
                // and adds invalidCountryCodeXml.
                if(isSetEUTraderId){
                    if(!countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString().
                            equals(purchaseInformation.getEUSupplier().getCountryCode()))
                        issuedByEqcountryCodeEqMSREF = false;
                    if(isSetVatNumber){
                        if(!purchaseInformation.getEUSupplier().getCountryCode().
                                equals(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getIssuedBy().toString()) ||
                                !countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString().
                                equals(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getIssuedBy().toString())){
                            issuedByEqcountryCodeEqMSREF = false;
                        }
                    }
                }
                if(isSetEUTraderId && isSetVatNumber && !isSetTin && 
                        !purchaseInformation.getEUSupplier().getCountryCode().
                        equals(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getIssuedBy().toString())){
                    issuedByEqcountryCodeEqMSREF = false;
                }
                // A supplier with only a TIN must have it issued by its own country code; the
                // refunding-country test above still applies to it.
                if (isSetEUTraderId && !isSetVatNumber && isSetTin &&
                        !purchaseInformation.getEUSupplier().getCountryCode().
                        equals(purchaseInformation.getEUSupplier().getEUTraderID().getTaxReferenceNumber().getIssuedBy().toString())){
                    issuedByEqcountryCodeEqMSREF = false;
                }
                if(!issuedByEqcountryCodeEqMSREF){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.invalidCountryCodeXml"),
                            purchaseInformation.getSequenceNumber(), country);
                    errors.add(temp);
                }
                // vat identification number check
                int checkResult = 0;
                // checkVatNumber receives the supplier's country code and the VAT number string.
                // Any result other than 1 is listed with the number, the purchase sequence number
                // and the country.
                if(!purchaseInformation.getSimplifiedInvoice() && checkVat){
                    String vatNumber = purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getStringValue();
                    // vat check is done in this part
                    checkResult = VatNumberValidator.checkVatNumber(purchaseInformation.getEUSupplier().getCountryCode(), vatNumber);
                    if(checkResult != 1){
                        String temp = MessageFormat.format(bundle.getString("error.vatref2009.invalidVatNumberXml"), vatNumber,
                                purchaseInformation.getSequenceNumber(), country);
                        errors.add(temp);
                    }
                }

                // issuing date check
                if(!Utils.inDateRange(purchaseInformation.getIssuingDate(), countryVatrefApplication.getRefundPeriod().getStartDate(),
                        countryVatrefApplication.getRefundPeriod().getEndDate())){
                    // The issuing date is tested against this application's own refund period
                    // through Utils.inDateRange. Purchases report a failure only in the string
                    // list; imports also reject it for type 1.
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.issuingDateOutOfRangePurchaseXML"),
                            purchaseInformation.getSequenceNumber(), country);
                    errors.add(temp);
                }
                // Missing amounts matter only for type 1, where each of the three is rejected
                // separately.
                if(purchaseInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseTaxableAmountIsNull", purchaseParamsArrayForLink,
                                "purchaseTaxableAmountIsNull");
                }
                if(purchaseInformation.getTransactionDescription().getVATAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseVatAmountIsNull", purchaseParamsArrayForLink,
                                "purchaseVatAmountIsNull");
                }
                if(purchaseInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.purchaseDeductibleVATAmountIsNull", purchaseParamsArrayForLink,
                                "deductibleVATAmountIsNull");
                }
                if(purchaseInformation.getDeduction().isSetProRataRate()){
                    // A rate of 101 adds bigPurchaseProRataXML; 100 passes. The rate is checked
                    // only when it is set.
                    if(purchaseInformation.getDeduction().getProRataRate().intValue() > 100){
                        String temp = MessageFormat.format(bundle.getString("error.vatref2009.bigPurchaseProRataXML"),
                                purchaseInformation.getSequenceNumber(), country);
                        errors.add(temp);
                    }
                }

                // The taxable, VAT and deductible amounts must each be in countryCurrency. The
                // message is formatted first but is not added when that currency is EEK or LTL, so
                // purchases for those countries never report a currency mismatch.
                if(!purchaseInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString().
                        equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyPurchaseTaxableXML"),
                            purchaseInformation.getSequenceNumber(), country);
                    if(!MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("EEK") &&
                            !MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("LTL"))
                        errors.add(temp);
                }
                if(!purchaseInformation.getTransactionDescription().getVATAmount().getCurrency().toString().
                        equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyPurchaseVatXML"),
                            purchaseInformation.getSequenceNumber(), country);
                    if(!MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("EEK") &&
                            !MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("LTL"))
                        errors.add(temp);
                }
                if(!purchaseInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString().
                        equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyPurchaseDeductibleXML"),
                            purchaseInformation.getSequenceNumber(), country);
                    if(!MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("EEK") &&
                            !MSCurrCodeType.Enum.forString(countryCurrency).toString().trim().equals("LTL"))
                        errors.add(temp);
                }
                // For art10 countries, a taxable amount at or above getArt10Thres makes an
                // attachment required. With a threshold of 1000, an amount of exactly 1000
                // qualifies, because compareTo returns 0.
                if(countryConformsToArt10){
                    BigDecimal taxableAmount = purchaseInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue();
                    if((taxableAmount.compareTo(countryPreferences.getArt10Thres())) >= 0){
                        attachmentRequired = true;
                    }
                }
                // An empty goods list is rejected only for type 1, and the loop below then has
                // nothing to check.
                if(purchaseInformation.getGoodsDescriptionArray().length == 0){
                    if(submissionType == 1)
                        formErrors.reject("errorv.atref2009.goodsDescriptionsPurchaseDoNotExist",
                                purchaseParamsArrayForLink, "errorv.atref2009.goodsDescriptionsPurchaseDoNotExist");
                }
                GoodsDescriptionType[] goodsDescriptionArray = purchaseInformation.getGoodsDescriptionArray();
                goodsIndex = 0;
                for(GoodsDescriptionType goodsDescription : goodsDescriptionArray){
                    // Goods code 1 on an application with no copy demands one; the demand is
                    // checked after all purchases, together with the art10 rule.
                    if(goodsDescription.getCode() != null && goodsDescription.getCode().intValue() == 1 && !hasAttachment){
                        attachmentRequired = true;
                    }
                    
                    if(goodsDescription.getCode() == null){
                        if(submissionType == 1){
                            formErrors.reject("error.vatref2009.purchaseGoodsDescriptionCodeIsNull",
                                    purchaseParamsArrayForLink, "purchaseGoodsDescriptionCodeIsNull");
                        }
                    }
                    else{
                        // For purchases, the main code is checked whenever a code exists; imports
                        // check it only when a subcode is also given.
                        if(!mainCodesList.contains(goodsDescription.getCode().toString())){
                            String temp = MessageFormat.format(bundle.getString("error.vatref2009.purchasesWrongMainCodeErrorXML"),
                                    purchaseInformation.getSequenceNumber(), country);
                            errors.add(temp);
                        }
                        if(goodsDescription.getSubCode() != null && goodsDescription.getSubCode().trim().length() > 0){
                            // A subcode that fails the pattern is rejected only for type 1. The
                            // list and prefix checks below still run and add messages for every
                            // type.
                            if(!goodsDescription.getSubCode().matches(subcodeRegeEx)){
                                if(submissionType == 1)
                                    formErrors.reject("error.vatref2009.wrongPurchaseSubcodePattern",
                                            purchaseParamsArrayForLink, "wrongPurchaseSubcodePattern");
                            }
                            if(!subCodesList.contains(goodsDescription.getSubCode())){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.purchasesWrongSubCodeErrorXML"),
                                        purchaseInformation.getSequenceNumber(), country);
                                errors.add(temp);
                            }
                            // The subcode must begin with the main code and a dot. Code 3 with
                            // "3.1" passes, while code 3 with "31.2" fails, because "31.2" does
                            // not start with "3.".
                            if (!(goodsDescription.getSubCode().startsWith(goodsDescription.getCode()+".")) ){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.purchasesWrongMainSubCodeCombinationXML"),
                                        purchaseInformation.getSequenceNumber(), country);
                                errors.add(temp);
                            }
                        }
                        // Free text is allowed only with main code 10 and must name a language
                        // from the country's list. All three of these findings go to formErrors,
                        // and only for type 1.
                        if(goodsDescription != null && goodsDescription.getFreeText() != null){
                            if(!goodsDescription.getCode().toString().equals("10")){
                                if(submissionType == 1){
                                    formErrors.reject("error.vatref2009.purchaseDescrfreeTextNotAllowed",
                                            purchaseParamsArrayForLink, "purchaseDescrfreeTextNotAllowed");
                                }
                            }
                            if(goodsDescription.getFreeText().getLanguage() == null){
                                if(submissionType == 1){
                                    formErrors.reject("error.vatref2009.purchaseMissingLanguage", purchaseParamsArrayForLink,
                                            "error.vatref2009.purchaseMissingLanguage");
                                }
                            }
                            else{
                                if(languagesList != null && !languagesList.contains(goodsDescription.getFreeText().getLanguage().toString().toUpperCase())){
                                    if(submissionType == 1){
                                        formErrors.reject("error.vatref2009.purchaseUnacceptableLanguage", purchaseParamsArrayForLink,
                                                "error.vatref2009.purchaseUnacceptableLanguage");
                                    }
                                }
                            }
                        }
                            
                    }
                    goodsIndex++;
                }
                purchaseIndex++;
            }
            // Evaluated once per country, after every purchase has been seen; imports do not add
            // to attachmentRequired.
            if(attachmentRequired && countryVatrefApplication.getDocumentCopyArray().length==0){
                String temp = MessageFormat.format(bundle.getString("error.vatref2009.attachmentArt10RequiredXML"), country);
                errors.add(temp);
            }
            ImportInformationType[] importInformationArray = countryVatrefApplication.getImportInformationArray();
            importIndex = 0;
            // Imports run the purchase checks without the VAT/TIN and issuer rules, the
            // address-free check and the attachment rules. They share invoiceSeqNoList with this
            // country's purchases.
            for(ImportInformationType importInformation : importInformationArray){
                Object[] importParamsArray = {countryVatrefApplication.getApplicationReference().getRefundingCountryCode(), importInformation.getReferenceNumber()+""};
                Object[] importParamsArrayForLink = {countryVatrefApplication.getApplicationReference().getRefundingCountryCode(),
                    importInformation.getReferenceNumber()+"", importIndex+""};
                // As with purchases, only a supplier name that is present but blank is rejected.
                if(importInformation.getSupplier().getName().getNameFree() != null && importInformation.getSupplier().getName().getNameFree().trim().length()==0){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importSupplierNameIsNull",importParamsArrayForLink,
                                "purchaseSupplierNameIsNull");
                }
                if(importInformation.getSupplier().isSetAddressStruct())
                    if(importInformation.getSupplier().getAddressStruct().getCity() == null || importInformation.getSupplier().getAddressStruct().getCity().trim().length()==0){
                        if(submissionType == 1)
                            formErrors.reject("error.vatref2009.importSupplierCityIsNull", importParamsArrayForLink, "purchaseSupplierCityIsNull");
                    }
                if(importInformation.getSupplier().getCountryCode() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importNullSupplierCountryCode", importParamsArrayForLink,
                                "purchaseNullSupplierCountryCode");
                }
                if(importInformation.getReferenceNumber() == null || importInformation.getReferenceNumber().trim().length() == 0){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importNullReference", importParamsArrayForLink, "purchaseNullReference");
                }

                // seqNo check
                if(!invoiceSeqNoList.add(importInformation.getSequenceNumber())){
                    // A sequence number already used by a purchase or an earlier import of this
                    // country is reported; for example, purchase 4 followed by import 4 adds
                    // duplicateImportSeq.
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.duplicateImportSeq"), country, importInformation.getSequenceNumber());
                    errors.add(temp);
                }
                if(!Utils.inDateRange(importInformation.getIssuingDate(), countryVatrefApplication.getRefundPeriod().getStartDate(),
                        countryVatrefApplication.getRefundPeriod().getEndDate())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.issuingDateOutOfRangeImportXML"), importInformation.getSequenceNumber(), country);
                    errors.add(temp);
                    // Unlike purchases, an import date outside the range is listed and, for type
                    // 1, also rejected.
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.issuingDateOutOfRangeImport",importParamsArrayForLink,
                                "issuingDateOutOfRange");
                }
                if(importInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importTaxableAmountIsNull", importParamsArrayForLink,
                                "importTaxableAmountIsNull");
                }
                if(importInformation.getTransactionDescription().getVATAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importVatAmountIsNull",importParamsArrayForLink,
                                "importVatAmountIsNull");
                }
                if(importInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue() == null){
                    if(submissionType == 1)
                        formErrors.reject("error.vatref2009.importDeductibleVATAmountIsNull", importParamsArrayForLink,
                                "deductibleVATAmountIsNull");
                }
                if(importInformation.getDeduction().isSetProRataRate()){
                    if(importInformation.getDeduction().getProRataRate().intValue() > 100){
                        String temp = MessageFormat.format(bundle.getString("error.vatref2009.bigImportProRataXML"), importInformation.getSequenceNumber(), country);
                        errors.add(temp);
                    }
                }
                // Import currencies have no EEK or LTL exception, so any mismatch of the three
                // amounts is listed.
                if(!importInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString().equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyImportTaxableXML"), importInformation.getSequenceNumber(), country);
                    errors.add(temp);
                }
                if(!importInformation.getTransactionDescription().getVATAmount().getCurrency().toString().equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyImportVatXML"), importInformation.getSequenceNumber(), country);
                    errors.add(temp);
                }
                if(!importInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString().equals(MSCurrCodeType.Enum.forString(countryCurrency).toString())){
                    String temp = MessageFormat.format(bundle.getString("error.vatref2009.wrongMSCurrencyImportDeductibleXML"), importInformation.getSequenceNumber(), country);
                    errors.add(temp);
                }
                // An empty goods list for an import is rejected only for type 1.
                if(importInformation.getGoodsDescriptionArray().length == 0){
                    if(submissionType == 1)
                        formErrors.reject("errorv.atref2009.goodsDescriptionsImportDoNotExist",importParamsArrayForLink,
                                "errorv.atref2009.goodsDescriptionsImportDoNotExist");
                }
                GoodsDescriptionType[] goodsDescriptionArray = importInformation.getGoodsDescriptionArray();
                goodsIndex = 0;
                for(GoodsDescriptionType goodsDescription : goodsDescriptionArray){
                    if(goodsDescription.getCode() == null){
                        if(submissionType == 1)
                            formErrors.reject("error.vatref2009.importGoodsDescriptionCodeIsNull",
                                    importParamsArrayForLink, "importGoodsDescriptionCodeIsNull");
                    }
                    else{
                        // The main code, subcode pattern, list and prefix checks run only when a
                        // subcode is present; a code given without a subcode is not compared with
                        // mainCodesList here.
                        if(goodsDescription.getSubCode() != null && goodsDescription.getSubCode().trim().length() > 0){

                            if(!mainCodesList.contains(goodsDescription.getCode().toString())){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.importsWrongMainCodeErrorXML"), importInformation.getSequenceNumber(), country);
                                errors.add(temp);
                            }
                            if(!goodsDescription.getSubCode().matches(subcodeRegeEx)){
                                if(submissionType == 1)
                                    formErrors.reject("error.vatref2009.wrongImportSubcodePattern",
                                            importParamsArrayForLink, "wrongimportSubcodePattern");
                            }
                            if(!subCodesList.contains(goodsDescription.getSubCode())){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.importsWrongSubCodeErrorXML"), importInformation.getSequenceNumber(), country);
                                errors.add(temp);
                            }
                            if (!(goodsDescription.getSubCode().startsWith(goodsDescription.getCode()+".")) ){
                                String temp = MessageFormat.format(bundle.getString("error.vatref2009.importsWrongMainSubCodeCombinationXML"), importInformation.getSequenceNumber(), country);
                                errors.add(temp);
                            }
                        }
                        // Same free-text rules as for purchases: code 10 only, a language is
                        // required and, where the country has a list, it must come from that list.
                        if(goodsDescription != null && goodsDescription.getFreeText() != null){
                            if(!goodsDescription.getCode().toString().equals("10")){
                                if(submissionType == 1)
                                    formErrors.reject("error.vatref2009.importDescrfreeTextNotAllowed", importParamsArrayForLink,
                                            "importDescrfreeTextNotAllowed");
                            }
                            if(goodsDescription.getFreeText().getLanguage() == null){
                                if(submissionType == 1)
                                    formErrors.reject("error.vatref2009.importMissingLanguage", importParamsArrayForLink,
                                            "error.vatref2009.importMissingLanguage");
                            }
                            else{
                                if(languagesList != null && !languagesList.contains(goodsDescription.getFreeText().getLanguage().toString().toUpperCase())){
                                    if(submissionType == 1)
                                        formErrors.reject("error.vatref2009.importUnacceptableLanguage", importParamsArrayForLink,
                                                "error.vatref2009.importUnacceptableLanguage");
                                }
                            }
                        }
                    }
                    goodsIndex++;
                }
                importIndex++;
            }
            countryIndex++;
        }
        // The nested path is pushed and popped only around storing the results, so formErrors ends
        // up with the same path it had on entry.
        if(submissionType == 1)
            formErrors.pushNestedPath("submission.contentAsObject.vatref");
        validatonResultsDao.setValidatonErrorsList(errors);
        // The parsed document is attached only on this full path, including any IBAN rewritten
        // above.
        validatonResultsDao.setSubmissionObject(vatrefDocument2Convert);
        if(submissionType == 1)
            formErrors.popNestedPath();
        return validatonResultsDao;
    }

    /**
     * Replaces the default InfoManagerImpl; set it before parseAndValidate, which reads both code
     * lists from it.
     */
    public void setInfoManager(InfoManager infoManager) {
        this.infoManager = infoManager;
    }

    /**
     * Stores the message source given by the container.
     */
    public void setErrorMessages(MessageSource errorMessages) {
        this.errorMessages = errorMessages;
    }

    /**
     * Stores the value only; getSTS and validate read xmlSchemaFile instead.
     */
    public void setXmlSchemaLocation(String xmlSchemaLocation) {
        this.xmlSchemaLocation = xmlSchemaLocation;
    }

    /**
     * Works as a Spring-style validator. It casts the object to Submissions, which throws
     * ClassCastException for any other type, and runs parseAndValidate as type 1 with no filename
     * map, so the type 0 filename check is skipped. Findings reach formErrors, the string errors
     * in the returned dao are dropped, and IO or XML exceptions are printed, not reported.
     */
    public void validate(Object object, Errors formErrors) {
        try {
            parseAndValidate((Submissions)object, this.xmlSchemaFile.getAbsolutePath(), formErrors, null, 1);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (XmlException ex) {
            ex.printStackTrace();
        }
    }
   

    /**
     * Must be set before validate or validateXMLContent is called; getSTS parses this file.
     */
    public void setXmlSchemaFile(File xmlSchemaFile) {
        this.xmlSchemaFile = xmlSchemaFile;
    }

    /**
     * Exact class match: only Submissions itself returns true, and subclasses return false.
     */
    public boolean supports(Class clazz) {
        return Submissions.class.equals(clazz);
    }
}
