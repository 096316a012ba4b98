/*
 * Builds a VAT refund request as an XML file, temp/message.xml, from the values in a Swing desktop
 * form. CreateXMLFile walks the tabs of jTabbedPane1. Each tab stands for one refunding country,
 * and the last two characters of the tab title give that country's code. The method reaches each
 * tab's panels, fields, combo boxes and tables by fixed child indices. It writes a header first,
 * then one VATRefundApplication per tab, appending string chunks to a UTF-8 writer. The static
 * modifing flag, ReferenceNumber and the two *Modifing table models decide between an initial and
 * a modifier message. hasRepresentative needs one entry per tab before the call, and any failure
 * is returned as a short string.
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.IBAN;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;

import gsis.utils.AfmField;
import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.application.FrameView;
import org.jdesktop.swingx.JXDatePicker;

public class GsisVatView extends FrameView {

    /**
     * Default-locale short date format, used only to parse the issuing-date cells of the import
     * and purchase tables. A cell that does not match it raises ParseException, which ends up in
     * the generic catch and is returned as "Exception:" plus the failing frame.
     */
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Parent directory under which the temp folder and message.xml are created. It must be set
     * before CreateXMLFile runs. Only the last folder level is created, so this directory must
     * already exist.
     */
    File testForUserFolder2;
    /**
     * Indexed by tab position. A value of 1 makes the tab's representative block be read and
     * written, and any other value skips it. The array needs at least as many entries as there are
     * tabs, or the index lookup fails inside the generic catch.
     */
    int[] hasRepresentative;
    /**
     * Static, so every view shares it. When true, appType becomes modifier, every ReferenceNumber
     * element holds the stored ReferenceNumber, and sequence numbers come from column 0 of the two
     * *Modifing models instead of a running counter.
     */
    public static boolean modifing = false;
    /**
     * Read only when modifing is true. Row j of column 0 supplies the sequence number of purchase
     * row j, so this model needs at least as many rows as the purchases table of every tab.
     */
    DefaultTableModel modelPurchasesModifing = new DefaultTableModel();
    /**
     * Same role as the purchases model, but for import rows. Row j of column 0 gives the sequence
     * number of import row j, so the row counts must line up.
     */
    DefaultTableModel modelImportsModifing = new DefaultTableModel();
    /**
     * Written into each tab's ReferenceNumber only in modifier mode. In initial mode the tab's
     * two-letter country code is written there instead.
     */
    String ReferenceNumber = "";
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    /**
     * Its trimmed text is written once as applAfm and again as the applicant's VAT identification
     * number in every application.
     */
    private AfmField afmField1;
    /**
     * Each tab is expected to hold a JScrollPane whose viewport contains the panel tree that
     * CreateXMLFile walks by index.
     */
    private JTabbedPane jTabbedPane1;

    /**
     * Builds temp/message.xml from the tabs' fields and tables.
     * Returns "" on success, otherwise a short description of the error.
     */
    String CreateXMLFile() {
        // Stays "" on the normal path. Each catch returns its own string directly, prefixed with
        // the exception kind and followed by the top stack frame.
        String result = "";
        // mkdir creates only the temp level. If it cannot, opening the FileOutputStream fails and
        // the method returns a "FileNotFoundException:" string.
        File testForUserFolder = new File(testForUserFolder2, "temp");
        boolean dircreated = false;
        if (!testForUserFolder.exists()) {
            dircreated = testForUserFolder.mkdir();
        }
        File targetFile = new File(testForUserFolder, "message.xml");
        // Any earlier message is removed so each call starts with a fresh file.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // Declared outside the try so that the finally block can close it.
        OutputStreamWriter out = null;

        try {
            // Sets UTF-8 explicitly, so that non-ASCII text from the fields matches the encoding
            // named in the prolog.
            out = new OutputStreamWriter(new FileOutputStream(targetFile), "UTF-8");
            String partOfFile = "";
            // The prolog must come first in the file. Each chunk is flushed right after it is
            // written, so after a failure the file holds everything up to the failing point.
            partOfFile = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
            out.write(partOfFile);
            out.flush();
            // Opens the root element. It declares the cm, vr, mes and xsi prefixes that the
            // elements below use.
            partOfFile = "<vatref xmlns=\"http://www.alranix.gr/vatref\" xmlns:cm=\"urn:ec.europa.eu:taxud:fiscalis:common:v1\" xmlns:mes=\"urn:ec.europa.eu:taxud:fiscalis:message:v1\" xmlns:vr=\"urn:ec.europa.eu:taxud:fiscalis:vatrefund:v1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\r\n";
            out.write(partOfFile);
            out.flush();

            partOfFile = "<appDescription>\r\n";
            partOfFile += "<disclaimer>true</disclaimer>\r\n";
            partOfFile += "<trans_id>0</trans_id>\r\n";
            // nowstr has second precision and no time zone. The same value is also written as
            // every application's Version, so all tabs in one file share it.
            Date now = new Date();
            SimpleDateFormat nowdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // Trimmed once and reused for applAfm and for each applicant block.
            String afm = afmField1.getText().trim();
            String nowstr = nowdf.format(now);
            partOfFile += "<transDate>" + nowstr + "</transDate>\r\n";
            partOfFile += "<appName>vatRefApp</appName>\r\n";
            partOfFile += "<applAfm>" + afm + "</applAfm>\r\n";

            // A null date from either picker makes format throw, which reaches the generic catch.
            // The yyyy-MM-dd formatter from is reused below for the refund period and for every
            // issuing date.
            Date datefrom = DateFrom.getDate();
            SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd");
            String datefromdf = from.format(datefrom);
            partOfFile += "<dateFrom>" + datefromdf + "</dateFrom>\r\n";

            Date dateto = DateTo.getDate();
            String datetodf = from.format(dateto);
            partOfFile += "<dateTo>" + datetodf + "</dateTo>\r\n";
            // The choice between modifier and initial depends only on the static flag, not on
            // anything in the form.
            if (modifing) {
                partOfFile += "<appType>modifier</appType>\r\n";
            } else {
                partOfFile += "<appType>initial</appType>\r\n";
            }
            partOfFile += "</appDescription>\r\n";
            out.write(partOfFile);
            out.flush();

            // One VATRefundApplication per tab, in tab order. All per-application data is read
            // from that tab's components.
            for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
                // Takes the last two characters of the title, so a title ending in "DE" yields DE.
                // A title shorter than two characters throws StringIndexOutOfBoundsException,
                // which the generic catch reports.
                String Country = jTabbedPane1.getTitleAt(i).substring(jTabbedPane1.getTitleAt(i).length() - 2);
                partOfFile = "<vr:VATRefundApplication>\r\n";
                partOfFile += "<vr:ApplicationReference>\r\n";
                if (modifing) {
                    partOfFile += "<vr:ReferenceNumber>" + ReferenceNumber + "</vr:ReferenceNumber>\r\n";
                } else {
                    // In initial mode the ReferenceNumber element carries the country code. In
                    // modifier mode the same stored ReferenceNumber goes into every tab.
                    partOfFile += "<vr:ReferenceNumber>" + Country + "</vr:ReferenceNumber>\r\n";
                }
                partOfFile += "<vr:RefundingCountryCode>" + Country + "</vr:RefundingCountryCode>\r\n";
                partOfFile += "<vr:Version>" + nowstr + "</vr:Version>\r\n";
                partOfFile += "</vr:ApplicationReference>\r\n";
                out.write(partOfFile);
                out.flush();
                // Only the VAT number in this block changes between calls. The remaining applicant
                // values are fixed literals, with CountryCode and issuedBy always EL.
                partOfFile = "<vr:Applicant>\r\n";

                partOfFile += "<vr:Name>\r\n";
                partOfFile += "<cm:NameFree>NameFree</cm:NameFree>\r\n";
                partOfFile += "</vr:Name>\r\n";
                partOfFile += "<vr:AddressFree>AddressFree</vr:AddressFree>\r\n";
                partOfFile += "<vr:CountryCode>EL</vr:CountryCode>\r\n";

                partOfFile += "<vr:EUTraderID>\r\n";
                partOfFile += "<vr:VATIdentificationNumber issuedBy=\"EL\">" + afm + "</vr:VATIdentificationNumber>\r\n";
                partOfFile += "</vr:EUTraderID>\r\n";

                partOfFile += "<vr:EmailAddress>a@a.aa</vr:EmailAddress>\r\n";
                partOfFile += "</vr:Applicant>\r\n";
                out.write(partOfFile);
                out.flush();
                //tabbed panel
                JScrollPane comp = (JScrollPane) jTabbedPane1.getComponentAt(i);
                // The viewport's child 0 is the tab's root panel. That panel's child 0 holds the
                // general data, child 1 the receipts, and child 2 the documents. Every lookup is
                // positional, so reordering components in the form changes which widget is read or
                // causes a ClassCastException.
                Component[] components = comp.getViewport().getComponents();

                JPanel jpanel1 = (JPanel) components[0];
                Component[] jpanel1components = jpanel1.getComponents();
                for (int k = 0; k < jpanel1components.length; k++) {
                }
                //jPanelGeneral
                JPanel jpanelGen = (JPanel) jpanel1components[0];
                // Children of the general panel: 0 is the business-description centre panel, 1 the
                // representative wrapper, and 2 the bank-account panel.
                Component[] jpanelgenscomponents = jpanelGen.getComponents();
                for (int k = 0; k < jpanelgenscomponents.length; k++) {
                }
                //jPanelRepresentativeNorth
                if (hasRepresentative[i] == 1) {
                    // Child 1 of the representative wrapper holds the input widgets at fixed
                    // positions: 1 first name, 3 last name, 5 street, 7 post code, 9 city, 11
                    // country combo, 13 email, 15 ID-type combo, 16 ID, 17 other-ID description,
                    // 19 telephone.
                    JPanel comp2 = (JPanel) jpanelgenscomponents[1];
                    Component[] jPanelGenNorthOverAllcomponents = comp2.getComponents();
                    for (int k = 0; k < jPanelGenNorthOverAllcomponents.length; k++) {
                    }
                    JPanel comp3 = (JPanel) jPanelGenNorthOverAllcomponents[1];
                    Component[] jPanelGenNorthcomponents = comp3.getComponents();
                    for (int k = 0; k < jPanelGenNorthcomponents.length; k++) {
                    }
                    {
                        // The name, address and contact parts are built in the order the
                        // Representative element lists them. Country and IDs follow after the
                        // telephone.
                        partOfFile = "<vr:Representative>\r\n";

                        partOfFile += "<vr:Name>\r\n";
                        partOfFile += "<cm:NameStruct>\r\n";
                        JTextField FirstName = (JTextField) jPanelGenNorthcomponents[1];
                        partOfFile += "<cm:FirstName>" + FirstName.getText().trim() + "</cm:FirstName>\r\n";
                        JTextField LastName = (JTextField) jPanelGenNorthcomponents[3];
                        partOfFile += "<cm:LastName>" + LastName.getText().trim() + "</cm:LastName>\r\n";
                        partOfFile += "</cm:NameStruct>\r\n";
                        partOfFile += "</vr:Name>\r\n";

                        out.write(partOfFile);
                        out.flush();
                        partOfFile = "<vr:AddressStruct>\r\n";

                        JTextField Street = (JTextField) jPanelGenNorthcomponents[5];
                        partOfFile += "<cm:Street>" + Street.getText().trim() + "</cm:Street>\r\n";
                        JTextField POCode = (JTextField) jPanelGenNorthcomponents[7];
                        partOfFile += "<cm:PostCode>" + POCode.getText().trim() + "</cm:PostCode>\r\n";
                        JTextField City = (JTextField) jPanelGenNorthcomponents[9];
                        partOfFile += "<cm:City>" + City.getText().trim() + "</cm:City>\r\n";

                        partOfFile += "</vr:AddressStruct>\r\n";


                        JTextField TelField = (JTextField) jPanelGenNorthcomponents[19];
                        // The telephone text is not trimmed. The element is written only when the
                        // text is non-empty.
                        String tel = TelField.getText();
                        System.out.println(tel);
                        if (!tel.isEmpty()) {
                            partOfFile += "<vr:TelephoneNumber>";
                            partOfFile += tel;
                            partOfFile += "</vr:TelephoneNumber>\r\n";
                        }
                        JComboBox Country2 = (JComboBox) jPanelGenNorthcomponents[11];
                        // The country code is the last two characters of the trimmed combo item.
                        // It is written as CountryCode and reused as issuedBy of RepresentativeID.
                        String countryRep = Country2.getSelectedItem().toString().trim().substring(Country2.getSelectedItem().toString().trim().length() - 2);
                        partOfFile += "<vr:CountryCode>" + countryRep + "</vr:CountryCode>\r\n";

                        JTextField email = (JTextField) jPanelGenNorthcomponents[13];
                        partOfFile += "<vr:EmailAddress>" + email.getText().trim() + "</vr:EmailAddress>\r\n";

                        JComboBox TypeOfID = (JComboBox) jPanelGenNorthcomponents[15];
                        String typeofid = TypeOfID.getSelectedItem().toString().trim() + "";
                        String idType = "";
                        String OtherDesc = "";
                        // Items starting with "Vat" or with the escaped prefix map to NVAT, and
                        // items starting with "TIN" map to TIN. Any other item maps to "other",
                        // and only in that case is the description field at index 17 read.
                        if (typeofid.startsWith("Vat") || typeofid.startsWith("\u0391\u03a6")) {
                            idType = "NVAT";
                        } else if (typeofid.startsWith("TIN")) {
                            idType = "TIN";
                        } else {
                            idType = "other";
                            JTextField OtherDescField = (JTextField) jPanelGenNorthcomponents[17];
                            OtherDesc = OtherDescField.getText().trim();
                        }
                        // The ID value sits at index 16, the slot right after the type combo.
                        JTextField IDField = (JTextField) jPanelGenNorthcomponents[16];
                        String ReprID = IDField.getText().trim() + "";
                        // otherQlf is added only when the description is non-empty. An "other"
                        // type with a blank description is therefore written without otherQlf.
                        if (OtherDesc.length() > 0) {
                            partOfFile += "<vr:RepresentativeID otherQlf=\"" + OtherDesc + "\" issuedBy=\"" + countryRep + "\" identificationType=\"" + idType + "\">" + ReprID + "</vr:RepresentativeID>\r\n";
                        } else {
                            partOfFile += "<vr:RepresentativeID issuedBy=\"" + countryRep + "\" identificationType=\"" + idType + "\">" + ReprID + "</vr:RepresentativeID>\r\n";
                        }

                        partOfFile += "</vr:Representative>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                }
                // The refund period repeats the header's dateFrom and dateTo for every tab.
                partOfFile = "<vr:RefundPeriod>\r\n";
                partOfFile += "<cm:StartDate>" + datefromdf + "</cm:StartDate>\r\n";
                partOfFile += "<cm:EndDate>" + datetodf + "</cm:EndDate>\r\n";

                partOfFile += "</vr:RefundPeriod>\r\n";
                out.write(partOfFile);
                out.flush();

                partOfFile = "<vr:BusinessDescription>\r\n";
                JPanel jPanelGenCenter = (JPanel) jpanelgenscomponents[0];
                Component[] jPanelGenCentercomponents = jPanelGenCenter.getComponents();
                // Locates the sub-panels by component name and defaults to index 0 when a name is
                // missing. A null name becomes the text "null" through the concatenation, so
                // unnamed components never match.
                int Kad = 0, Free = 0, Lang = 0;
                for (int k = 0; k < jPanelGenCentercomponents.length; k++) {
                    String getname = jPanelGenCentercomponents[k].getName() + "";
                    if (getname.equals("jPanelKAD")) {
                        Kad = k;
                    }
                    if (getname.equals("jPanelFreeDesc")) {
                        Free = k;
                    }
                    if (getname.equals("jPanelProrata")) {
                        Lang = k;
                    }
                }
                // The selector panel is child 0 of the centre panel, and its combo box is at child
                // 1.
                JPanel jPanelSelectKAD = (JPanel) jPanelGenCentercomponents[0];
                for (int k = 0; k < jPanelGenCentercomponents.length; k++) {
                }
                Component[] jPanelSelectKADcomponents = jPanelSelectKAD.getComponents();
                for (int k = 0; k < jPanelSelectKADcomponents.length; k++) {
                }
                JComboBox jComboBoxSelectBAC = (JComboBox) jPanelSelectKADcomponents[1];
                int selectedBAC = jComboBoxSelectBAC.getSelectedIndex();
                // Index 0 of the combo writes one BusinessActivity per row, taken from column 0 of
                // the activity table. Any other index writes TextualDescription rows from the
                // free-description table. An empty table leaves BusinessDescription with no
                // children.
                if (selectedBAC == 0) {
                    JPanel jPanelKAD = (JPanel) jPanelGenCentercomponents[Kad];
                    Component[] jPanelKADcomponents = jPanelKAD.getComponents();
                    for (int k = 0; k < jPanelKADcomponents.length; k++) {
                    }
                    JScrollPane jScrollPaneKAD = (JScrollPane) jPanelKADcomponents[0];
                    Component[] jScrollPaneKADcomponents = jScrollPaneKAD.getViewport().getComponents();
                    JTable jTableKAD = (JTable) jScrollPaneKADcomponents[0];
                    for (int i1 = 0; i1 < jTableKAD.getRowCount(); i1++) {
                        partOfFile += "<vr:BusinessActivity>" + jTableKAD.getValueAt(i1, 0).toString() + "</vr:BusinessActivity>\r\n";
                    }
                } else {
                    JPanel jPanelFreeDesc = (JPanel) jPanelGenCentercomponents[Free];
                    Component[] jPanelFreecomponents = jPanelFreeDesc.getComponents();
                    for (int k = 0; k < jPanelFreecomponents.length; k++) {
                    }

                    JScrollPane jScrollPaneFree = (JScrollPane) jPanelFreecomponents[0];
                    Component[] jScrollPaneFreecomponents = jScrollPaneFree.getViewport().getComponents();
                    JTable jTableFree = (JTable) jScrollPaneFreecomponents[0];

                    for (int i1 = 0; i1 < jTableFree.getRowCount(); i1++) {
                        String Language = "";
                        // The language is the last two characters of column 0, so a cell ending in
                        // "EN" yields EN. The text comes from column 1 without trimming.
                        Language = jTableFree.getValueAt(i1, 0).toString().trim().substring(jTableFree.getValueAt(i1, 0).toString().trim().length() - 2);
                        partOfFile += "<vr:TextualDescription language=\"" + Language + "\">" + jTableFree.getValueAt(i1, 1) + "</vr:TextualDescription>\r\n";
                    }

                }
                partOfFile += "</vr:BusinessDescription>\r\n";
                out.write(partOfFile);
                out.flush();


                partOfFile = "<vr:DetailedBankAccount>\r\n";
                // Bank panel widgets by index: 1 owner-type radio button, 4 owner name, 7 IBAN, 9
                // BIC, 11 currency combo.
                JPanel jPanelGenSouth = (JPanel) jpanelgenscomponents[2];
                Component[] jPanelGenSouthcomponents = jPanelGenSouth.getComponents();
                for (int k = 0; k < jPanelGenSouthcomponents.length; k++) {
                }
                JTextField OwnerName = (JTextField) jPanelGenSouthcomponents[4];
                String bankaccountTemp = OwnerName.getText().trim() + "";
                partOfFile += "<vr:OwnerName>" + bankaccountTemp + "</vr:OwnerName>\r\n";
                JRadioButton OwnerType = (JRadioButton) jPanelGenSouthcomponents[1];
                // A selected radio button means the applicant owns the account. Otherwise the
                // owner is written as the representative.
                if (OwnerType.isSelected()) {
                    bankaccountTemp = "applicant";
                } else {
                    bankaccountTemp = "representative";
                }
                partOfFile += "<vr:OwnerType>" + bankaccountTemp + "</vr:OwnerType>\r\n";
                JTextField IBAN = (JTextField) jPanelGenSouthcomponents[7];
                bankaccountTemp = IBAN.getText().trim() + "";
                partOfFile += "<vr:IBAN>" + bankaccountTemp + "</vr:IBAN>\r\n";
                JTextField BIC = (JTextField) jPanelGenSouthcomponents[9];
                bankaccountTemp = BIC.getText().trim() + "";
                partOfFile += "<vr:BIC>" + bankaccountTemp + "</vr:BIC>\r\n";

                JComboBox Currency = (JComboBox) jPanelGenSouthcomponents[11];
                // Keeps the text before the first hyphen, so "EUR-Euro" gives EUR. An item without
                // a hyphen makes indexOf return -1, and substring then throws inside the generic
                // catch.
                bankaccountTemp = Currency.getSelectedItem().toString().trim().substring(0, Currency.getSelectedItem().toString().trim().indexOf("-")) + "";
                partOfFile += "<vr:Currency>" + bankaccountTemp + "</vr:Currency>\r\n";

                partOfFile += "</vr:DetailedBankAccount>\r\n";
                out.write(partOfFile);
                out.flush();

                //Tabbed Details
                JPanel jpanelReceipts = (JPanel) jpanel1components[1];
                // In the receipts panel, child 0 is the purchases panel and child 1 the imports
                // wrapper. The wrapper's child 1 is the import panel, whose child 1 is the scroll
                // pane with the table.
                Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                JPanel jPanelImportsOverAll = (JPanel) jpanelReceiptscomponents[1];
                Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                for (int k = 0; k < jPanelImportsOverAllcomponents.length; k++) {
                }
                JPanel jPanelImport = (JPanel) jPanelImportsOverAllcomponents[1];
                Component[] jPanelImportcomponents = jPanelImport.getComponents();
                JScrollPane jScrollPaneImport = (JScrollPane) jPanelImportcomponents[1];
                Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                JTable jTableImport = (JTable) jScrollPaneImportcomponents[0];
                // Reset for each tab and shared by imports and purchases, so purchase numbering
                // continues after the imports. For example, 2 imports and 3 purchases are numbered
                // 1, 2 and then 3, 4, 5.
                int SequenceNumber = 0;



                // Decides whether the goods-description strings include a sub-code field. A
                // country missing from the preference list falls back to true.
                CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(Country);
                boolean subcodes = true;
                if (countryPreferences != null) {
                    subcodes = countryPreferences.isHasSubcodes();
                } else {
                    subcodes = true;
                }

                // Import table columns: 0 date, 1 reference, 2-3 supplier first and last name, 4-6
                // street, post code and city, 7 telephone, 8 country, 9 goods description, 10-11
                // taxable amount and currency, 12-13 VAT amount and currency, 14 pro-rata rate,
                // 15-16 deductible VAT and currency.
                for (int j = 0; j < jTableImport.getRowCount(); j++) {
                    partOfFile = "<vr:ImportInformation>\r\n";
                    SequenceNumber++;
                    if (modifing) {
                        // The sequence number comes from the model row with the same index as the
                        // table row, not from the counter, although the counter still advances.
                        String seq = modelImportsModifing.getValueAt(j, 0).toString() + "";
                        partOfFile += "<vr:SequenceNumber>" + seq + "</vr:SequenceNumber>\r\n";
                    } else {
                        partOfFile += "<vr:SequenceNumber>" + SequenceNumber + "</vr:SequenceNumber>\r\n";
                    }

                    partOfFile += "<vr:ReferenceNumber>" + jTableImport.getValueAt(j, 1).toString().trim() + "</vr:ReferenceNumber>\r\n";


                    // The date text is parsed with the locale short format and written again as
                    // yyyy-MM-dd.
                    Date IssuingDate = df.parse(jTableImport.getValueAt(j, 0).toString().trim());
                    String issuingdate = from.format(IssuingDate);

                    partOfFile += "<vr:IssuingDate>" + issuingdate + "</vr:IssuingDate>\r\n";

                    //SupplierBlock
                    partOfFile += "<vr:Supplier>\r\n";
                    // The supplier name is always written in the structured first-name/last-name
                    // form.
                    partOfFile += "<vr:Name>\r\n";
                    partOfFile += "<cm:NameStruct>\r\n";
                    partOfFile += "<cm:FirstName>" + jTableImport.getValueAt(j, 2).toString().trim() + "</cm:FirstName>\r\n";
                    partOfFile += "<cm:LastName>" + jTableImport.getValueAt(j, 3).toString().trim() + "</cm:LastName>\r\n";
                    partOfFile += "</cm:NameStruct>\r\n";
                    partOfFile += "</vr:Name>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "<vr:AddressStruct>\r\n";
                    partOfFile += "<cm:Street>" + jTableImport.getValueAt(j, 4).toString().trim() + "</cm:Street>\r\n";
                    partOfFile += "<cm:PostCode>" + jTableImport.getValueAt(j, 5).toString().trim() + "</cm:PostCode>\r\n";
                    partOfFile += "<cm:City>" + jTableImport.getValueAt(j, 6).toString().trim() + "</cm:City>\r\n";
                    partOfFile += "</vr:AddressStruct>\r\n";
                    // Telephone is optional. It is written only when the trimmed cell is
                    // non-empty.
                    if (jTableImport.getValueAt(j, 7).toString().trim().length() > 0) {
                        partOfFile += "<vr:TelephoneNumber>" + jTableImport.getValueAt(j, 7).toString().trim() + "</vr:TelephoneNumber>\r\n";
                    }
                    partOfFile += "<vr:CountryCode>" + jTableImport.getValueAt(j, 8).toString().trim().substring(jTableImport.getValueAt(j, 8).toString().trim().length() - 2) + "</vr:CountryCode>\r\n";
                    //EndofSupllierBlock
                    out.write(partOfFile);
                    // The Supplier element is closed only after the country code, the last child
                    // written for it.
                    out.flush();
                    partOfFile = "</vr:Supplier>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //GoodDescription: entries separated by " || ", fields by "~"
                    String GoodDesc = "";
                    // The cell holds entries separated by " || ", with fields separated by "~":
                    // code~subcode~text~language, or code~text~language when subcodes is false.
                    // For example, "A~B~txt~English EN || C~~~" yields Code A, SubCode B, FreeText
                    // txt in EN, and then Code C alone.
                    String ShortDesc = "";
                    GoodDesc = jTableImport.getValueAt(j, 9).toString().trim();
                    if (GoodDesc.trim().length() > 0) {

                        // Each pass consumes one entry up to and including the next " || ". The
                        // final entry has no separator and is handled after the loop.
                        while (GoodDesc.indexOf(" || ") >= 0) {
                            partOfFile = "<vr:GoodsDescription>\r\n";
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            partOfFile += "<vr:Code>";
                            // A leading "<html>" marker, six characters long, is stripped from the
                            // code.
                            if (ShortDesc.startsWith("<html>")) {
                                ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                            }
                            partOfFile += ShortDesc;
                            partOfFile += "</vr:Code>\r\n";
                            if (subcodes) {
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                                // An empty sub-code field, as in "C~~", writes no SubCode element.
                                if (ShortDesc.length() > 0) {
                                    partOfFile += "<vr:SubCode>";
                                    partOfFile += ShortDesc;
                                    partOfFile += "</vr:SubCode>\r\n";
                                }
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            // The FreeText element is written only when the text field is
                            // non-empty. Its language is the last two characters of the field
                            // before the separator.
                            if (ShortDesc.length() > 0) {

                                String freeText = ShortDesc;
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf(" || "));

                                partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                                partOfFile += freeText;
                                partOfFile += "</vr:FreeText>\r\n";
                            }

                            // Skips the four-character " || " separator so that the next pass
                            // starts at the following entry's code.
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ") + 4, GoodDesc.length());
                            partOfFile += "</vr:GoodsDescription>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                        // Parses the last entry the same way as the loop. Its language field runs
                        // to the end of the string, because no separator follows it.
                        partOfFile = "<vr:GoodsDescription>\r\n";
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        partOfFile += "<vr:Code>";
                        if (ShortDesc.startsWith("<html>")) {
                            ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                        }
                        partOfFile += ShortDesc;
                        partOfFile += "</vr:Code>\r\n";
                        if (subcodes) {
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {
                                partOfFile += "<vr:SubCode>";
                                partOfFile += ShortDesc;
                                partOfFile += "</vr:SubCode>\r\n";
                            }
                        }
                        GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        if (ShortDesc.length() > 0) {

                            String freeText = ShortDesc;
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc;

                            partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                            partOfFile += freeText;
                            partOfFile += "</vr:FreeText>\r\n";
                        }

                        partOfFile += "</vr:GoodsDescription>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                    //EndOfGoodDescription

                    //TransactionDescription
                    partOfFile = "<vr:TransactionDescription>\r\n";
                    // Amount text is passed through Utils.substituteString with "," and ".", which
                    // turns a decimal comma into a dot for the XML value.
                    String TaxableAmount = Utils.substituteString(jTableImport.getValueAt(j, 10).toString().trim() + "", ",", ".");


                    String TaxableAmountCurrency = jTableImport.getValueAt(j, 11).toString().trim() + "";
                    // The currency code is the text before the first hyphen, the same rule used
                    // for the bank-account currency.
                    TaxableAmountCurrency = TaxableAmountCurrency.substring(0, TaxableAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:TaxableAmount currency=\"" + TaxableAmountCurrency + "\">" + TaxableAmount + "</vr:TaxableAmount>\r\n";
                    String VATAmount = Utils.substituteString(jTableImport.getValueAt(j, 12).toString().trim() + "", ",", ".");


                    String VATAmountCurrency = jTableImport.getValueAt(j, 13).toString().trim() + "";
                    VATAmountCurrency = VATAmountCurrency.substring(0, VATAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:VATAmount currency=\"" + VATAmountCurrency + "\">" + VATAmount + "</vr:VATAmount>\r\n";

                    //EndOfTransactionDescription
                    partOfFile += "</vr:TransactionDescription>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //Deduction
                    partOfFile = "<vr:Deduction>\r\n";
                    // ProRataRate is optional and is omitted when the cell is empty after
                    // trimming.
                    String proratarate = Utils.substituteString(jTableImport.getValueAt(j, 14).toString().trim() + "", ",", ".");
                    if (proratarate.length() > 0) {
                        partOfFile += "<vr:ProRataRate>" + proratarate + "</vr:ProRataRate>\r\n";
                    }

                    String DeductibleVATAmount = Utils.substituteString(jTableImport.getValueAt(j, 15).toString().trim() + "", ",", ".");
                    String DeductibleVATAmountCurrency = jTableImport.getValueAt(j, 16).toString().trim() + "";
                    DeductibleVATAmountCurrency = DeductibleVATAmountCurrency.substring(0, DeductibleVATAmountCurrency.indexOf("-"));
                    partOfFile += "<vr:DeductibleVATAmount currency=\"" + DeductibleVATAmountCurrency + "\">" + DeductibleVATAmount + "</vr:DeductibleVATAmount>\r\n";
                    partOfFile += "</vr:Deduction>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    // Closes the import record once its deduction block has been written.
                    partOfFile = "</vr:ImportInformation>\r\n";
                    out.write(partOfFile);
                    out.flush();



                }
                // The purchases table is inside the scroll pane at child 1 of the purchases panel.
                JPanel jPanelPurchase = (JPanel) jpanelReceiptscomponents[0];
                Component[] jPanelPurchasecomponents = jPanelPurchase.getComponents();
                JScrollPane jScrollPanePurchase = (JScrollPane) jPanelPurchasecomponents[1];
                Component[] jScrollPanePurchasecomponents = jScrollPanePurchase.getViewport().getComponents();
                JTable jTablePurchases = (JTable) jScrollPanePurchasecomponents[0];

                // Purchase table columns match the import layout up to 8, then: 9 ID type, 10 ID
                // number, 11 goods description, 12-18 amounts and currencies in the same order as
                // imports, 19 invoice kind.
                for (int j = 0; j < jTablePurchases.getRowCount(); j++) {
                    boolean Simplified = false;
                    // Only the text "1" in column 19 marks a full invoice. Every other value,
                    // including an empty cell, produces simplifiedInvoice="true".
                    if (jTablePurchases.getValueAt(j, 19).toString().trim().equals("1")) {
                        Simplified = false;
                        partOfFile = "<vr:PurchaseInformation  simplifiedInvoice=\"false\">\r\n";
                    } else {
                        Simplified = true;
                        partOfFile = "<vr:PurchaseInformation  simplifiedInvoice=\"true\">\r\n";
                    }
                    // Continues the count from where the imports stopped for this tab.
                    SequenceNumber++;
                    if (modifing) {
                        // Sequence numbers come from modelPurchasesModifing, with rows aligned by
                        // index as for imports.
                        String seq = modelPurchasesModifing.getValueAt(j, 0).toString() + "";
                        partOfFile += "<vr:SequenceNumber>" + seq + "</vr:SequenceNumber>\r\n";
                    } else {
                        partOfFile += "<vr:SequenceNumber>" + SequenceNumber + "</vr:SequenceNumber>\r\n";
                    }

                    partOfFile += "<vr:ReferenceNumber>" + jTablePurchases.getValueAt(j, 1).toString().trim() + "</vr:ReferenceNumber>\r\n";


                    Date IssuingDate = df.parse(jTablePurchases.getValueAt(j, 0).toString().trim());
                    String issuingdate = from.format(IssuingDate);

                    partOfFile += "<vr:IssuingDate>" + issuingdate + "</vr:IssuingDate>\r\n";

                    //SupplierBlock
                    partOfFile += "<vr:EUSupplier>\r\n";
                    // The name and address follow the same column layout as the import supplier,
                    // under EUSupplier.
                    partOfFile += "<vr:Name>\r\n";
                    partOfFile += "<cm:NameStruct>\r\n";
                    partOfFile += "<cm:FirstName>" + jTablePurchases.getValueAt(j, 2).toString().trim() + "</cm:FirstName>\r\n";
                    partOfFile += "<cm:LastName>" + jTablePurchases.getValueAt(j, 3).toString().trim() + "</cm:LastName>\r\n";
                    partOfFile += "</cm:NameStruct>\r\n";
                    partOfFile += "</vr:Name>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "<vr:AddressStruct>\r\n";
                    partOfFile += "<cm:Street>" + jTablePurchases.getValueAt(j, 4).toString().trim() + "</cm:Street>\r\n";
                    partOfFile += "<cm:PostCode>" + jTablePurchases.getValueAt(j, 5).toString().trim() + "</cm:PostCode>\r\n";
                    partOfFile += "<cm:City>" + jTablePurchases.getValueAt(j, 6).toString().trim() + "</cm:City>\r\n";
                    partOfFile += "</vr:AddressStruct>\r\n";
                    if (jTablePurchases.getValueAt(j, 7).toString().trim().length() > 0) {
                        partOfFile += "<vr:TelephoneNumber>" + jTablePurchases.getValueAt(j, 7).toString().trim() + "</vr:TelephoneNumber>\r\n";
                    }
                    partOfFile += "<vr:CountryCode>" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "</vr:CountryCode>\r\n";
                    //EndofSupllierBlock
                    out.write(partOfFile);
                    out.flush();
                    //TAXREF No
                    if (!Simplified) {
                        // A full invoice always carries EUTraderID. A simplified one carries it
                        // only when the ID cell, column 10, is non-empty.
                        partOfFile = "<vr:EUTraderID>\r\n";
                        // A type starting with "Vat" or the escaped prefix writes
                        // VATIdentificationNumber, and any other type writes TaxReferenceNumber.
                        // issuedBy is always the last two characters of the country column.
                        if (!jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("Vat") && !jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("\u0391\u03a6")) {
                            partOfFile += "<vr:TaxReferenceNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + jTablePurchases.getValueAt(j, 10).toString().trim() + "</vr:TaxReferenceNumber>\r\n";
                        } else {
                            partOfFile += "<vr:VATIdentificationNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + jTablePurchases.getValueAt(j, 10).toString().trim() + "</vr:VATIdentificationNumber>\r\n";
                        }
                        partOfFile += "</vr:EUTraderID>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    } else {
                        if (!jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty()) {
                            partOfFile = "<vr:EUTraderID>\r\n";
                            if (!jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("Vat") && !jTablePurchases.getValueAt(j, 9).toString().trim().startsWith("\u0391\u03a6")) {
                                partOfFile += "<vr:TaxReferenceNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + jTablePurchases.getValueAt(j, 10).toString().trim() + "</vr:TaxReferenceNumber>\r\n";
                            } else {
                                partOfFile += "<vr:VATIdentificationNumber issuedBy=\"" + jTablePurchases.getValueAt(j, 8).toString().trim().substring(jTablePurchases.getValueAt(j, 8).toString().trim().length() - 2) + "\">" + jTablePurchases.getValueAt(j, 10).toString().trim() + "</vr:VATIdentificationNumber>\r\n";
                            }
                            partOfFile += "</vr:EUTraderID>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                    }
                    //Eof-TaxREf
                    partOfFile = "</vr:EUSupplier>\r\n";
                    // EUSupplier is closed after the optional trader ID, so the ID stays inside
                    // the supplier element.
                    out.write(partOfFile);
                    out.flush();
                    //GoodDescription: entries separated by " || ", fields by "~"
                    String GoodDesc = "";
                    // Uses the same entry and field format, and the same subcodes rule, as the
                    // import goods description above.
                    String ShortDesc = "";
                    GoodDesc = jTablePurchases.getValueAt(j, 11).toString().trim();
                    if (GoodDesc.trim().length() > 0) {
                        Vector<String> Types = new Vector<String>();

                        while (GoodDesc.indexOf(" || ") >= 0) {
                            partOfFile = "<vr:GoodsDescription>\r\n";
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            partOfFile += "<vr:Code>";
                            if (ShortDesc.startsWith("<html>")) {
                                ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                            }
                            partOfFile += ShortDesc;
                            partOfFile += "</vr:Code>\r\n";
                            if (subcodes) {
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                                if (ShortDesc.length() > 0) {
                                    partOfFile += "<vr:SubCode>";
                                    partOfFile += ShortDesc;
                                    partOfFile += "</vr:SubCode>\r\n";
                                }
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {

                                String freeText = ShortDesc;
                                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf(" || "));

                                partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                                partOfFile += freeText;
                                partOfFile += "</vr:FreeText>\r\n";
                            }

                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ") + 4, GoodDesc.length());
                            partOfFile += "</vr:GoodsDescription>\r\n";
                            out.write(partOfFile);
                            out.flush();
                        }
                        // The last purchase entry has no trailing separator, so its language is
                        // read from the remaining text.
                        partOfFile = "<vr:GoodsDescription>\r\n";
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        partOfFile += "<vr:Code>";
                        if (ShortDesc.startsWith("<html>")) {
                            ShortDesc = ShortDesc.substring(6, ShortDesc.length());
                        }
                        partOfFile += ShortDesc;
                        partOfFile += "</vr:Code>\r\n";
                        if (subcodes) {
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                            if (ShortDesc.length() > 0) {
                                partOfFile += "<vr:SubCode>";
                                partOfFile += ShortDesc;
                                partOfFile += "</vr:SubCode>\r\n";
                            }
                        }
                        GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        if (ShortDesc.length() > 0) {

                            String freeText = ShortDesc;
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                            ShortDesc = GoodDesc;

                            partOfFile += "<vr:FreeText language=\"" + ShortDesc.substring(ShortDesc.length() - 2) + "\">";
                            partOfFile += freeText;
                            partOfFile += "</vr:FreeText>\r\n";
                        }

                        partOfFile += "</vr:GoodsDescription>\r\n";
                        out.write(partOfFile);
                        out.flush();
                    }
                    //EndOfGoodDescription

                    //TransactionDescription
                    partOfFile = "<vr:TransactionDescription>\r\n";
                    // Amounts and currencies come from columns 12 to 15 and are handled exactly as
                    // for imports.
                    String TaxableAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 12).toString().trim() + "", ",", ".");


                    String TaxableAmountCurrency = jTablePurchases.getValueAt(j, 13).toString().trim() + "";
                    TaxableAmountCurrency = TaxableAmountCurrency.substring(0, TaxableAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:TaxableAmount currency=\"" + TaxableAmountCurrency + "\">" + TaxableAmount + "</vr:TaxableAmount>\r\n";
                    String VATAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 14).toString().trim() + "", ",", ".");


                    String VATAmountCurrency = jTablePurchases.getValueAt(j, 15).toString().trim() + "";
                    VATAmountCurrency = VATAmountCurrency.substring(0, VATAmountCurrency.indexOf("-"));

                    partOfFile += "<vr:VATAmount currency=\"" + VATAmountCurrency + "\">" + VATAmount + "</vr:VATAmount>\r\n";

                    //EndOfTransactionDescription
                    partOfFile += "</vr:TransactionDescription>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    //Deduction
                    partOfFile = "<vr:Deduction>\r\n";
                    // The pro-rata rate and deductible VAT come from columns 16 to 18. An empty
                    // rate omits ProRataRate.
                    String proratarate = Utils.substituteString(jTablePurchases.getValueAt(j, 16).toString().trim() + "", ",", ".");
                    if (proratarate.length() > 0) {
                        partOfFile += "<vr:ProRataRate>" + proratarate + "</vr:ProRataRate>\r\n";
                    }

                    String DeductibleVATAmount = Utils.substituteString(jTablePurchases.getValueAt(j, 17).toString().trim() + "", ",", ".");
                    String DeductibleVATAmountCurrency = jTablePurchases.getValueAt(j, 18).toString().trim() + "";
                    DeductibleVATAmountCurrency = DeductibleVATAmountCurrency.substring(0, DeductibleVATAmountCurrency.indexOf("-"));
                    partOfFile += "<vr:DeductibleVATAmount currency=\"" + DeductibleVATAmountCurrency + "\">" + DeductibleVATAmount + "</vr:DeductibleVATAmount>\r\n";
                    partOfFile += "</vr:Deduction>\r\n";
                    out.write(partOfFile);
                    out.flush();
                    partOfFile = "</vr:PurchaseInformation>\r\n";
                    out.write(partOfFile);
                    out.flush();



                }
                // The documents panel is child 2 of the tab's root panel, and its table is in the
                // scroll pane at child 0.
                JPanel jpanelDocs = (JPanel) jpanel1components[2];
                Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                for (int k = 0; k < jpanelDocscomponents.length; k++) {
                }
                JScrollPane jScrollPaneDocs = (JScrollPane) jpanelDocscomponents[0];
                Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                JTable jTableDocs = (JTable) jScrollPaneDocscomponents[0];
                // DocumentCopy is written at most once per application, and only when the
                // documents table has rows.
                if (jTableDocs.getRowCount() > 0) {
                    String filename = "";
                    String filetype = "";
                    String Descr = "";
                    // With two or more rows, one fixed zip name and the zip type are used. The
                    // description concatenates "index:text " for each row, so rows "a" and "b"
                    // give "0:a 1:b" after trimming.
                    if (jTableDocs.getRowCount() > 1) { //zip
                        filename = "gsisVatrefattach.zip";
                        filetype = "application/zip";

                        for (int i1 = 0; i1 < jTableDocs.getRowCount(); i1++) {
                            String temp = jTableDocs.getValueAt(i1, 1).toString().trim() + "";
                            Descr += "" + i1 + ":" + temp + " ";

                        }

                    } else {
                        String file = jTableDocs.getValueAt(0, 0).toString().trim();

                        // The extension checks are case-sensitive and accept only the listed
                        // spellings. Any other ending, such as ".Pdf" or ".png", leaves filetype
                        // empty.
                        if (file.endsWith("zip") || file.endsWith("ZIP")) {
                            filetype = "application/zip";
                        } else if (file.endsWith("jpg") || file.endsWith("jpeg") || file.endsWith("JPG") || file.endsWith("JPEG")) {
                            filetype = "image/jpeg";
                        } else if (file.endsWith("pdf") || file.endsWith("PDF")) {
                            filetype = "application/pdf";
                        } else if (file.endsWith("tiff") || file.endsWith("TIFF")) {
                            filetype = "image/tiff";
                        }

                        File fileDoc = new File(file);
                        // Only the last path component of the file path in column 0 goes into
                        // FileName.
                        filename = fileDoc.getName();
                        Descr = jTableDocs.getValueAt(0, 1).toString().trim() + "";

                    }
                    partOfFile = "<vr:DocumentCopy>\r\n";
                    partOfFile += "<vr:FileType>" + filetype + "</vr:FileType>\r\n";
                    partOfFile += "<vr:FileName>" + filename + "</vr:FileName>\r\n";
                    // FileDescription is omitted when the trimmed description is empty.
                    Descr = Descr.trim();
                    if (Descr.length() > 0) {
                        partOfFile += "<vr:FileDescription>" + Descr + "</vr:FileDescription>\r\n";
                    }
                    partOfFile += "</vr:DocumentCopy>\r\n";
                    out.write(partOfFile);
                    out.flush();
                }

                partOfFile = "</vr:VATRefundApplication>\r\n";
                out.write(partOfFile);
                out.flush();
            }

            // Closes the root after all tabs. The writer is closed here on success and again in
            // finally, and a second close of a closed writer has no effect.
            partOfFile = "</vatref>\r\n";
            out.write(partOfFile);
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "UnsupportedEncodingException:" + result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "FileNotFoundException:" + result;
        } catch (IOException e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "IOException:" + result;
        } catch (Exception e) {
            e.printStackTrace();
            result = e.getStackTrace()[0].toString() + "";
            return "Exception:" + result;
        } finally //the writer is closed on every path, also after an exception
        {
            try {
                // A return from this catch replaces whatever the try or an earlier catch had
                // returned.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = e.getStackTrace()[0].toString() + "";
                return "finally:" + result;
            }
        }
        // Reached only when nothing was thrown. result is still "" at this point, which the caller
        // treats as success.
        return result;
    }
}
