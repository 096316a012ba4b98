/*
 * Checks a multi-country declaration form held in Swing widgets and returns every problem found as
 * localized text. CheckStuff first checks the form-wide inputs: the declaration checkbox, the two
 * period dates and the tax number. It then walks each tab of jTabbedPane1, reaching fields through
 * fixed child positions in the component tree, and checks the representative, business activity,
 * bank account, purchase, import and document data for that tab. Messages come from the view's
 * ResourceMap and each one ends in CRLF. As a side effect the method refills the shared
 * hasRepresentative array, one slot per tab.
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.IBAN;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.util.VatNumberValidator;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;

import gsis.utils.AfmField;
import java.awt.Component;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Frame view that holds the form widgets and validates them before the form is used; CheckStuff
 * reads these fields and changes none of them.
 */
public class GsisVatView extends FrameView {
     /**
      * Short date format of the default locale. It is used in two ways: to detect an empty date
      * picker, because formatting a null date throws, and to parse the date cells of the purchase
      * and import tables. Table dates must therefore be typed in that same short pattern, or
      * parsing fails.
      */
     DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
     
     /**
      * Null until CheckStuff first runs; each run replaces it with a new array in tab order,
      * holding 1 where the tab's add-representative checkbox is ticked and 0 otherwise, so callers
      * must run the check first.
      */
     int [] hasRepresentative;
     
