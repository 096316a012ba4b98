/*
 * Drives the main window of the VAT refund desktop application: it starts new applications, opens
 * saved ones and fills per-country tabs from either a loaded VatrefDocument or imported
 * spreadsheet rows. openApplication checks a file with openSavedFile, extracts it with
 * unzipOpenedFile into the opened_Temp folder, and then calls fillData to copy the document's
 * header values into the form and build one tab per refunding country. fillExcelData does the same
 * from string grids: it creates tabs through initTabComponents and appends import rows directly to
 * the tables of tabs that already exist. Two static fields are shared state: countrySelected names
 * the country in hand each time initTabComponents is called, and existingCountries records which
 * countries already have a tab.
 */
package gr.alranix.vat.desktop;

import euTaxudFiscalisVatrefundV1.europa.ec.VATRefundApplicationBodyType;
import gr.alranix.vat.util.ErrorDialog;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gr.alranix.vatref.VatrefDocument;

import gsis.utils.AfmField;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXDatePicker;

/**
 * The application's main frame.
 */
public class GsisVatView extends FrameView {

    
    /**
     * Full country name from GsisVatApp.countriesGlobal for the country being processed; it is set
     * just before each initTabComponents call, and "none" is the sentinel fillDataModify uses to
     * tell whether a country was picked.
     */
    public static String countrySelected="none";
    /**
     * Holds each country that already has a tab, with the name as both key and value; lookups use
     * contains, which tests values, and that works as a membership test only because key and value
     * are the same string.
     */
    public static Hashtable existingCountries  = new Hashtable();
    /**
     * Base directory under which the opened_Temp extraction folder is created and cleared.
     */
    File testForUserFolder2;
    /**
     * Unsaved-edits flag: while it is true, newApplication and openApplication ask for
     * confirmation before discarding the form.
     */
    boolean haschanged = false;
    /**
     * Document whose header and per-country applications fillData and fillDataModify copy into the
     * form.
     */
    VatrefDocument submissionDocument;
    /**
     * Read by openApplication after openSavedFile returns; when it is true, a file with reported
     * errors is still loaded once the error dialog has been shown.
     */
    public static boolean OpenFileHasPassedPrimaryValidation=false;
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    private AfmField afmField1;
    private JCheckBox jCheckBox1;
    private JTabbedPane jTabbedPane1;
    
    /**
     * Resets the form for a new application, asking first when there are unsaved edits. The dialog
     * defaults to No, and any answer other than Yes, including closing the window (CLOSED_OPTION),
     * leaves both the form and the flag untouched.
     */
    @Action
    public void newApplication() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
           Object[] options = {resourceMap.getString("options.yes"),resourceMap.getString("options.no")};
           int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.NewFile"),resourceMap.getString("messages.questiontitleSave"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]);
            if (n==JOptionPane.YES_OPTION) {
                initialise();
                haschanged = false;
            }
        } else {
           initialise();
        }
    }

    /**
     * Lets the user pick a saved file and loads it, with the same yes/no guard as newApplication
     * when edits are pending. Both branches follow one sequence: clear opened_Temp, check the file
     * with openSavedFile, and show any error text in an ErrorDialog. The file is loaded only when
     * that text is empty or primary validation passed; loading runs initialise, unzipOpenedFile
     * and fillData in that order, so the form is reset before its tabs are rebuilt from the
     * document.
     */
    @Action
    public void openApplication() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
           Object[] options = {resourceMap.getString("options.yes"),resourceMap.getString("options.no")};
           int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.NewFile"),resourceMap.getString("messages.questiontitleSave"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]);
            if (n==JOptionPane.YES_OPTION) {
                try {
                    // The opened_Temp folder is handed to deleteFile before a new file is chosen;
                    // a failure there is ignored so that opening still goes ahead.
                    File testForUserFolder = new File(testForUserFolder2,"opened_Temp");
                    deleteFile(testForUserFolder);
                } catch (Exception dircreate) {

                }
                String filePath = GetOpenFile();
                // Reset before openSavedFile so that a value left over from an earlier file cannot
                // let this one load; the flag is read only after the call.
                OpenFileHasPassedPrimaryValidation=false;
                try {
                    String result = this.openSavedFile(filePath);
                    // An empty result means openSavedFile reported nothing; any text is treated as
                    // error messages to show in the dialog.
                    if (result.length()>0) {
                        //Errors and maybe recovered
                        System.out.println("Errors");
                        if (OpenFileHasPassedPrimaryValidation) {
                            // The extra note is appended only when the file will still be loaded,
                            // so the user sees both the errors and that loading continues.
                            result = result +"\r\n\r\n" + resourceMap.getString("messages.openFileAlthoughErrors");
                        }
                        ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                        ErrorFrame.setSize(640,480);
                        ErrorFrame.SetEditorPaneContent(result);
                        ErrorFrame.setLocationRelativeTo(null);
                        ErrorFrame.setVisible(true);
                        if (OpenFileHasPassedPrimaryValidation) {
                            // Reset, extraction and filling run in this order: initialise clears
                            // the form, then unzipOpenedFile and fillData rebuild it from the
                            // opened file.
                            initialise();
                            haschanged = false;
                            unzipOpenedFile(filePath);
                            fillData();
                        }
                        System.out.println(result);
                    } else {
                        System.out.println("No Errors");
                        initialise();
                        haschanged = false;
                        unzipOpenedFile(filePath);
                        fillData();                        
                    }                    
                } catch (Exception dircreate) {
                    System.out.println("errors");
                    dircreate.printStackTrace();                    
                    String result = resourceMap.getString("messages.openFileDidNotSucceed");
                    ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                    ErrorFrame.setSize(640,480);
                    ErrorFrame.SetEditorPaneContent(result);
                    ErrorFrame.setLocationRelativeTo(null);
                    ErrorFrame.setVisible(true);
                }
            }
        }else {
            // Same flow as the confirmed branch above, but without asking, because there are no
            // edits to lose.
            OpenFileHasPassedPrimaryValidation=false;
            try {
                try {
                    File testForUserFolder = new File(testForUserFolder2,"opened_Temp");
                    deleteFile(testForUserFolder);
                } catch (Exception dircreate) {

                }
                String filePath = GetOpenFile();
                String result = this.openSavedFile(filePath);

                if (result.length()>0) {
                    //Errors and maybe recovered
                    System.out.println("Errors");
                    if (OpenFileHasPassedPrimaryValidation) {
                        result = result +"\r\n\r\n" + resourceMap.getString("messages.openFileAlthoughErrors");
                    }
                    ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                    ErrorFrame.setSize(640,480);
                    ErrorFrame.SetEditorPaneContent(result);
                    ErrorFrame.setLocationRelativeTo(null);
                    ErrorFrame.setVisible(true);
                    if (OpenFileHasPassedPrimaryValidation) {
                        initialise();
                        haschanged = false;
                        unzipOpenedFile(filePath);
                        fillData();
                    }
                    System.out.println(result);
                } else {
                    System.out.println("No Errors");
                    initialise();
                    unzipOpenedFile(filePath);
                    fillData();
                }
            } catch (Exception dircreate) {
                System.out.println("errors");
                dircreate.printStackTrace();
                String result = resourceMap.getString("messages.openFileDidNotSucceed");
                ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(),true);
                ErrorFrame.setSize(640,480);
                ErrorFrame.SetEditorPaneContent(result);
                ErrorFrame.setLocationRelativeTo(null);
                ErrorFrame.setVisible(true);
            }
        }
    }

    /**
     * Extracts the chosen archive into opened_Temp under testForUserFolder2, creating that folder
     * when it is missing. A ZipFile supplies the entry enumeration and a ZipInputStream over the
     * same file supplies the data; both go to Utils.unzip together with the folder path, and its
     * boolean is returned. Any exception, such as a missing file or one that is not a zip, yields
     * false instead of propagating.
     */
    public boolean unzipOpenedFile(String filepath) {
        String outdir;
        File zipfile = new File(filepath);
        boolean resultOfzip=true;
        try {
             ZipInputStream in = new ZipInputStream(new FileInputStream(zipfile));

             ZipFile zin = new ZipFile(zipfile);
             zin.size();
             Enumeration entries = zin.entries();

                    
             File testForUserFolder = new File(testForUserFolder2,"opened_Temp");

             if(!testForUserFolder.exists()) {
                // mkdir creates only the last directory level, so testForUserFolder2 itself must
                // already exist.
                testForUserFolder.mkdir();
              }

             outdir = testForUserFolder.getAbsolutePath();
             resultOfzip = Utils.unzip(in, outdir, entries);
             zin.close();
             in.close();
             return resultOfzip;

        } catch (Exception unz) {
             resultOfzip = false;
        }
        return resultOfzip;
    }

    /**
     * Builds tabs and rows from spreadsheet grids: excel1 and excel2 feed initTabComponents in the
     * first loop, while excelImp1 holds import invoices and excelImp2 their goods lines. Each row
     * has its refunding country code in column 0. A country without a tab gets one through
     * initTabComponents, starting at the first row seen for it; import rows for countries that
     * already have a tab are appended directly to that tab's import table. A wait cursor is shown
     * for the whole run.
     */
    public void fillExcelData(String[][] excel1,String[][] excel2,String[][] excelImp1,String[][] excelImp2){

            java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
            getFrame().setCursor(hourglassCursor);

            for (int j=0;j<excel1.length;j++){
                String countryCode = ""+excel1[j][0];
                String country="";

                for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                    // Country names end with their code, so endsWith finds the entry; if several
                    // match, the last one wins, and if none matches, country stays empty.
                    if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                        country = GsisVatApp.countriesGlobal[i];
                    }
                }

                countrySelected=country;
                // Only the first row of each country reaches initTabComponents, together with its
                // index; later rows for the same country do nothing in this loop.
                if (!existingCountries.contains(countrySelected)){

                            int startindex = j;//The line where country initialisation starts from the excel data
                            initTabComponents(null,false,excel1,excel2,true,startindex,true);   //true for init from excel
                            existingCountries.put(countrySelected,countrySelected);

                }

            }

            for (int jj=0;jj<excelImp1.length;jj++){
                    String countryCode = ""+excelImp1[jj][0];
                    String country="";

                    for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                        }
                    }


                    countrySelected=country;
                    if (!existingCountries.contains(countrySelected)){
                                    int startindex = jj;//The line where country initialisation starts from the excel data
                                    // The last argument is false here, where the first loop passes
                                    // true; a country first met in the import rows gets its tab
                                    // through this call.
                                    initTabComponents(null,false,excelImp1,excelImp2,true,startindex,false);   //true for init from excel
                                    existingCountries.put(countrySelected,countrySelected);

                    } else {

                            // Finds the tab whose trimmed title equals the country name, ignoring
                            // case, and walks its fixed component tree down to the import table.
                            // Every cast and index depends on the tab's layout, so moving a panel
                            // breaks this with a ClassCastException or
                            // ArrayIndexOutOfBoundsException.
                            for (int kk=0; kk<jTabbedPane1.getTabCount(); kk++ ) {
                                if (jTabbedPane1.getTitleAt(kk).trim().equalsIgnoreCase(countrySelected)) {

                                               JScrollPane comp = (JScrollPane)jTabbedPane1.getComponentAt(kk);

                                               Component[] components = comp.getViewport().getComponents();
                                               JPanel jpanel1 = (JPanel)components[0];

                                               Component[] jpanel1components = jpanel1.getComponents();
                                               JPanel jpanelReceipts = (JPanel)jpanel1components[1];

                                               Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                                               JPanel jPanelImportsOverAll = (JPanel)jpanelReceiptscomponents[1];

                                                Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                                                // Child 0 of the imports panel is the checkbox that
                                                // is ticked once a row is added; child 1 is the
                                                // panel that holds the table's scroll pane.
                                                JCheckBox jCheckBoxAddImp = (JCheckBox)jPanelImportsOverAllcomponents[0];
                                                JPanel jPanelImport = (JPanel)jPanelImportsOverAllcomponents[1];

                                                Component[] jPanelImportcomponents = jPanelImport.getComponents();
                                                JScrollPane jScrollPaneImport = (JScrollPane)jPanelImportcomponents[1];

                                                Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                                                JTable jTableImport = (JTable)jScrollPaneImportcomponents[0];

                                                DefaultTableModel model = (DefaultTableModel)jTableImport.getModel();
                                                //Add import data

                                                    JComboBox jComboBoxCurr = new JComboBox();
                                                    String[] curr = GsisVatApp.CurrenciesEUGlobal;
                                                    for (int i=0;i<curr.length;i++)
                                                        jComboBoxCurr.addItem(curr[i]);
                                                    // Index 4 is the default currency, kept when the
                                                    // row's country code is not in euroCurHash.
                                                    jComboBoxCurr.setSelectedIndex(4);


                                                    Vector temp = new Vector();


                                                    // Columns 3 to 10 are copied as they are. Column 11,
                                                    // a non-EU country code, is replaced by the matching
                                                    // full name from countriesNonEUGlobal (the last
                                                    // match wins, and the name is empty if none
                                                    // matches). This gives nine leading cells.
                                                    for (int j=3; j<12 ;j++) {
                                                        if (j==11) {
                                                            //country code
                                                            String country2 = "";
                                                            for (int i=0; i<GsisVatApp.countriesNonEUGlobal.length; i++) {
                                                                if (GsisVatApp.countriesNonEUGlobal[i].endsWith(excelImp1[jj][j])) {
                                                                    country2 = GsisVatApp.countriesNonEUGlobal[i];
                                                                }
                                                            }
                                                            temp.add(country2);
                                                        } else {
                                                            temp.add(excelImp1[jj][j]);
                                                        }
                                                    }



                                                // Goods lines in excelImp2 belong to this invoice
                                                // when their column 0 equals the trimmed invoice
                                                // number from column 1.
                                                String invoiceNo = excelImp1[jj][1].trim();
                                                String goodsdesc = "";
                                                //Goods/Services of the invoice, entries joined with " || "

                                                  String countryPref = countrySelected.substring(countrySelected.length()-2);
                                                  // The preferences are looked up by the last two
                                                  // characters of the selected country name, and they
                                                  // decide whether a subcode cell goes into each goods
                                                  // entry.
                                                  CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(countryPref);

                                                    // Each matching goods line adds <html>code~, then
                                                    // subcode~ when the country uses subcodes. For codes
                                                    // starting with 10 it then adds the column 3 text,
                                                    // ~, the language name and " || "; for other codes
                                                    // it adds "~ || ". For example, code 10, subcode 2,
                                                    // text abc and language en give <html>10~2~abc~
                                                    // followed by the Languages entry ending in en and "
                                                    // || ".
                                                    for (int k=0; k<excelImp2.length; k++) {

                                                        if (excelImp2[k][0].equals(invoiceNo)) {

                                                            String cod = excelImp2[k][1].trim();
                                                            cod = "<html>"+cod;
                                                            //Add code and subcode to good desc
                                                            goodsdesc += cod + "~";
                                                            if (countryPreferences.isHasSubcodes()) {
                                                                goodsdesc += excelImp2[k][2].trim()+ "~";
                                                            }

                                                            if (cod.startsWith("<html>10"))  {
                                                                    goodsdesc+=excelImp2[k][3] +"~";
                                                                    // The language code is lowercased and replaced by
                                                                    // the Languages entry ending with it; when nothing
                                                                    // matches, the lowercase code itself is used.
                                                                    String lang = excelImp2[k][4].toLowerCase();
                                                                    for (int ii=0; ii<GsisVatApp.Languages.length; ii++) {
                                                                        if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                                                            lang = GsisVatApp.Languages[ii];
                                                                        }
                                                                    }
                                                                    goodsdesc += lang + " || ";
                                                            } else {
                                                                    goodsdesc+="~";
                                                                    goodsdesc += " || ";
                                                            }

                                                        }

                                                    }

                                                    // Drops the final separator, so "A || B || " becomes
                                                    // "A || B". With no matching goods lines the string
                                                    // stays empty, and an empty cell is added.
                                                    if (goodsdesc.length()>0) {
                                                        goodsdesc=goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                                                    }
                                                    temp.add(goodsdesc);


                                                    //set currency as selected item

                                                    if (GsisVatApp.euroCurHash.containsKey(excelImp1[jj][0].toUpperCase().trim() )) {

                                                        // The stored value is used as a 1-based position in
                                                        // the currency list, so a stored 3 selects combo
                                                        // index 2.
                                                        int position = new Integer((GsisVatApp.euroCurHash.get(excelImp1[jj][0].toUpperCase().trim() )).toString());
                                                        jComboBoxCurr.setSelectedIndex(position-1);
                                                        System.out.println("Currency="+excelImp1[jj][0].toUpperCase().trim() + " content="+(GsisVatApp.euroCurHash.get(excelImp1[jj][0].toUpperCase().trim() )).toString() + " position="+position);


                                                    }

                                                    //currency
                                                    String currency=(String)jComboBoxCurr.getSelectedItem().toString();

                                                    // Columns 12, 13 and 15 are each followed by the
                                                    // chosen currency, and column 14 is added alone, so
                                                    // seven cells follow the goods description. With the
                                                    // nine leading cells, the description and the final
                                                    // "1", the row has 18 cells, which must match the
                                                    // table's column order.
                                                    for (int j=12;j<16;j++) {
                                                        if (j==14) {
                                                            temp.add(excelImp1[jj][j]);
                                                        } else {
                                                            temp.add(excelImp1[jj][j]);
                                                            temp.add(currency);
                                                        }
                                                    }
                                                    temp.add("1");
                                                    // The row goes straight into the existing model, and
                                                    // the add-imports checkbox is then ticked so that it
                                                    // agrees with the table now holding rows.
                                                    model.addRow(temp);
                                                    model.fireTableDataChanged();
                                                    jCheckBoxAddImp.setSelected(true);
                                            }

                            }

                    }

            }

            java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
            getFrame().setCursor(normalCursor);

    }


    //Lets the user pick one of the document's countries and fills only that country's tab
    public void fillDataModify() {

            // The header values (disclaimer, applicant AFM and period dates) are copied first, as
            // in fillData, so they are shown even if no country is then chosen.
            boolean disclaimerChecked=false;
            disclaimerChecked = submissionDocument.getVatref().getAppDescription().getDisclaimer();
            jCheckBox1.setSelected(disclaimerChecked);

            String afmDhl="";
            afmDhl = submissionDocument.getVatref().getAppDescription().getApplAfm();
            afmField1.setText(afmDhl);

            VatrefDocument.Vatref vatref = submissionDocument.getVatref();
            Calendar datefrom = vatref.getAppDescription().getDateFrom();
            DateFrom.setDate(datefrom.getTime());

            Calendar dateto = vatref.getAppDescription().getDateTo();
            DateTo.setDate(dateto.getTime());

            VATRefundApplicationBodyType[] applicationsArray = vatref.getVATRefundApplicationArray();
            int countryIndex=0;
            Vector availCountries = new Vector();

            // Collects the full name of every refunding country in the document for the picker;
            // each countriesGlobal entry that ends with the code is added.
            for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {
                   
                   String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                   String country="";

                   for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                            availCountries.add(country);
                        }
                   }
            }

            // countrySelected is set to the "none" sentinel before the dialog; the method goes on
            // only if the selection has replaced it by the time setVisible returns.
            countrySelected="none";
            SelectCountryModify selectcountry = new SelectCountryModify(this.getFrame(),true);
            // The list is filled through SelectCountryModify's static jList1 field, not through
            // the instance just created.
            SelectCountryModify.jList1.setListData(availCountries);
    
    
            selectcountry.setLocationRelativeTo(null);
            selectcountry.setVisible(true);

            
            if (countrySelected.equals("none")) {
                return;
            }

                // The last two characters of the chosen name are compared, ignoring case, with
                // each application's refunding country code to find the one to load.
                String countrySel = countrySelected.trim().substring(countrySelected.trim().length()-2);

                for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {

                    String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                    if (countryCode.equalsIgnoreCase(countrySel)) {

                        java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
                        getFrame().setCursor(hourglassCursor);

                        //fill all fields
                        initTabComponents(countryVatrefApplication,true,(String[][])null,(String[][])null,false,0,false);

                        // Recording the country here stops fillExcelData from building a second
                        // tab for it.
                        existingCountries.put(countrySelected,countrySelected);

                        java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                        getFrame().setCursor(normalCursor);

                    }
                }
        
    }
    
    /**
     * Copies the document's header into the fixed fields. Then, for every refunding-country
     * application, it resolves the full country name, stores it in countrySelected, builds the tab
     * with initTabComponents and records the country in existingCountries. It reads
     * submissionDocument directly, so it must run only after a document has been loaded;
     * openApplication calls it after unzipOpenedFile.
     */
    public void fillData() {

            boolean disclaimerChecked=false;
            disclaimerChecked = submissionDocument.getVatref().getAppDescription().getDisclaimer();
            jCheckBox1.setSelected(disclaimerChecked);

            String afmDhl="";
            afmDhl = submissionDocument.getVatref().getAppDescription().getApplAfm();
            afmField1.setText(afmDhl);

            VatrefDocument.Vatref vatref = submissionDocument.getVatref();
            Calendar datefrom = vatref.getAppDescription().getDateFrom();
            // getTime converts the stored Calendar to the Date that the date picker takes.
            DateFrom.setDate(datefrom.getTime());

            Calendar dateto = vatref.getAppDescription().getDateTo();
            DateTo.setDate(dateto.getTime());

            VATRefundApplicationBodyType[] applicationsArray = vatref.getVATRefundApplicationArray();
            int countryIndex=0;
            for (VATRefundApplicationBodyType countryVatrefApplication : applicationsArray) {
                   
                   String countryCode = countryVatrefApplication.getApplicationReference().getRefundingCountryCode().toString();
                   String country="";

                   // As in fillExcelData, the last countriesGlobal entry ending with the code
                   // wins; when nothing matches, an empty name is stored in countrySelected.
                   for (int i=0; i<GsisVatApp.countriesGlobal.length; i++) {
                        if (GsisVatApp.countriesGlobal[i].endsWith(countryCode)) {
                            country = GsisVatApp.countriesGlobal[i];
                        }
                   }

                    countrySelected=country;
                    java.awt.Cursor hourglassCursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
                    getFrame().setCursor(hourglassCursor);

                    //fill all fields
                    initTabComponents(countryVatrefApplication,true,(String[][])null,(String[][])null,false,0,false);

                    existingCountries.put(countrySelected,countrySelected);

                    java.awt.Cursor normalCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
                    getFrame().setCursor(normalCursor);
            }

    }

}