    /**
     * Start and end of the declared period; both must be set and must fall in the same calendar
     * year.
     */
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    /**
     * Holds the tax number that checkAFM validates after trimming.
     */
    private AfmField afmField1;
    private JCheckBox jCheckBox1;
    /**
     * One tab per country; the last two characters of each title are taken as that country's code.
     */
    private JTabbedPane jTabbedPane1;
    /**
     * Returns all messages joined together, so an empty string means every check passed; missing
     * dates, an invalid tax number or bad cell text add messages instead of throwing. The fixed
     * child indices and casts below require the component layout of each tab to stay exactly as
     * built; inserting a component shifts the indices and causes a ClassCastException or an index
     * error.
     */
    String CheckStuff()
    {
        String result = "";
        ResourceMap resourceMap = getResourceMap();
        //CHECK Declaration
         if (!jCheckBox1.isSelected()) {
                // Each failed check appends its own line and the method goes on, so the user sees
                // every problem at once rather than only the first.
                result += resourceMap.getString("checkmessages.noDeclaration") + "\r\n";
         }
         
        //CHECK Dates
        Date datefrom = new Date();
        Date dateto = new Date();
        boolean hasdates=false;
        try {
                    // The result of format is discarded; the call is made only because it throws
                    // when the picker holds no date, which sends control to the catch.
                    df.format(DateFrom.getDate());
                    datefrom = DateFrom.getDate();
                    hasdates=true;
                } catch (Exception noDate) {
                    result += resourceMap.getString("checkmessages.noDateFrom") + "\r\n";
                    hasdates=false;
                }
        //hasdates stays true only when both dates are set
         try {
                    df.format(DateTo.getDate());
                    dateto = DateTo.getDate();
                } catch (Exception noDate) {
                    result += resourceMap.getString("checkmessages.noDateTo") + "\r\n";
                    hasdates=false;
                }
         // Order and year checks need both dates. For example 15/03 to 10/02 of one year adds
         // DatesWrongTurn, and 20/12/2009 to 05/01/2010 adds DatesOverYear; a reversed range
         // across two years adds both messages.
         if (hasdates)
         {
         //check date order datefrom ..... dateto
            if (datefrom.after(dateto))
            {
                result += resourceMap.getString("checkmessages.DatesWrongTurn")+ "\r\n";
            }
            //check dateto and datefrom are in the same year
            SimpleDateFormat simpleDateformat=new SimpleDateFormat("yyyy");
            // Years are compared as four-digit strings, so "2009" against "2010" differs; day and
            // month play no part in this test.
            String datefromString = simpleDateformat.format(datefrom);
            String datetoString = simpleDateformat.format(dateto);
            if (!datefromString.equals(datetoString))
                result += resourceMap.getString("checkmessages.DatesOverYear")+ "\r\n";
         }
            // These calendars are the range that every table date is tested against, for all tabs.
            // They are built whether or not hasdates is true, so an empty picker contributes the
            // time taken at the start of the method.
            Calendar datefromCal = Calendar.getInstance();
            datefromCal.setTime(datefrom);
            Calendar datetoCal = Calendar.getInstance();
            datetoCal.setTime(dateto);
        
        //CHECK afm
        boolean afmIsCorrect = false;
        // Any exception from checkAFM or from reading the field leaves afmIsCorrect false, so it
        // is reported the same way as a number that fails the check.
        try {
            afmIsCorrect = checkAFM(afmField1.getText().trim());
        } catch (Exception e) {
            //afm stays invalid
        }
        if (!afmIsCorrect)
           result+= resourceMap.getString("checkmessages.noValidAFM") + "\r\n";

          // The array is rebuilt at the tab count on every call, so values from an earlier run
          // never carry over.
          int tabsno =jTabbedPane1.getTabCount();
           hasRepresentative = new int[tabsno];
           for (int i = 0; i < tabsno; i++) {
               jTabbedPane1.getTitleAt(i);
               // A title such as "Italy IT" gives "IT". This code must match the keys of the
               // country preference map and the codes VatNumberValidator accepts, and every title
               // needs at least two characters.
               String country = jTabbedPane1.getTitleAt(i).substring(jTabbedPane1.getTitleAt(i).length()-2);

                    
                    //jPanelgenerals -------------------------------------------------------------------------------
                    JScrollPane comp = (JScrollPane) jTabbedPane1.getComponentAt(i);
                    // The viewport's first child is the tab's main panel. Its children are used by
                    // position: 0 holds the general boxes, 1 holds purchases and imports, and 2
                    // holds the documents table.
                    Component[] components = comp.getViewport().getComponents();
                    JPanel jpanel1 = (JPanel)components[0];
                    Component[] jpanel1components = jpanel1.getComponents(); 
                    for (int k=0;k<jpanel1components.length;k++)
                    {
                    }
                     // Within the general panel, child 0 is the business activity box, 1 the
                     // representative box and 2 the bank account box.
                     JPanel jpanelGen = (JPanel)jpanel1components[0];
                     Component[] jpanelgenscomponents = jpanelGen.getComponents();
                     for (int k=0;k<jpanelgenscomponents.length;k++)
                     {
                     }
               
                     //1st BOX : Represetative box ------------------------------------------------------------------
                     //get representative add btn check  if add repre is checked check mandatory fields
                     JPanel comp2 = (JPanel) jpanelgenscomponents[1];
                     // Child 0 of the representative box is the add-representative checkbox and
                     // child 1 is the panel holding its fields; the fields are checked only when
                     // the box is ticked.
                     Component[] jPanelGenNorthOverAllcomponents = comp2.getComponents();
                     JCheckBox jCheckBoxAddRepr = (JCheckBox)jPanelGenNorthOverAllcomponents[0];
                     if (jCheckBoxAddRepr.isSelected())
                     {
                     hasRepresentative[i]=1;
                     JPanel comp3 = (JPanel) jPanelGenNorthOverAllcomponents[1];
                     Component[] jPanelGenNorthcomponents = comp3.getComponents();
                     for (int k=0;k<jPanelGenNorthcomponents.length;k++)
                     {
                     }
                     
                     // These indices are positions in the field panel's child list. Only the text
                     // fields and combo boxes at these positions are read, and the casts depend on
                     // the components staying in this order.
                     JTextField origFirstName = (JTextField)jPanelGenNorthcomponents[1];
                     JTextField origLastName = (JTextField)jPanelGenNorthcomponents[3];
                     JTextField origCity = (JTextField)jPanelGenNorthcomponents[9];
                     JTextField origEmail = (JTextField)jPanelGenNorthcomponents[13];
                     JTextField origIDField = (JTextField)jPanelGenNorthcomponents[16];
                     JTextField origTelField = (JTextField)jPanelGenNorthcomponents[19];
                     //check first name ,last name ,city,email,idnumber 
                     if ( origFirstName.getText().isEmpty() || origLastName.getText().isEmpty() || origCity.getText().isEmpty() || origEmail.getText().isEmpty() || origIDField.getText().isEmpty())
                     {
                        // The tab's country code is passed as the first format argument, so the
                        // message names the tab that failed.
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.ReprEmptyFields"), country)+ "\r\n";
                     }
                     //check email
                    String tempmail =  origEmail.getText();
                    // An empty email is skipped here because the required-fields check above has
                    // already reported it, so it gets only one message.
                    if (!tempmail.isEmpty())
                     {
                        if (!isEmailValid(tempmail))
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidEmail"), country)+ "\r\n";
                     }
                            
                    //check tel
                    String tempTel = origTelField.getText();
                    if (!tempTel.isEmpty())
                     {
                        // isPhoneNumberValid is applied only to non-empty text, which keeps the
                        // telephone optional but well formed.
                        if (!isPhoneNumberValid(tempTel))
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidReprTel"), country)+ "\r\n"; 
                     }
                    
                    //check vat number if the first ID type is selected
                    JComboBox origCountry = (JComboBox)jPanelGenNorthcomponents[11];
                    // The representative's own country comes from the last two characters of the
                    // selected combo item, for example "France FR" gives "FR". The VAT number is
                    // checked against this code, not the tab's, and the combo must have a selected
                    // item.
                    String countryRep = origCountry.getSelectedItem().toString().trim().substring(origCountry.getSelectedItem().toString().trim().length()-2);
                    JComboBox origTypeOfID = (JComboBox)jPanelGenNorthcomponents[15];
                    // Only the first ID type, index 0, is checked as a VAT number; other ID types
                    // are accepted as typed. Of the validator's results, only 2 adds a message.
                    int typeofid = origTypeOfID.getSelectedIndex();
                    if (!origIDField.getText().isEmpty() && typeofid==0)
                    {
                        String vatNumber =  origIDField.getText().trim();
                        int vatCheckResult=VatNumberValidator.checkVatNumber(countryRep, vatNumber);
                        if (vatCheckResult == 2) {
                            result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidReprVat"), country)+ "\r\n";
                        }
                    }
                     } else
                       hasRepresentative[i]=0;
                     
                  
                     //2nd BOX : Business activities box ------------------------------------------------------------
                     JPanel jPanelGenCenter = (JPanel)jpanelgenscomponents[0];
                     Component[] jPanelGenCentercomponents = jPanelGenCenter.getComponents();
                     // Panels are found by their component name rather than by position. Each
                     // index stays 0 if no child has the matching name.
                     int Kad=0;int Free=0;int Lang=0;
                     for (int k=0;k<jPanelGenCentercomponents.length;k++)
                     {
                         // Adding "" turns a null name into the text "null", so equals never
                         // throws and unnamed children simply match nothing.
                         String getname = jPanelGenCentercomponents[k].getName() + "";
                         if (getname.equals("jPanelKAD"))
                         {   Kad = k;}
                          if (getname.equals("jPanelFreeDesc"))
                         { Free = k;}
                          if (getname.equals("jPanelProrata"))
                         { Lang = k;}
                     }
                  
                      //get jScrollPane Tables for KAD / Free Text and check rowcount -----------------------------
                      //select BA 
                      JPanel jPanelSelectKAD = (JPanel)jPanelGenCentercomponents[0];
                      // Child 0 of the business activity box is the selector panel, and its child
                      // 1 is the combo box. Index 0 means activities are picked from the coded
                      // table (the Kad panel); any other index means free-text descriptions (the
                      // Free panel).
                      Component[] jPanelSelectKADcomponents = jPanelSelectKAD.getComponents();
                      JComboBox jComboBoxSelectBAC = (JComboBox)jPanelSelectKADcomponents[1];
                      int selectedBAC = jComboBoxSelectBAC.getSelectedIndex();
                      if (selectedBAC==0)
                      {   
                          JPanel jPanelKAD = (JPanel)jPanelGenCentercomponents[Kad];
                          Component[] jPanelKADcomponents = jPanelKAD.getComponents();
                          JScrollPane jScrollPaneKAD = (JScrollPane)jPanelKADcomponents[0];
                          Component[] jScrollPaneKADcomponents = jScrollPaneKAD.getViewport().getComponents();
                          JTable jTableKAD =  (JTable)jScrollPaneKADcomponents[0];
                          // Whichever table the selector picks must have at least one row; both
                          // branches report the same noBAC message.
                          if (jTableKAD.getRowCount()==0)
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noBAC"),country)+ "\r\n";
                      } else {
                          JPanel jPanelFreeDesc = (JPanel)jPanelGenCentercomponents[Free];
                          Component[] jPanelFreecomponents = jPanelFreeDesc.getComponents();
                          JScrollPane jScrollPaneFree = (JScrollPane)jPanelFreecomponents[0];
                          Component[] jScrollPaneFreecomponents = jScrollPaneFree.getViewport().getComponents();
                          JTable jTableFree =  (JTable)jScrollPaneFreecomponents[0];
                          if (jTableFree.getRowCount()==0)
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noBAC"), country)+ "\r\n";
                          
                      }
                    
                    //3rd BOX :  Bank Account box ------------------------------------------------------------------
                    JPanel jPanelGenSouth = (JPanel)jpanelgenscomponents[2];
                    // Child positions 4, 7 and 9 of the bank box hold the owner name, IBAN and BIC
                    // fields.
                    Component[] jPanelGenSouthcomponents = jPanelGenSouth.getComponents();
                    JTextField OwnerName = (JTextField)jPanelGenSouthcomponents[4];
                    JTextField IBANField = (JTextField)jPanelGenSouthcomponents[7];
                    JTextField BIC = (JTextField)jPanelGenSouthcomponents[9];
                    
                    //check for empty required fields owner name,IBAN and BIC
                    if ( OwnerName.getText().isEmpty()|| IBANField.getText().isEmpty() || BIC.getText().isEmpty())
                           {
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.BancAccountEmptyFields"), country)+ "\r\n";
                         }
                    
                    if  (!OwnerName.getText().isEmpty()) {
                        String ownername = OwnerName.getText();
                          // The owner name may contain only unaccented Latin letters, digits,
                          // space and / - ? : ( ) . , ' +. For example "J. Smith-Jones" passes,
                          // while a name with an accented letter or "&" adds noValidOwnerName.
                          if (!ownername.matches("[A-Za-z0-9/\\-?:().,'+ ]*" ) )
                        {
                            //bad
                            String temp = MessageFormat.format(resourceMap.getString("checkmessages.noValidOwnerName"), country);
                            result+= temp+ "\r\n";
                            
                        }
                             
                    }
                    String IBANText = IBANField.getText();
                     if (!IBANField.getText().isEmpty())
                    {
                       try {
                           // A failed check digit and any exception while checking both add the
                           // same noValidIBAN message, so malformed text is reported once rather
                           // than breaking the loop.
                           if (!IBAN.isCheckDigitValid(IBANText)) {
                               result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidIBAN"), country)+ "\r\n";
                           }
                       } catch (Exception iban)
                       {
                           result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidIBAN"), country)+ "\r\n";
                       }   
                    }
                    
                    String BICText = BIC.getText();
                     if (!BIC.getText().isEmpty())
                     {  //bank account business id code check for format
                         // The BIC must be 6 uppercase letters, then 2 uppercase letters or
                         // digits, then optionally 3 more, giving 8 or 11 characters. "ABCDGR2A"
                         // passes; lowercase text or a 9-character code fails.
                         if (!BICText.matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3}){0,1}" ))
                                result+= MessageFormat.format(resourceMap.getString("checkmessages.noValidBIC"), country)+ "\r\n";
                     }
                    //4th BOX : Purchases and Imports box ----------------------------------------------------------
                    //get jTables and check rowcount 
                    //check each row with is relevant 
                    
                      JPanel jpanelReceipts = (JPanel)jpanel1components[1];
                      Component[] jpanelReceiptscomponents = jpanelReceipts.getComponents();
                      //Imports
                      JPanel jPanelImportsOverAll = (JPanel)jpanelReceiptscomponents[1];
                      Component[] jPanelImportsOverAllcomponents = jPanelImportsOverAll.getComponents();
                      JPanel jPanelImport = (JPanel)jPanelImportsOverAllcomponents[1];
                      Component[] jPanelImportcomponents = jPanelImport.getComponents();
                      JScrollPane jScrollPaneImport = (JScrollPane)jPanelImportcomponents[1];
                      Component[] jScrollPaneImportcomponents = jScrollPaneImport.getViewport().getComponents();
                      
                      JTable jTableImport =  (JTable)jScrollPaneImportcomponents[0];
                      if (jTableImport.getRowCount() > 0) {
                          for (int j = 0; j < jTableImport.getRowCount(); j++) {
                              // The import columns required here are 0, 1, 2, 3, 6, 9, 10, 12 and
                              // 15. Every cell must be non-null, since toString is called on each
                              // value.
                              if ( jTableImport.getValueAt(j, 0).toString().trim().isEmpty() || jTableImport.getValueAt(j, 1).toString().trim().isEmpty() || jTableImport.getValueAt(j, 2).toString().trim().isEmpty() || jTableImport.getValueAt(j, 3).toString().trim().isEmpty() || jTableImport.getValueAt(j, 6).toString().trim().isEmpty() || jTableImport.getValueAt(j, 9).toString().trim().isEmpty() || jTableImport.getValueAt(j, 10).toString().trim().isEmpty() || jTableImport.getValueAt(j, 12).toString().trim().isEmpty() || jTableImport.getValueAt(j, 15).toString().trim().isEmpty())
                              {
                                   // Rows are reported 1-based. The message is the row prefix, a
                                   // space, the row number, then the EmptyRow text and the
                                   // country-formatted EmptyRow1 text.
                                   result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.ImportsEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.ImportsEmptyRow1"), country)+ "\r\n";
                              }
                              //check Tels
                              if (!jTableImport.getValueAt(j, 7).toString().trim().isEmpty())
                              {
                                // Column 7 holds an optional telephone number, checked only when
                                // filled in.
                                if (!isPhoneNumberValid(jTableImport.getValueAt(j, 7).toString().trim()))
                                    result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";
                              }
                              //check dates in period
                                if (!jTableImport.getValueAt(j, 0).toString().trim().isEmpty())
                              {
                                  try
                                {
                                   // The column 0 date is parsed with df and tested against the
                                   // declared period. For imports a date that will not parse is
                                   // passed over silently, while purchases report it as out of
                                   // range.
                                   Date d = df.parse(jTableImport.getValueAt(j, 0).toString().trim());
                                   Calendar datePurCal = Calendar.getInstance();
                                   datePurCal.setTime(d);
                                   if (!Utils.inDateRange(datePurCal, datefromCal, datetoCal))
                                       result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                } catch (Exception nodate) 
                                {}
                              
                            }
                              //check prorata
                               if (!jTableImport.getValueAt(j, 14).toString().trim().isEmpty())
                              {
                                  try {
                                      // Column 14 holds the import prorata. A comma is changed to
                                      // a dot, so "12,5" reads as 12.5. The value must lie
                                      // strictly between 0 and 100: "0" and "100" fail, "99.9"
                                      // passes. Text that is not a number prints a stack trace and
                                      // adds the same WrongProrata message.
                                      double prorata = new Double(Utils.substituteString(jTableImport.getValueAt(j, 14).toString().trim(), ",", "."));
                                      if (prorata <= 0 || prorata >= 100) {
                                          result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                      }
                                  } catch (Exception noProrata)
                                  {
                                      noProrata.printStackTrace();
                                  result+= resourceMap.getString("checkmessages.ImportsEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country)+ "\r\n";
                                  }
                                  
                              }
                          }
                      }
                      //Purchases
                      JPanel jPanelPurchase = (JPanel)jpanelReceiptscomponents[0];
                      // The purchases table sits in the scroll pane at child 1 of the purchases
                      // box.
                      Component[] jPanelPurchasecomponents = jPanelPurchase.getComponents();
                      JScrollPane jScrollPanePurchase = (JScrollPane)jPanelPurchasecomponents[1];
                      Component[] jScrollPanePurchasecomponents = jScrollPanePurchase.getViewport().getComponents();
                      JTable jTablePurchases =  (JTable)jScrollPanePurchasecomponents[0];
                      if (jTablePurchases.getRowCount() >0)
                      {  
                          for (int j=0;j< jTablePurchases.getRowCount();j++)
                          {
                            // Only the exact text "1" in column 19 selects the branch that also
                            // requires column 10 and checks its VAT number. Any other value,
                            // including an empty cell, takes the simplified branch.
                            boolean Simplified=false;
                                //Check if issue is simplified or not (col 19)
                                if  (jTablePurchases.getValueAt(j, 19).toString().trim().equals("1"))
                                {
                                    //not simplified: required columns 0, 1, 2, 3, 6, 10, 11, 12, 14, 17
                                     Simplified=false;
                                    if (jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 1).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 2).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 3).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 6).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 11).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 12).toString().trim().isEmpty() ||   jTablePurchases.getValueAt(j, 14).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 17).toString().trim().isEmpty())
                                    {
                                         result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.PurchasesEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.PurchasesEmptyRow1"), country)+ "\r\n";
                                    }
                                    //check tel
                                    if (!jTablePurchases.getValueAt(j, 7).toString().trim().isEmpty())
                                    {
                                        if (!isPhoneNumberValid(jTablePurchases.getValueAt(j, 7).toString().trim()))
                                           result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";   
                                    }
                                    
                                    //validate VAT number unless its type starts with "Tax"
                                    if (!jTablePurchases.getValueAt(j, 10).toString().trim().isEmpty())
                                    {
                                        // The VAT number in column 10 is checked against the tab's
                                        // country code. The check is skipped when the column 9
                                        // type text begins with "Tax", and that test is
                                        // case-sensitive.
                                        String vatNumber =  jTablePurchases.getValueAt(j, 10).toString().trim();
                                        String vatType = "" + jTablePurchases.getValueAt(j, 9).toString().trim();
                                        if (!vatType.startsWith("Tax")) {
                                            int vatCheckResult=VatNumberValidator.checkVatNumber(country, vatNumber);
                                            if (vatCheckResult== 2)
                                                result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart")+ " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidPurAfm"), country)+ "\r\n";   
                                        }
                                    }
                                }
                                else
                                {
                                    //simplified: required columns 0, 1, 2, 3, 6, 11, 12, 14, 17
                                     Simplified=true;
                                    if (jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 1).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 2).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 3).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 6).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 11).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 12).toString().trim().isEmpty() ||   jTablePurchases.getValueAt(j, 14).toString().trim().isEmpty() || jTablePurchases.getValueAt(j, 17).toString().trim().isEmpty())
                                    {
                                         // The simplified branch puts the purchases row prefix
                                         // before the imports EmptyRow and EmptyRow1 message
                                         // texts.
                                         result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + resourceMap.getString("checkmessages.ImportsEmptyRow")+MessageFormat.format(resourceMap.getString("checkmessages.ImportsEmptyRow1"), country)+ "\r\n";
                                    }
                                    //check tel
                                    if (!jTablePurchases.getValueAt(j, 7).toString().trim().isEmpty())
                                    {
                                        if (!isPhoneNumberValid(jTablePurchases.getValueAt(j, 7).toString().trim()))
                                           result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.noValidTel"), country)+ "\r\n";   
                                    }
                                }
                              //check dates in period
                                if (!jTablePurchases.getValueAt(j, 0).toString().trim().isEmpty())
                              {
                                try {
                                    // Unlike imports, a purchase date that fails to parse is
                                    // reported with the same Datenotinrange message as a date
                                    // outside the period.
                                    Date d = df.parse(jTablePurchases.getValueAt(j, 0).toString().trim());
                                    Calendar datePurCal = Calendar.getInstance();
                                    datePurCal.setTime(d);
                                    if (!Utils.inDateRange(datePurCal, datefromCal, datetoCal)) {
                                        result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                    }
                                } catch (Exception nodate)
                                {
                                   result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.Datenotinrange"), country)+ "\r\n";   
                                }
                              
                            }
                              //check prorata
                               if (!jTablePurchases.getValueAt(j, 16).toString().trim().isEmpty())
                              {
                                  try {
                                      double prorata = new Double(Utils.substituteString(jTablePurchases.getValueAt(j, 16).toString().trim(), ",", "."));
                                      if (prorata <= 0 || prorata >= 100) {
                                          result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                      }
                                  } catch (Exception noProrata) {
                                      noProrata.printStackTrace();
                                      result+= resourceMap.getString("checkmessages.PurchasesEmptyRowStart") +  " " + (j+1) + MessageFormat.format(resourceMap.getString("checkmessages.WrongProrata"), country) + "\r\n";
                                  }
                              }
                          }
                      }
                      
                    // Each tab needs at least one row in purchases or imports; when both tables
                    // are empty a single message is added for that tab.
                    if (jTablePurchases.getRowCount() == 0 && jTableImport.getRowCount() == 0)
                      {
                        result+= MessageFormat.format(resourceMap.getString("checkmessages.PurchasesAndImportsEmpty"),country)+ "\r\n";
                      }
                    
                    //5th BOX : Supporting Documents box ----------------------------------------------------------
                    //get jTables and check rowcount 
                         
                      //if the country's invoice copies preference is "yes", at least one document is required
                      //if it is "no", nothing is checked
                      CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(country);
                      // The tab's country code must be a key in COUNTRY_PREFERENCES. Preference
                      // "yes" requires at least one document, "no" skips this block, and any other
                      // value enters the block without requiring documents.
                      boolean documentCopiesRerquired = countryPreferences.getInvoiceCopies().equals("yes");
                      
                      if (!countryPreferences.getInvoiceCopies().equals("no")) {
                          JPanel jpanelDocs = (JPanel)jpanel1components[2];
                          Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                          JScrollPane jScrollPaneDocs = (JScrollPane)jpanelDocscomponents[0];
                          Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                          JTable jTableDocs =  (JTable)jScrollPaneDocscomponents[0];
                          if (documentCopiesRerquired && jTableDocs.getRowCount() <= 0) {
                              String temp = MessageFormat.format(resourceMap.getString("checkmessages.DocsRequired"), country);
                              result+= temp+ "\r\n";
                          }
                      }
                      //CHECK DOCUMENT ONLY ONE ZIP FILE
                   
                     JPanel jpanelDocs = (JPanel)jpanel1components[2];
                      Component[] jpanelDocscomponents = jpanelDocs.getComponents();
                      JScrollPane jScrollPaneDocs = (JScrollPane)jpanelDocscomponents[0];
                      Component[] jScrollPaneDocscomponents = jScrollPaneDocs.getViewport().getComponents();
                      
                      JTable jTableDocs =  (JTable)jScrollPaneDocscomponents[0];
                      int zipNo=0;
                      for (int docs=0;docs<jTableDocs.getRowCount();docs++)
                      {
                          String filename = jTableDocs.getValueAt(docs ,0).toString().trim();
                          // Only file names ending in lowercase ".zip" are counted, so "scan.ZIP"
                          // is not counted as a zip.
                          if (filename.endsWith(".zip"))
                          {
                              zipNo++;
                          }
                      }
                      // Two or more zips add MultipleZips. One zip together with any other
                      // document, for example a zip and a pdf, adds the same message. One zip on
                      // its own, or any number of non-zip files, passes.
                      if (zipNo > 1) {
                          String temp = MessageFormat.format(resourceMap.getString("checkmessages.MultipleZips"), country);
                          result+= temp+ "\r\n";
                      } else
                      {   //a zip file must be the only document
                          if (zipNo>0 && jTableDocs.getRowCount()>1) {
                              String temp = MessageFormat.format(resourceMap.getString("checkmessages.MultipleZips"), country);
                              result+= temp+ "\r\n";
                          }
                      }
           }
           // Messages come in a fixed order: the form-wide checks first, then each tab in tab
           // order with its checks in box order.
           return result;
    }

}
