/*
 * Swing dialog that lets the user enter or edit one purchase record and hands it over through the
 * static GsisVatView.PurchasesVector. Field initializers and the constructor read the country, the
 * subcode flag and the edit mode from GsisVatView statics, so these must be set before the dialog
 * is built, as main() does. The constructor fills the goods-code and subcode lists for that
 * country and, in edit mode, unpacks the shared vector, including its packed goods string, into
 * the fields and the goods table. AddGoods, SaveGoods and Delete edit the table, while focus
 * handlers swap each row's combo models and allow a free description and language only for goods
 * code 10. OKPressed checks the fields in a fixed order and rebuilds the vector as twenty strings
 * whose positions mirror the load order. It disposes the dialog only when every check passes; a
 * failed check leaves the vector empty and the dialog open.
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.TextFieldMaxCharDocument;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.util.VatNumberValidator;
import gr.alranix.vat.vatref.ver2009.util.ClassesPair;
import gr.alranix.vat.vatref.ver2009.util.SubmissionUtilities;

import gsis.utils.ValueField;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.NumberFormatter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Vat Form for purchases
 * 
 */
public class GsisVatPurchases extends javax.swing.JDialog {

    /**
     * Goods table model. With subcodes it has four columns (goods code, subcode, free description,
     * language); without them it has three, and every later column index shifts down by one.
     * OKPressed packs its rows into index 11 of the shared vector, and the constructor unpacks
     * them back in edit mode.
     */
    public DefaultTableModel modelGoods;
       
    /**
     * Labels for jComboBoxTypeOfID, filled before initComponents builds the combo from this array.
     * Index 0 is the type that OKPressed checks with VatNumberValidator outside the simplified
     * case and that limits the ID field to 12 characters; index 1 allows 20 characters and is
     * stored unchecked.
     */
    public String modelTypeOfID[]=new String[2];

    /**
     * Cell editor for column 0; its model is GoodsCodes, the labels of the country's main codes.
     */
    JComboBox jComboBoxGoodsCode = new JComboBox(); //----- define a comboBox to put into a cell      
    /**
     * Cell editor for the subcode column, used only when subcodes is true;
     * jComboBoxGoodsSubCodeFocusGained swaps its model to the list matching the row's goods code.
     */
    JComboBox jComboBoxGoodsSubCode = new JComboBox(); 
    /**
     * Cell editor for the language column; jComboBoxLanguageFocusGained gives it the full language
     * list only on rows with goods code 10, and a single empty entry on any other row.
     */
    JComboBox jComboBoxLanguage = new JComboBox();
    /**
     * Cell editor for the free description column; jTextFieldFreeDescriptionFocusGained makes it
     * editable only on rows with goods code 10.
     */
    JTextField jTextFieldFreeDescription = new JTextField();
   
    /**
     * Resource bundle for this dialog, used for labels and for every message box; initComponents
     * looks up the same map into a local variable of its own.
     */
    ResourceMap resourceMap;
    
    /**
     * Set true whenever AddGoods runs, including when it refuses a row, and set false again by a
     * successful SaveGoods. While it is true and the table holds at least one row, AddGoods
     * refuses to add another, so rows are added one at a time with a save in between.
     */
    public boolean hasChangedGoods = false;
    
    /**
     * Default-locale SHORT date format shared by the picker display, the parse of vector index 0
     * on load and the format written on OK, so a stored date can be read back only under a locale
     * with the same pattern.
     */
    DateFormat df = DateFormat.getDateInstance(
                        DateFormat.SHORT);
    
    /**
     * Two-decimal format rebuilt by ValueFieldFocusLost on each use.
     */
    private NumberFormat decimalFormat;
    
    /**
     * Labels of the main goods codes offered for this country, in ascending code order; the array
     * is sized to the country's main-code list.
     */
    String[] GoodsCodes;
    /**
     * Labels of jComboBoxSimplified; OKPressed compares the selected text with the Simplified.1
     * resource, so index 0 is the non-simplified choice and index 1 the simplified one.
     */
    String[] Simplified = new String[2];
    /**
     * Two-letter country code captured when the dialog is built; main() derives it from the last
     * two characters of countrySelected. It picks the subcode lists, decides whether the ID type
     * may change, selects the currencies and chooses the rules for the VAT check.
     */
    String country = GsisVatView.countrySelectedForPurchases;
    /**
     * Full country text, used only to preselect jComboBoxCountry.
     */
    String countryFull = GsisVatView.countrySelected;
 
    /**
     * GoodsSubcodes1 to GoodsSubcodes10 each start with an empty entry and then hold the labels of
     * the subcodes whose key begins with that main code and a dot; the subcode editor shows the
     * list matching the row's goods code.
     */
    public ArrayList <String> GoodsSubcodes1 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes2 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes3 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes4 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes5 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes6 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes7 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes8 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes9 = new ArrayList ();
    public ArrayList <String> GoodsSubcodes10 = new ArrayList ();
    
    /**
     * Sizes of the ten subcode lists after filling, the leading empty entry included; three
     * subcodes under code 1 give subcodeLength[0] = 4. They stay 0 when subcodes is false.
     */
    public int[] subcodeLength = new int [10];
    
    /**
     * Captured once at construction; it decides the column count, the column index of each editor
     * and whether the packed goods string carries a subcode field.
     */
    boolean subcodes= GsisVatView.hasSubcodes;
       
     /**
     * Constructor
     */
        public GsisVatPurchases(java.awt.Frame parent, boolean modal) {        
                
        // The resource strings, the table model and the two label arrays are prepared before
        // initComponents because it builds jComboBoxSimplified, jComboBoxTypeOfID and the table
        // from them; reordering these steps would hand empty arrays or a null model to the
        // components.
        super(parent, modal);
        
       resourceMap=Application.getInstance(GsisVatApp.class).getContext().getResourceMap(GsisVatPurchases.class);
      
       
       Simplified[0]=resourceMap.getString("Simplified.1");
       Simplified[1]=resourceMap.getString("Simplified.2");
      
      //--------------modelGoods----- define the table model with vector of vector for data 
        modelGoods = new DefaultTableModel() ;
        // The subcode header (col2) appears only when subcodes is true, which is why every later
        // lookup of the description and language columns picks its index from the same flag.
        if (subcodes)
            modelGoods.setColumnIdentifiers(new String[] { resourceMap.getString("modelGoods.col1"),resourceMap.getString("modelGoods.col2"),resourceMap.getString("modelGoods.col3"),resourceMap.getString("modelGoods.col4") });
        else
            modelGoods.setColumnIdentifiers(new String[] { resourceMap.getString("modelGoods.col1"),resourceMap.getString("modelGoods.col3"),resourceMap.getString("modelGoods.col4") });
           
           
        modelTypeOfID[0]=resourceMap.getString("jComboBoxTypeOfID.1");
        modelTypeOfID[1]=resourceMap.getString("jComboBoxTypeOfID.2");
     
     
      initComponents();
      
      // Both documents are replaced after initComponents; any text initComponents set into the old
      // documents is not carried across, and the ID field starts with the 12-character limit of
      // type index 0.
      jTextFieldReferenceNumber.setDocument(new TextFieldMaxCharDocument(100));
      jTextFieldID.setDocument(new TextFieldMaxCharDocument(12));
        
       int k=0;
       
       // The first list holds the country's main codes as decimal text ("1", "3"), matched below
       // against ""+(i+1); the second holds subcode keys that begin with the main code and a dot,
       // such as "1.2", which decides the list each one joins.
       ClassesPair<List<String>,List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(country);

       List<String> mainCodesList = codesLists.getFirstClass();
       List<String> subCodesList = codesLists.getSecondClass();

        // Only for DE may the user pick the ID type; for any other country the combo stays at
        // index 0, the type that OKPressed validates as a VAT number outside the simplified case.
        if (!country.equals("DE") ) 
            jComboBoxTypeOfID.setEnabled(false);
     
        // Single selection because SaveGoods, Delete and the focus handlers act on getSelectedRow
        // alone.
        jTableGoodsDescription.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // With this JTable client property, a cell edit is committed when the editor loses focus,
        // so a click on OK or Save stores the value being typed into modelGoods before the action
        // reads it.
        jTableGoodsDescription.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
 
        //------------------------------------------------------------------------
        //-----get goods codes depending on country from mainCodesList
        //------------------------------------------------------------------------
        int length = new Integer (resourceMap.getString("GoodsCodes.length"));
        // length is how many GoodsCodes.n labels the resources define, length2 how many main codes
        // the country has. The loop keeps label n only when the country lists n: with length 10
        // and codes "1", "3", "10", GoodsCodes becomes labels 1, 3 and 10 at indexes 0 to 2. A
        // listed number above length leaves its slot null.
        int length2 = mainCodesList.size();
        String c;
        
       
                 
        GoodsCodes = new String [length2];
        k=0;
        for (int i=0;i<length;i++) {
            if ( mainCodesList.contains(""+ (i+1)) ) {
                c=resourceMap.getString("GoodsCodes."+(i+1));
                GoodsCodes[k]=c;
                k++;
            }
            
        }
            
        //-------------------------------------------------------------------
        //-----------Subcodes
        //-------------------------------------------------------------------
       
        if (subcodes) {
                        
            // The empty first entry lets a row keep no subcode; OKPressed then writes an empty
            // subcode field for it.
            GoodsSubcodes1.add("");
            GoodsSubcodes2.add("");
            GoodsSubcodes3.add("");
            GoodsSubcodes4.add("");
            GoodsSubcodes5.add("");
            GoodsSubcodes6.add("");
            GoodsSubcodes7.add("");
            GoodsSubcodes8.add("");
            GoodsSubcodes9.add("");
            GoodsSubcodes10.add("");
            
            
            // Only the pass with i == 0 fills anything, and it happens only when length2 is at
            // least 1; a country with no main codes leaves all ten lists holding just the empty
            // entry.
            for (int i=0;i<length2;i++) {
               if ( i == 0 || mainCodesList.contains(""+ (i+1)) ) {
                   k=0;
                   for (int j=0;j<subCodesList.size();j++) {
                       if (subCodesList.get(j).toString().startsWith((i+1)+".")) {
                           k++;
                       }
                    }
                   int temp=i+1;

                   // All ten lists are filled in the single pass made for code 1, which runs even when
                   // the country has no code 1. Each subcode goes to the list of the main code
                   // before its "." prefix.
                   if (temp==1) {
                       for (int j=0;j<subCodesList.size();j++) {
                           if (subCodesList.get(j).toString().startsWith("1.")) { 
                               // The trimmed key is looked up in GsisVatApp.GoodsSubcodesHash; a
                               // key absent from the map becomes the text "null" through the
                               // string concatenation.
                               GoodsSubcodes1.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("2.")) { 
                               GoodsSubcodes2.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("3.")) { 
                               GoodsSubcodes3.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("4.")) { 
                               GoodsSubcodes4.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("5.")) { 
                               GoodsSubcodes5.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("6.")) { 
                               GoodsSubcodes6.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("7.")) { 
                               GoodsSubcodes7.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("8.")) { 
                               GoodsSubcodes8.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           if (subCodesList.get(j).toString().startsWith("9.")) { 
                               GoodsSubcodes9.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }
                           // A key such as "10.1" does not start with "1." because its second
                           // character is "0", so code 10's subcodes land only in list 10.
                           if (subCodesList.get(j).toString().startsWith("10.")) { 
                               GoodsSubcodes10.add(""+GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                           }

                       }
                   }
               }
            }
            // Taken after filling, so each size counts the leading empty entry.
            subcodeLength[0]=GoodsSubcodes1.size();
            subcodeLength[1]=GoodsSubcodes2.size();
            subcodeLength[2]=GoodsSubcodes3.size();
            subcodeLength[3]=GoodsSubcodes4.size();
            subcodeLength[4]=GoodsSubcodes5.size();
            subcodeLength[5]=GoodsSubcodes6.size();
            subcodeLength[6]=GoodsSubcodes7.size();
            subcodeLength[7]=GoodsSubcodes8.size();
            subcodeLength[8]=GoodsSubcodes9.size();
            subcodeLength[9]=GoodsSubcodes10.size();
            
         }
        
        //-----------------------------------------------------------------
        jComboBoxGoodsCode.setModel(new javax.swing.DefaultComboBoxModel(GoodsCodes ));
        jComboBoxGoodsCode.setName("jComboBoxGoodsCode");
        
         jComboBoxGoodsSubCode.setName("jComboBoxGoodsSubCode");
          // The subcode list depends on the row's goods code, so it is rebuilt each time the
          // editor gains focus rather than once here.
          jComboBoxGoodsSubCode.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent evt) {
                    jComboBoxGoodsSubCodeFocusGained(evt);
                }
            });
          
       //--- create a column from tableGoods
        TableColumn col = jTableGoodsDescription.getColumnModel().getColumn(0);
        //--- insert the JComboBox as an Editor in column 1
        col.setCellEditor(new DefaultCellEditor(jComboBoxGoodsCode));
        // Column 0 always holds the goods code, in both the three- and four-column layouts.
        col.setPreferredWidth(25);
        
        // The subcode editor is installed only when the subcode column exists; without it column 1
        // is the free description.
        if (subcodes) {
            col = jTableGoodsDescription.getColumnModel().getColumn(1);
            col.setCellEditor(new DefaultCellEditor(jComboBoxGoodsSubCode));
            col.setPreferredWidth(25);
        }
        
        // Starts with every language; jComboBoxLanguageFocusGained replaces this model per row
        // before the user picks.
        jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(GsisVatView.CountryLanguages));
        jComboBoxLanguage.setName("jComboBoxLanguage"); 
         jComboBoxLanguage.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent evt) {
                    jComboBoxLanguageFocusGained(evt);
                }
            });
         
        
        jTableGoodsDescription.setRowHeight(30);
        jTextFieldFreeDescription.setName("jTextFieldFreeDescription");
        jTextFieldFreeDescription.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldFreeDescriptionFocusGained(evt);
            }
           });

        // The free description column is 2 with subcodes and 1 without.
        if (subcodes)
            col = jTableGoodsDescription.getColumnModel().getColumn(2);
        else
            col = jTableGoodsDescription.getColumnModel().getColumn(1);            
        col.setCellEditor(new DefaultCellEditor(jTextFieldFreeDescription));

        // The language column is the last one: 3 with subcodes, 2 without.
        if (subcodes)
            col = jTableGoodsDescription.getColumnModel().getColumn(3);
        else
            col = jTableGoodsDescription.getColumnModel().getColumn(2);

        col.setCellEditor(new DefaultCellEditor(jComboBoxLanguage));

        String[] countries = GsisVatApp.countriesGlobal;
        // countries refers to GsisVatApp.countriesGlobal itself, so the sort reorders the shared
        // array for every later reader, not a copy.
        Arrays.sort(countries);
        for (int i = 0; i< countries.length; i++){
            jComboBoxCountry.addItem(countries[i]);
        }
        // Index 0 is the fallback: JComboBox.setSelectedItem leaves the selection unchanged when
        // countryFull is not among the items, as the combo is not editable.
        jComboBoxCountry.setSelectedIndex(0);
        jComboBoxCountry.setSelectedItem(countryFull);
        jComboBoxCountry.setEnabled(false);
        
        //---------------------------------------------------------------------------
        String [] curr = GsisVatApp.CurrenciesEUGlobal;
        
        for (int i=0; i< curr.length; i++) {
            jComboBoxCurrency.addItem(curr[i]);
         }
        // Index 4, the fifth currency, is the default. euroCurHash holds a 1-based position for
        // countries it knows, so a stored "3" selects index 2. The combo is then disabled, so the
        // user cannot change it.
        jComboBoxCurrency.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position=new Integer (GsisVatApp.euroCurHash.get(country).toString());
            jComboBoxCurrency.setSelectedIndex(position-1);
        }
        jComboBoxCurrency.setEnabled(false);
   
        // Same default and country lookup as jComboBoxCurrency, for the VAT amount currency.
        for (int i=0; i< curr.length; i++) {
            jComboBoxCurrency1.addItem(curr[i]);
         }
        jComboBoxCurrency1.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position=new Integer (GsisVatApp.euroCurHash.get(country).toString());
            jComboBoxCurrency1.setSelectedIndex(position-1);
        }
        jComboBoxCurrency1.setEnabled(false);

        // Same default and country lookup again, for the deducted VAT currency.
        for (int i=0; i< curr.length; i++) {
            jComboBoxCurrencyDed.addItem(curr[i]);
         }
        jComboBoxCurrencyDed.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position=new Integer (GsisVatApp.euroCurHash.get(country).toString());
            jComboBoxCurrencyDed.setSelectedIndex(position-1);
        }
        jComboBoxCurrencyDed.setEnabled(false);
        Date d=new Date();
        // The picker's link shows today's date; the "{0}" placeholder in the appended pattern
        // receives the date.
        jXDatePicker1.setLinkDay(d, resourceMap.getString("DateFrom.daylink")+" {0}" );
        

    
          // Edit mode: PurchasesVector holds a stored record in the layout OKPressed writes, date
          // at 0, reference 1, first name 2, last name 3, street 4, post code 5, city 6, phone 7,
          // country 8, ID type 9, ID 10, goods 11, taxable amount 12 with currency 13, VAT amount
          // 14 with currency 15, pro rata 16, deducted VAT 17 with currency 18 and the simplified
          // flag 19.
          if (!GsisVatView.insertTablePurchases) {
             // Flag "0" selects index 1 (simplified) and any other value index 0, the inverse of
             // the "1"/"0" OKPressed writes for Simplified.1.
             String SimplifiedInvoice=GsisVatView.PurchasesVector.get(19).toString();
              
            if (SimplifiedInvoice.trim().equals("0")) {
               jComboBoxSimplified.setSelectedIndex(1);    
            }  else {
               jComboBoxSimplified.setSelectedIndex(0);   
            }
	   
            // The date was written with df, so it is parsed with df; text that does not parse
            // falls back to today and the message is printed.
            try {
                jXDatePicker1.setDate(df.parse(GsisVatView.PurchasesVector.get(0).toString()));
            } 
            catch (Exception dateEx) {
                jXDatePicker1.setDate(new Date());
                System.out.println("dateEx="+dateEx.getMessage());
            }
            
            jTextFieldReferenceNumber.setText(GsisVatView.PurchasesVector.get(1).toString());
            jTextFieldFirstName.setText(GsisVatView.PurchasesVector.get(2).toString());
            jTextFieldLastName.setText(GsisVatView.PurchasesVector.get(3).toString());
            jTextFieldStreetNo.setText(GsisVatView.PurchasesVector.get(4).toString());
            jTextFieldPostCode.setText(GsisVatView.PurchasesVector.get(5).toString());
            jTextFieldCity.setText(GsisVatView.PurchasesVector.get(6).toString());
            jTextField1.setText(GsisVatView.PurchasesVector.get(7).toString());
            // The country combo is disabled, but a programmatic selection still works; a stored
            // value not among the items leaves the current selection.
            jComboBoxCountry.setSelectedItem(GsisVatView.PurchasesVector.get(8));
            
            // The type must be restored before the ID text: the selection fires
            // jComboBoxTypeOfIDItemStateChanged, which installs a new document on jTextFieldID,
            // and text set earlier would stay in the discarded document.
            jComboBoxTypeOfID.setSelectedItem(GsisVatView.PurchasesVector.get(9));
                  
            jTextFieldID.setText(GsisVatView.PurchasesVector.get(10).toString());
           
            //Goods 
            String GoodDesc ="",ShortDesc="";

            // Rows are joined by " || " and fields by "~", as goods code~[subcode~]free
            // description~language; without subcodes, "<html>3~~ || <html>10~Parts~EN" holds a
            // code 3 row with empty fields and a code 10 row with description Parts and language
            // EN.
            GoodDesc=GsisVatView.PurchasesVector.get(11).toString();

            // An empty or blank goods string adds no rows.
            if (GoodDesc.trim().length() > 0 )  {

                Vector newRow= new Vector();
                // Each pass consumes one row that ends in " || "; the last row has no separator
                // after it, because OKPressed strips the final one, so it is parsed separately
                // after the loop.
                while (GoodDesc.indexOf(" || ") >= 0 ) {
                    newRow= new Vector();

                    // goods code

                     ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                     // The stored code keeps its "<html>" prefix, e.g. "<html>3", and is matched
                     // to the label starting with that text and "-"; the dash stops "<html>1" from
                     // matching code 10's label. With no match the bare code text is shown.
                     String description= ShortDesc;
                     for (int i=0; i< GoodsCodes.length; i++){
                            if (GoodsCodes[i].startsWith(ShortDesc+"-")) {
                                 description=GoodsCodes[i]; 
                                 break;
                            }
                     }

                     newRow.add(description);

                     if (subcodes) {
                            // Skips past the goods code and its "~" so the subcode field starts
                            // the remaining text.
                            GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());


                            // subcode
                            ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                            // The stored subcode key, e.g. "1.2", is matched to the
                            // GsisVatApp.GoodsSubcodes label starting with the key and a space, so
                            // "1.2" does not match "1.21 ..."; with no match the bare key is
                            // shown.
                            description= ShortDesc;
                            for (int i=0; i<  GsisVatApp.GoodsSubcodes.length; i++){
                                   if (GsisVatApp.GoodsSubcodes[i].startsWith(ShortDesc+" ")) {
                                        description=GsisVatApp.GoodsSubcodes[i]; 
                                        break;
                                   }
                            }
                            newRow.add(description);
                     }

                    // free description
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());
                    // Text up to the next "~" is the free description, empty for rows other than
                    // code 10.
                    ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                    newRow.add(ShortDesc);

                    // language
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());
                    // The language runs up to the row separator, not to a "~".
                    ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf(" || "));
                    newRow.add(ShortDesc);

                    // Adding 4 steps over the four characters of " || ", leaving the next row at
                    // the start.
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ")+4,GoodDesc.length());
                    modelGoods.addRow(newRow);

                }

                // The final row follows the same field order as the loop body, except that its
                // language runs to the end of the string.
                newRow= new Vector();

                // goods code
                ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                String description= ShortDesc;
                for (int i=0; i< GoodsCodes.length; i++){
                    if (GoodsCodes[i].startsWith(ShortDesc+"-")) {
                         description=GoodsCodes[i]; 
                         break;
                    }
                }
                newRow.add(description);    

                if (subcodes) {
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());

                    // subcode
                    ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                    description= ShortDesc;
                    for (int i=0; i<  GsisVatApp.GoodsSubcodes.length; i++){
                           if (GsisVatApp.GoodsSubcodes[i].startsWith(ShortDesc+" ")) {
                                description=GsisVatApp.GoodsSubcodes[i]; 
                                break;
                           }
                    }
                    newRow.add(description);
                }

                // free description
                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());
                ShortDesc = GoodDesc.substring(0,GoodDesc.indexOf("~"));
                newRow.add(ShortDesc);

                // language 
                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~")+1,GoodDesc.length());
                // Nothing follows the last language, so the whole remainder is taken.
                ShortDesc = GoodDesc;
                newRow.add(ShortDesc);

                modelGoods.addRow(newRow);
            }
            // The amounts and currencies go back in their vector order; the disabled currency
            // combos still accept the stored selection.
            jTextFieldTaxableAmount.setText(GsisVatView.PurchasesVector.get(12).toString());

            jComboBoxCurrency.setSelectedItem(GsisVatView.PurchasesVector.get(13));

            jTextFieldVatAmount.setText(GsisVatView.PurchasesVector.get(14).toString());

            jComboBoxCurrency1.setSelectedItem(GsisVatView.PurchasesVector.get(15));

            jTextFieldProRata.setText(GsisVatView.PurchasesVector.get(16).toString());

            jTextFieldDedVatAmount.setText(GsisVatView.PurchasesVector.get(17).toString());

            jComboBoxCurrencyDed.setSelectedItem(GsisVatView.PurchasesVector.get(18));
        }

    }

   
    private void initComponents() {
        jPanelButtons = new JPanel();
        jButtonOK = new JButton();
        jButton1 = new JButton();
        jPanelPurchase = new JPanel();
        jPanelDateSupplier = new JPanel();
        jXDatePicker1 = new JXDatePicker();
        jLabelIssuingDate = new JLabel();
        jPanelEUSupplier = new JPanel();
        jLabelFirstName = new JLabel();
        jTextFieldFirstName = new JTextField();
        jLabelLastName = new JLabel();
        jTextFieldLastName = new JTextField();
        jLabelStreetNo = new JLabel();
        jTextFieldStreetNo = new JTextField();
        jLabelPostCode = new JLabel();
        jTextFieldPostCode = new JTextField();
        jLabelCity = new JLabel();
        jTextFieldCity = new JTextField();
        jLabelTel = new JLabel();
        jTextField1 = new JTextField();
        jLabelCountry = new JLabel();
        jComboBoxCountry = new javax.swing.JComboBox<String>();
        jLabelID = new JLabel();
        jComboBoxTypeOfID = new javax.swing.JComboBox<String>();
        jTextFieldID = new JTextField();
        jLabelReferenceNumber = new javax.swing.JLabel();
        jTextFieldReferenceNumber = new javax.swing.JTextField();
        jComboBoxSimplified = new javax.swing.JComboBox<String>();
        jPanelDeduction = new JPanel();
        jLabelProRata = new JLabel();
        // The four amount fields are ValueField instances; each gets the same focus-lost
        // formatting below.
        jTextFieldProRata = new ValueField();
        jLabelDedVatAmount = new JLabel();
        jTextFieldDedVatAmount = new ValueField();
        jLabelCurrency2 = new JLabel();
        jComboBoxCurrencyDed = new javax.swing.JComboBox<String>();
        jPanelGoodsTransaction = new JPanel();
        jPanelTransaction = new JPanel();
        jLabelTaxableAmount = new JLabel();
        jLabelCurrency = new JLabel();
        jComboBoxCurrency = new javax.swing.JComboBox<String>();
        jTextFieldTaxableAmount = new ValueField();
        jLabelVatAmount = new JLabel();
        jTextFieldVatAmount = new ValueField();
        jLabelCurrency1 = new JLabel();
        jComboBoxCurrency1 = new javax.swing.JComboBox<String>();
        jPanelGoods = new JPanel();
        jPanelPurchaseButtons = new JPanel();
        jButtonAdd = new JButton();
        jButtonSave = new JButton();
        jButtonDel = new JButton();
        jScrollPane1 = new JScrollPane();
        jTableGoodsDescription = new JTable();

        // Closing the window disposes the dialog without touching PurchasesVector, the same as
        // CancelPressed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
         org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(gr.alranix.vat.desktop.GsisVatApp.class).getContext().getResourceMap(GsisVatPurchases.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        jPanelButtons.setBackground(resourceMap.getColor("jPanelButtons.background")); // NOI18N
        jPanelButtons.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelButtons.setName("jPanelButtons"); // NOI18N
        jPanelButtons.setPreferredSize(new java.awt.Dimension(579, 54));

         // The Swing Application Framework maps each key to the method of this class annotated
         // @Action with that name (OKPressed, CancelPressed, AddGoods, SaveGoods, Delete), so
         // renaming one of those methods leaves its button without an action.
         ActionMap actionMap = org.jdesktop.application.Application.getInstance(gr.alranix.vat.desktop.GsisVatApp.class).getContext().getActionMap(GsisVatPurchases.class, this);
        jButtonOK.setAction(actionMap.get("OKPressed")); // NOI18N
        // The text set after the action replaces the action's own text on the button.
        jButtonOK.setText(resourceMap.getString("jButtonOK.text")); // NOI18N
        jButtonOK.setName("jButtonOK"); // NOI18N

        jButton1.setAction(actionMap.get("CancelPressed")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N

        GroupLayout jPanelButtonsLayout = new GroupLayout(jPanelButtons);
        jPanelButtons.setLayout(jPanelButtonsLayout);
        jPanelButtonsLayout.setHorizontalGroup(
            jPanelButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelButtonsLayout.createSequentialGroup()
                .addContainerGap(467, Short.MAX_VALUE)
                .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(jButton1)
                .addGap(31, 31, 31))
        );
        jPanelButtonsLayout.setVerticalGroup(
            jPanelButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelButtonsLayout.createSequentialGroup()
                .addGroup(jPanelButtonsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        jPanelPurchase.setBackground(resourceMap.getColor("jPanelPurchase.background")); // NOI18N
        jPanelPurchase.setName("jPanelPurchase"); // NOI18N
        jPanelPurchase.setLayout(new BorderLayout(0, 13));

        jPanelDateSupplier.setName("jPanelDateSupplier"); // NOI18N

        // The picker displays and parses with the same df that the constructor and OKPressed use
        // for the stored date.
        jXDatePicker1.setFormats(new DateFormat[] {df});
        jXDatePicker1.setName("jXDatePicker1"); // NOI18N

        jLabelIssuingDate.setText(resourceMap.getString("jLabelIssuingDate.text")); // NOI18N
        jLabelIssuingDate.setName("jLabelIssuingDate"); // NOI18N

        jPanelEUSupplier.setBackground(resourceMap.getColor("jPanelEUSupplier.background")); // NOI18N
        jPanelEUSupplier.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelEUSupplier.border.title"))); // NOI18N
        jPanelEUSupplier.setName("jPanelEUSupplier"); // NOI18N
        jPanelEUSupplier.setPreferredSize(new java.awt.Dimension(675, 133));

        jLabelFirstName.setText(resourceMap.getString("jLabelFirstName.text")); // NOI18N
        jLabelFirstName.setName("jLabelFirstName"); // NOI18N

        jTextFieldFirstName.setText(resourceMap.getString("jTextFieldFirstName.text")); // NOI18N
        jTextFieldFirstName.setName("jTextFieldFirstName"); // NOI18N

        jLabelLastName.setText(resourceMap.getString("jLabelLastName.text")); // NOI18N
        jLabelLastName.setName("jLabelLastName"); // NOI18N

        jTextFieldLastName.setText(resourceMap.getString("jTextFieldLastName.text")); // NOI18N
        jTextFieldLastName.setName("jTextFieldLastName"); // NOI18N

        jLabelStreetNo.setText(resourceMap.getString("jLabelStreetNo.text")); // NOI18N
        jLabelStreetNo.setName("jLabelStreetNo"); // NOI18N

        jTextFieldStreetNo.setText(resourceMap.getString("jTextFieldStreetNo.text")); // NOI18N
        jTextFieldStreetNo.setName("jTextFieldStreetNo"); // NOI18N

        jLabelPostCode.setText(resourceMap.getString("jLabelPostCode.text")); // NOI18N
        jLabelPostCode.setName("jLabelPostCode"); // NOI18N

        jTextFieldPostCode.setText(resourceMap.getString("jTextFieldPostCode.text")); // NOI18N
        jTextFieldPostCode.setName("jTextFieldPostCode"); // NOI18N

        jLabelCity.setText(resourceMap.getString("jLabelCity.text")); // NOI18N
        jLabelCity.setName("jLabelCity"); // NOI18N

        jTextFieldCity.setText(resourceMap.getString("jTextFieldCity.text")); // NOI18N
        jTextFieldCity.setName("jTextFieldCity"); // NOI18N

        jLabelTel.setText(resourceMap.getString("jLabelTel.text")); // NOI18N
        jLabelTel.setName("jLabelTel"); // NOI18N

        jTextField1.setText(resourceMap.getString("jTextField1.text")); // NOI18N
        jTextField1.setName("jTextField1"); // NOI18N
        // The phone field accepts only digits and '+' typed at the keyboard.
        jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextField1KeyTyped(evt);
            }
        });

        jLabelCountry.setText(resourceMap.getString("jLabelCountry.text")); // NOI18N
        jLabelCountry.setName("jLabelCountry"); // NOI18N

        jComboBoxCountry.setName("jComboBoxCountry"); // NOI18N

        jLabelID.setText(resourceMap.getString("jLabelID.text")); // NOI18N
        jLabelID.setName("jLabelID"); // NOI18N

        // The model is built from modelTypeOfID, which the constructor fills before calling this
        // method.
        jComboBoxTypeOfID.setModel(new javax.swing.DefaultComboBoxModel<String>(modelTypeOfID ));
        jComboBoxTypeOfID.setName("jComboBoxTypeOfID"); // NOI18N
        // Any change of ID type, including the programmatic selection made in edit mode, resets
        // the ID field's length limit.
        jComboBoxTypeOfID.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTypeOfIDItemStateChanged(evt);
            }
        });

        jTextFieldID.setText(resourceMap.getString("jTextFieldID.text")); // NOI18N
        jTextFieldID.setName("jTextFieldID"); // NOI18N

        GroupLayout jPanelEUSupplierLayout = new GroupLayout(jPanelEUSupplier);
        jPanelEUSupplier.setLayout(jPanelEUSupplierLayout);
        jPanelEUSupplierLayout.setHorizontalGroup(
            jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                        .addComponent(jLabelFirstName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldFirstName, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelLastName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldLastName, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                        .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanelEUSupplierLayout.createSequentialGroup()
                                .addComponent(jLabelStreetNo)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldStreetNo, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelPostCode)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldPostCode, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanelEUSupplierLayout.createSequentialGroup()
                                .addComponent(jLabelTel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabelCountry)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboBoxCountry, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelCity)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldCity, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                        .addComponent(jLabelID)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxTypeOfID, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldID, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(54, Short.MAX_VALUE))
        );
        jPanelEUSupplierLayout.setVerticalGroup(
            jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFirstName)
                    .addComponent(jTextFieldFirstName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelLastName)
                    .addComponent(jTextFieldLastName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStreetNo)
                    .addComponent(jTextFieldStreetNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPostCode)
                    .addComponent(jTextFieldPostCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCity)
                    .addComponent(jTextFieldCity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTel)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCountry)
                    .addComponent(jComboBoxCountry, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelID)
                    .addComponent(jComboBoxTypeOfID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabelReferenceNumber.setText(resourceMap.getString("jLabelReferenceNumber.text")); // NOI18N
        jLabelReferenceNumber.setName("jLabelReferenceNumber"); // NOI18N

        jTextFieldReferenceNumber.setText(resourceMap.getString("jTextFieldReferenceNumber.text")); // NOI18N
        jTextFieldReferenceNumber.setName("jTextFieldReferenceNumber"); // NOI18N

        // Built from Simplified, which the constructor fills before calling this method.
        jComboBoxSimplified.setModel(new javax.swing.DefaultComboBoxModel<String>(Simplified ));
        jComboBoxSimplified.setName("jComboBoxSimplified"); // NOI18N

        GroupLayout jPanelDateSupplierLayout = new GroupLayout(jPanelDateSupplier);
        jPanelDateSupplier.setLayout(jPanelDateSupplierLayout);
        jPanelDateSupplierLayout.setHorizontalGroup(
            jPanelDateSupplierLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelEUSupplier, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
            .addGroup(jPanelDateSupplierLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxSimplified, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelIssuingDate)
                .addGap(18, 18, 18)
                .addComponent(jXDatePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabelReferenceNumber)
                .addGap(18, 18, 18)
                .addComponent(jTextFieldReferenceNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelDateSupplierLayout.setVerticalGroup(
            jPanelDateSupplierLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanelDateSupplierLayout.createSequentialGroup()
                .addGroup(jPanelDateSupplierLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxSimplified, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelReferenceNumber)
                    .addComponent(jTextFieldReferenceNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelIssuingDate)
                    .addComponent(jXDatePicker1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelEUSupplier, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
        );

        jPanelPurchase.add(jPanelDateSupplier, BorderLayout.NORTH);

        jPanelDeduction.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelDeduction.border.title"))); // NOI18N
        jPanelDeduction.setName("jPanelDeduction"); // NOI18N
        jPanelDeduction.setPreferredSize(new java.awt.Dimension(702, 87));

        jLabelProRata.setText(resourceMap.getString("jLabelProRata.text")); // NOI18N
        jLabelProRata.setName("jLabelProRata"); // NOI18N

        jTextFieldProRata.setText(resourceMap.getString("jTextFieldProRata.text")); // NOI18N
        jTextFieldProRata.setName("jTextFieldProRata"); // NOI18N
        // On focus loss the pro rata text is normalised to two decimals by ValueFieldFocusLost,
        // the same as the other three amount fields.
        jTextFieldProRata.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ValueFieldFocusLost(evt);
            }
        });

        jLabelDedVatAmount.setText(resourceMap.getString("jLabelDedVatAmount.text")); // NOI18N
        jLabelDedVatAmount.setName("jLabelDedVatAmount"); // NOI18N

        jTextFieldDedVatAmount.setText(resourceMap.getString("jTextFieldDedVatAmount.text")); // NOI18N
        jTextFieldDedVatAmount.setName("jTextFieldDedVatAmount"); // NOI18N
        jTextFieldDedVatAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ValueFieldFocusLost(evt);
            }
        });

        jLabelCurrency2.setText(resourceMap.getString("jLabelCurrency2.text")); // NOI18N
        jLabelCurrency2.setName("jLabelCurrency2"); // NOI18N

        jComboBoxCurrencyDed.setName("jComboBoxCurrencyDed"); // NOI18N

        GroupLayout jPanelDeductionLayout = new GroupLayout(jPanelDeduction);
        jPanelDeduction.setLayout(jPanelDeductionLayout);
        jPanelDeductionLayout.setHorizontalGroup(
            jPanelDeductionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeductionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDeductionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDeductionLayout.createSequentialGroup()
                        .addComponent(jLabelProRata)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldProRata, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(504, Short.MAX_VALUE))
                    .addGroup(jPanelDeductionLayout.createSequentialGroup()
                        .addComponent(jLabelDedVatAmount)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldDedVatAmount, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelCurrency2)
                        .addGap(18, 18, 18)
                        .addComponent(jComboBoxCurrencyDed, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                        .addGap(174, 174, 174))))
        );
        jPanelDeductionLayout.setVerticalGroup(
            jPanelDeductionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeductionLayout.createSequentialGroup()
                .addGroup(jPanelDeductionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelProRata)
                    .addComponent(jTextFieldProRata, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDeductionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDedVatAmount)
                    .addComponent(jTextFieldDedVatAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCurrency2)
                    .addComponent(jComboBoxCurrencyDed, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        jPanelPurchase.add(jPanelDeduction, BorderLayout.PAGE_END);

        jPanelGoodsTransaction.setBackground(resourceMap.getColor("jPanelGoodsTransaction.background")); // NOI18N
        jPanelGoodsTransaction.setName("jPanelGoodsTransaction"); // NOI18N
        jPanelGoodsTransaction.setLayout(new BorderLayout(0, 12));

        jPanelTransaction.setBackground(resourceMap.getColor("jPanelTransaction.background")); // NOI18N
        jPanelTransaction.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelTransaction.border.title"))); // NOI18N
        jPanelTransaction.setName("jPanelTransaction"); // NOI18N
        jPanelTransaction.setPreferredSize(new java.awt.Dimension(675, 85));

        jLabelTaxableAmount.setText(resourceMap.getString("jLabelTaxableAmount.text")); // NOI18N
        jLabelTaxableAmount.setName("jLabelTaxableAmount"); // NOI18N

        jLabelCurrency.setText(resourceMap.getString("jLabelCurrency.text")); // NOI18N
        jLabelCurrency.setName("jLabelCurrency"); // NOI18N

        jComboBoxCurrency.setName("jComboBoxCurrency"); // NOI18N

        jTextFieldTaxableAmount.setText(resourceMap.getString("jTextFieldTaxableAmount.text")); // NOI18N
        jTextFieldTaxableAmount.setName("jTextFieldTaxableAmount"); // NOI18N
        jTextFieldTaxableAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ValueFieldFocusLost(evt);
            }
        });

        jLabelVatAmount.setText(resourceMap.getString("jLabelVatAmount.text")); // NOI18N
        jLabelVatAmount.setName("jLabelVatAmount"); // NOI18N

        jTextFieldVatAmount.setText(resourceMap.getString("jTextFieldVatAmount.text")); // NOI18N
        jTextFieldVatAmount.setName("jTextFieldVatAmount"); // NOI18N
        jTextFieldVatAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                ValueFieldFocusLost(evt);
            }
        });

        jLabelCurrency1.setText(resourceMap.getString("jLabelCurrency1.text")); // NOI18N
        jLabelCurrency1.setName("jLabelCurrency1"); // NOI18N

        jComboBoxCurrency1.setName("jComboBoxCurrency1"); // NOI18N

        GroupLayout jPanelTransactionLayout = new GroupLayout(jPanelTransaction);
        jPanelTransaction.setLayout(jPanelTransactionLayout);
        jPanelTransactionLayout.setHorizontalGroup(
            jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTransactionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTaxableAmount)
                    .addComponent(jLabelVatAmount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextFieldVatAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jTextFieldTaxableAmount, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTransactionLayout.createSequentialGroup()
                        .addComponent(jLabelCurrency)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxCurrency, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTransactionLayout.createSequentialGroup()
                        .addComponent(jLabelCurrency1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxCurrency1, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(220, Short.MAX_VALUE))
        );
        jPanelTransactionLayout.setVerticalGroup(
            jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTransactionLayout.createSequentialGroup()
                .addGroup(jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTaxableAmount)
                    .addComponent(jLabelCurrency)
                    .addComponent(jComboBoxCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldTaxableAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelVatAmount)
                    .addComponent(jTextFieldVatAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCurrency1)
                    .addComponent(jComboBoxCurrency1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        jPanelGoodsTransaction.add(jPanelTransaction, BorderLayout.SOUTH);

        jPanelGoods.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelGoods.border.title"))); // NOI18N
        jPanelGoods.setName("jPanelGoods"); // NOI18N
        jPanelGoods.setLayout(new BorderLayout());

        jPanelPurchaseButtons.setBorder(BorderFactory.createEtchedBorder());
        jPanelPurchaseButtons.setName("jPanelPurchaseButtons"); // NOI18N
        jPanelPurchaseButtons.setPreferredSize(new java.awt.Dimension(134, 131));

        jButtonAdd.setAction(actionMap.get("AddGoods")); // NOI18N
        jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
        jButtonAdd.setName("jButtonAdd"); // NOI18N

        jButtonSave.setAction(actionMap.get("SaveGoods")); // NOI18N
        jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setName("jButtonSave"); // NOI18N

        jButtonDel.setAction(actionMap.get("Delete")); // NOI18N
        jButtonDel.setText(resourceMap.getString("jButtonDel.text")); // NOI18N
        jButtonDel.setName("jButtonDel"); // NOI18N

        GroupLayout jPanelPurchaseButtonsLayout = new GroupLayout(jPanelPurchaseButtons);
        jPanelPurchaseButtons.setLayout(jPanelPurchaseButtonsLayout);
        jPanelPurchaseButtonsLayout.setHorizontalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPurchaseButtonsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButtonDel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSave, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonAdd, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))
                .addContainerGap(18, Short.MAX_VALUE))
        );
        jPanelPurchaseButtonsLayout.setVerticalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonAdd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonSave)
                .addGap(13, 13, 13)
                .addComponent(jButtonDel)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        jPanelGoods.add(jPanelPurchaseButtons, BorderLayout.LINE_END);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table shows modelGoods, whose columns the constructor set up before calling
        // initComponents.
        jTableGoodsDescription.setModel(modelGoods);
        jTableGoodsDescription.setName("jTableGoodsDescription"); // NOI18N
        jScrollPane1.setViewportView(jTableGoodsDescription);

        jPanelGoods.add(jScrollPane1, BorderLayout.CENTER);

        jPanelGoodsTransaction.add(jPanelGoods, BorderLayout.CENTER);

        jPanelPurchase.add(jPanelGoodsTransaction, BorderLayout.CENTER);

        getContentPane().add(jPanelPurchase, BorderLayout.CENTER);

        pack();
    }

/**
 * Rewrites a non-empty amount field to two decimals when it loses focus. The text goes through
 * Utils.substituteString with "," and "." before Double.parseDouble; "7" becomes "7.00" and
 * "3.456" becomes "3.46". DecimalFormat uses the default locale's symbols, so a comma-decimal
 * locale shows "7,00". Text that does not parse makes parseDouble throw, and the field keeps what
 * was typed.
 */
private void ValueFieldFocusLost(java.awt.event.FocusEvent evt) {                                     
      JTextField textField = (JTextField)evt.getSource();
      String content = textField.getText();
      if ( content != null && content.length()> 0 ) {
        decimalFormat = new DecimalFormat("0.00");
        
        new NumberFormatter(decimalFormat);

        content=decimalFormat.format(Double.parseDouble(Utils.substituteString(content, ",", ".")));
         textField.setText(content);
       }

}                                    

/**
 * Key filter for the phone field: any typed character other than a digit or '+' sounds a beep and
 * is consumed, so it never reaches the field's document.
 */
private void jTextField1KeyTyped(java.awt.event.KeyEvent evt) {

    if ( evt.getID() == evt.KEY_TYPED ) {
        if ( evt.getKeyChar() != '+' &&
             ! Character.isDigit(evt.getKeyChar()) ) {
            Toolkit.getDefaultToolkit().beep();
            evt.consume();
        }
    }
}

/**
 * Index 0 caps the ID at 12 characters and index 1 at 20. Each change fires twice, for the
 * deselected and the selected item, and a new document is installed each time, so text typed
 * before the change is not carried over.
 */
private void jComboBoxTypeOfIDItemStateChanged(java.awt.event.ItemEvent evt) {                                                    
   if (jComboBoxTypeOfID.getSelectedIndex()==0)
               jTextFieldID.setDocument(new TextFieldMaxCharDocument(12));
   if (jComboBoxTypeOfID.getSelectedIndex()==1)
               jTextFieldID.setDocument(new TextFieldMaxCharDocument(20));
               
}                                                   

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Stand-alone launcher: it loads the country and subcode data and sets the GsisVatView
        // statics that the field initializers and constructor read, in insert mode and for the
        // first country, before building the dialog on the event thread.
        GsisVatApp.readCountries();
        GsisVatApp.readSubcodes();
        GsisVatView.CountryLanguages = GsisVatApp.Languages;
        GsisVatView.insertTablePurchases = true;
        GsisVatView.countrySelected = GsisVatApp.countriesGlobal[0];
        // The two-letter code is the last two characters of the full country text.
        GsisVatView.countrySelectedForPurchases = GsisVatView.countrySelected.substring(GsisVatView.countrySelected.length()-2);
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                GsisVatPurchases dialog = new GsisVatPurchases(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
 
    
    /**
     * Validates the form in a fixed order and rebuilds PurchasesVector as twenty strings in the
     * layout the constructor reads back. Every failed check shows a message, focuses the offending
     * field where there is one, resets the vector to an empty Vector and returns with the dialog
     * still open; only a full pass reaches dispose().
     */
    @Action
    public void OKPressed() {

        // The shared vector is replaced at once, so a record loaded for editing is dropped even if
        // a later check fails.
        GsisVatView.PurchasesVector = new Vector();
        
        try {
       
        // DateFormat.format throws when the picker holds no date; that lands in the catch, which
        // reports it and stops.
        GsisVatView.PurchasesVector.add(df.format(jXDatePicker1.getDate()));
            } catch (Exception noDate) {
               System.out.println("GsisVatPurchase noDate: "+noDate.getMessage());
               Object[] options2 ={resourceMap.getString("jButtonOK.text")};
               int n=-123;
               n = JOptionPane.showOptionDialog(this,
                     resourceMap.getString("messages.NoDate"),
                     resourceMap.getString("messages.errorTitle"),
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.ERROR_MESSAGE, null,
                     options2, options2[0]);
                jXDatePicker1.requestFocus();
		GsisVatView.PurchasesVector = new Vector();   
                return;
            }
            
        
             // The reference number is required; an empty or blank value stops the save.
             String temp = jTextFieldReferenceNumber.getText().trim()+"";
        
                if (temp.length() >0 ) {
                    
                    GsisVatView.PurchasesVector.add(jTextFieldReferenceNumber.getText().trim()+"");

                } else { 
                    
                    Object[] options2 ={resourceMap.getString("jButtonOK.text")};
                    int n=-123;
                    n = JOptionPane.showOptionDialog(this,
                        resourceMap.getString("messages.NotEntered")+" "+
                        resourceMap.getString("jLabelReferenceNumber.text"),
                        resourceMap.getString("messages.errorTitle"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE, null,
                        options2, options2[0]);
                    jTextFieldReferenceNumber.requestFocus();
                    GsisVatView.PurchasesVector = new Vector();   
                    return;
                }
                
                //check if entered EU supplier fields
                
                        temp = jTextFieldFirstName.getText().trim()+"";
	         	// First name, last name and city are required; street and post code are not
	         	// checked.
	         	if (temp.length() >0 ) {
                                    GsisVatView.PurchasesVector.add(jTextFieldFirstName.getText().trim()+"");
                                } else {
                                     Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                    int n=-123;
                                    n = JOptionPane.showOptionDialog(this,
                                        resourceMap.getString("messages.NotEntered")+" "+
                                        resourceMap.getString("jLabelFirstName.text"),
                                        resourceMap.getString("messages.errorTitle"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE, null,
                                        options2, options2[0]);
                                    jTextFieldFirstName.requestFocus();
                                    GsisVatView.PurchasesVector = new Vector();   
                                    return;
                                }

                                temp = jTextFieldLastName.getText().trim()+"";
	         	if (temp.length() >0 ) {
                                    GsisVatView.PurchasesVector.add(jTextFieldLastName.getText().trim()+"");
                                } else {
                                     Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                    int n=-123;
                                    n = JOptionPane.showOptionDialog(this,
                                        resourceMap.getString("messages.NotEntered")+" "+
                                        resourceMap.getString("jLabelLastName.text"),
                                        resourceMap.getString("messages.errorTitle"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE, null,
                                        options2, options2[0]);
                                    jTextFieldLastName.requestFocus();
                                    GsisVatView.PurchasesVector = new Vector();   
                                    return;
                                }
                                
                                
                                    // Street and post code are stored as typed, empty allowed.
                                    GsisVatView.PurchasesVector.add(jTextFieldStreetNo.getText().trim()+"");
                                    GsisVatView.PurchasesVector.add(jTextFieldPostCode.getText().trim()+"");
                                
                                temp = jTextFieldCity.getText().trim()+"";
	         	if (temp.length() >0 ) {
                                        GsisVatView.PurchasesVector.add(jTextFieldCity.getText().trim()+"");
                                    
                                } else {
                                     Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                    int n=-123;
                                    n = JOptionPane.showOptionDialog(this,
                                        resourceMap.getString("messages.NotEntered")+" "+
                                        resourceMap.getString("jLabelCity.text"),
                                        resourceMap.getString("messages.errorTitle"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE, null,
                                        options2, options2[0]);
                                    jTextFieldCity.requestFocus();
                                    GsisVatView.PurchasesVector = new Vector();   
                                    return;
                                }
                                
                                // The phone number is optional and stored as typed.
                                GsisVatView.PurchasesVector.add(jTextField1.getText().trim()+"");

                                GsisVatView.PurchasesVector.add(jComboBoxCountry.getSelectedItem().toString().trim()+"");
                                
                                String VatNumber,countryVat;
                                int correct;
                                // The VAT check uses the country's own rules except for MC,
                                // checked as FR, and XC, XL and IC, checked as ES.
                                countryVat = country;
                                if (country.equals("MC")) 
                                   countryVat="FR";
                               
                                if ( country.equals("XC") || country.equals("XL") || country.equals("IC") ) 
                                   countryVat="ES";
                                
                                // Selected text equal to Simplified.1 means an ordinary,
                                // non-simplified invoice, in which the ID rules are strict.
                                if (jComboBoxSimplified.getSelectedItem().toString().trim().equals(resourceMap.getString("Simplified.1"))) {
										
					// For ID type index 0 the ID is required and must get exactly 1 from
					// VatNumberValidator.checkVatNumber; any other result stops the save.
					if (jComboBoxTypeOfID.getSelectedIndex()==0) {
                                        
                                            temp = jTextFieldID.getText().trim()+"";
	         	            if (temp.length() > 0 ) {
                                        
                                               VatNumber = temp;
                                               
                                               correct=VatNumberValidator.checkVatNumber(countryVat, VatNumber);
                                               
                                               // Prints the country, the rule country, the number
                                               // and the validator result to standard output.
                                               System.out.println(country+"  countryvat="+countryVat+" Vat="+VatNumber+" "+correct);
                                                
                                               if (correct !=1) {
                                                   Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                                   int n=-123;
                                                   n = JOptionPane.showOptionDialog(this,
                                                           resourceMap.getString("messages.noValidVat"),
                                                           resourceMap.getString("messages.errorTitle"),
                                                           JOptionPane.YES_NO_OPTION,
                                                           JOptionPane.ERROR_MESSAGE, null,
                                                           options2, options2[0]);
                                                   jTextFieldID.requestFocus();
                                                   GsisVatView.PurchasesVector = new Vector();   
                                                   return;
                                               } else {
                                                    GsisVatView.PurchasesVector.add(jComboBoxTypeOfID.getSelectedItem().toString().trim()+"");

                                                   GsisVatView.PurchasesVector.add(jTextFieldID.getText().trim()+"");
                                               }
                                               
                                            } else {
                                               Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                               int n=-123;
                                               n = JOptionPane.showOptionDialog(this,
                                                    resourceMap.getString("messages.NotEntered")+" "+
                                                    resourceMap.getString("jLabelID.text"),
                                                    resourceMap.getString("messages.errorTitle"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.ERROR_MESSAGE, null,
                                                    options2, options2[0]);
                                               jTextFieldID.requestFocus();
                                               GsisVatView.PurchasesVector = new Vector();   
                                               return;
                                            }
                                    						
					} else {
                                        
                                             // ID types other than index 0, possible only for DE,
                                             // are stored without a length or validity check.
                                             GsisVatView.PurchasesVector.add(jComboBoxTypeOfID.getSelectedItem().toString().trim()+"");
                                                   
                                             GsisVatView.PurchasesVector.add(jTextFieldID.getText().trim()+"");
                                            
					}
						
					
				} else {
                                       // 2 = Simplified invoice
                                       
                                       temp = jTextFieldID.getText().trim()+"";
                                       // In a simplified invoice a blank ID is allowed and stored
                                       // as empty.
                                       if (temp.length() > 0 ) {
                                       
                                            VatNumber = temp;
                                            
                                            
                                            // In the simplified branch the ID is optional, and
                                            // only a validator result of 2 is rejected. Any other
                                            // result is accepted. MC, XC, XL and IC are checked
                                            // under FR and ES rules, as above.
                                            correct=VatNumberValidator.checkVatNumber(countryVat, VatNumber);
                                           
                                            
                                            if (correct==2) {
                                               Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                               int n=-123;
                                               n = JOptionPane.showOptionDialog(this,
                                                              resourceMap.getString("messages.noValidVat"),
                                                               resourceMap.getString("messages.errorTitle"),
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.ERROR_MESSAGE, null,
                                                               options2, options2[0]);
                                               jTextFieldID.requestFocus();
                                               GsisVatView.PurchasesVector = new Vector();   
                                               return;
                                            } else {
                                                
                                                GsisVatView.PurchasesVector.add(jComboBoxTypeOfID.getSelectedItem().toString().trim()+"");

                                               GsisVatView.PurchasesVector.add(jTextFieldID.getText().trim()+"");
                                            }

                                         } else { // No Vat
                                       
                                               // No ID entered: the type and the empty ID are still
                                               // stored so the vector keeps its twenty positions.
                                               GsisVatView.PurchasesVector.add(jComboBoxTypeOfID.getSelectedItem().toString().trim()+"");

                                               GsisVatView.PurchasesVector.add(jTextFieldID.getText().trim()+"");
                                         }
                                    
				}
                              
			
				String GoodDesc="";
                                
                                // At least one goods row is required.
                                if (jTableGoodsDescription.getRowCount()<=0) {
                                    Object[] options2 ={resourceMap.getString("jButtonOK.text")};
                                    int n=-123;
                                    n = JOptionPane.showOptionDialog(this,
                                            resourceMap.getString("messages.NoGoods"),
                                            resourceMap.getString("messages.errorTitle"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.ERROR_MESSAGE, null,
                                            options2, options2[0]);
                                    GsisVatView.PurchasesVector = new Vector(); 
                                    return;
                                    
                                } else {
                                    int code=0;
                                    // Each row adds its fields in the same layout the constructor
                                    // parses: goods code, subcode when subcodes is true, free
                                    // description and language, followed by " || ".
                                    for (int i=0;i<=jTableGoodsDescription.getRowCount()-1;i++) {
                                        temp = (String)modelGoods.getValueAt(i,0);
                                        
                                        // New rows from AddGoods are padded with nulls by
                                        // DefaultTableModel, so a row whose code was never picked
                                        // is caught here, with its 1-based row number in the
                                        // message.
                                        if ( (temp == null) || (temp.trim().length() == 0) ) {
                                            Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                            int n=-123;
                                            n = JOptionPane.showOptionDialog(this,
                                                resourceMap.getString("messages.NotEnteredGoodsDesc")+" "+(i+1)+" "+
                                                                    resourceMap.getString("messages.GoodsDescriptionDesc"),
                                                resourceMap.getString("messages.errorTitle"),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.ERROR_MESSAGE, null,
                                                options2, options2[0]);
                                            GsisVatView.PurchasesVector = new Vector(); 
                                            return;
                                        }
                                        
                                        // Parses the number between "<html>" and the first "-" of
                                        // the goods label; "<html>10-..." gives 10. A label with
                                        // no "-" or no digits there makes substring or the Integer
                                        // constructor throw.
                                        code=new Integer(Utils.substituteString(modelGoods.getValueAt(i,0).toString().trim().substring(0,modelGoods.getValueAt(i,0).toString().trim().indexOf("-")),"<html>",""));
                                        boolean goods10=false;
                                        // goods10 marks the only code whose free description and
                                        // language are stored.
                                        String goodsCode=modelGoods.getValueAt(i,0).toString().trim().substring(0,modelGoods.getValueAt(i,0).toString().trim().indexOf("-"));
                                        if (goodsCode.trim().equals("<html>10")) {
                                            goods10=true;
                                        }
                                         
                                       
                                       
                                            // The stored code keeps the "<html>" prefix, e.g.
                                            // "<html>10", which the constructor matches back
                                            // against GoodsCodes on load.
                                            GoodDesc=GoodDesc+modelGoods.getValueAt(i,0).toString().trim().substring(0,modelGoods.getValueAt(i,0).toString().trim().indexOf("-"))+"~";

                                            // Without subcodes the free description is column 1
                                            // and the language column 2.
                                            if (!subcodes) {
                                                             if (goods10) {
                                                                temp =(String)modelGoods.getValueAt(i,1);
                                                                 String temp2 =(String)modelGoods.getValueAt(i,2);
                                                                // A description without a language stops the save; a
                                                                // language without a description is accepted and
                                                                // stored.
                                                                if ( (temp != null) && (temp.trim().length() != 0) && (temp2==null || temp2.trim().length()==0)) {
                                                                    Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                                                    int n=-123;
                                                                    n = JOptionPane.showOptionDialog(this,
                                                                            resourceMap.getString("messages.NotEnteredLanguage")+" "+(i+1)+" "+
                                                                                    resourceMap.getString("messages.GoodsDescriptionDesc"),
                                                                            resourceMap.getString("messages.errorTitle"),
                                                                            JOptionPane.YES_NO_OPTION,
                                                                            JOptionPane.ERROR_MESSAGE, null,
                                                                            options2, options2[0]);
                                                                    GsisVatView.PurchasesVector = new Vector(); 
                                                                    return;
                                                                }

                                                                if (temp != null && temp.trim().length() != 0) 
                                                                    GoodDesc=GoodDesc+temp+"~";
                                                                else
                                                                    GoodDesc=GoodDesc+"~";

                                                                if (temp2 != null && temp2.trim().length() != 0) 
                                                                    GoodDesc=GoodDesc+temp2+" || ";
                                                                else
                                                                    GoodDesc=GoodDesc+" || ";

                                                             } else {
                                                                // Rows other than code 10 always get empty
                                                                // description and language fields, whatever their
                                                                // cells hold.
                                                                GoodDesc=GoodDesc+"~";
                                                                GoodDesc=GoodDesc+" || ";
                                                             }
                                            } else {
                                                // With subcodes only the key before the first space
                                                // is stored: "1.2 Some text" gives "1.2". The empty
                                                // first list entry is stored as an empty field.
                                                temp =(String)modelGoods.getValueAt(i,1);
                                                if (temp != null && temp.trim().length() != 0)
                                                    GoodDesc=GoodDesc+modelGoods.getValueAt(i,1).toString().trim().substring(0,modelGoods.getValueAt(i,1).toString().trim().indexOf(" "))+"~";
                                                else
                                                    GoodDesc=GoodDesc+"~";
                                                
                                                 // With subcodes the free description is column 2 and
                                                 // the language column 3; the same
                                                 // description-without-language rule applies.
                                                 if (goods10) {
                                                     temp =(String)modelGoods.getValueAt(i,2);
                                                     String temp2 =(String)modelGoods.getValueAt(i,3);
                                                        
                                                    if ( (temp != null) && (temp.trim().length() != 0) && (temp2==null || temp2.trim().length()==0)) {
                                                       Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                                       int n=-123;
                                                       n = JOptionPane.showOptionDialog(this,
                                                               resourceMap.getString("messages.NotEnteredLanguage")+" "+(i+1)+" "+
                                                                       resourceMap.getString("messages.GoodsDescriptionDesc"),
                                                               resourceMap.getString("messages.errorTitle"),
                                                               JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.ERROR_MESSAGE, null,
                                                               options2, options2[0]);
                                                        GsisVatView.PurchasesVector = new Vector(); 
                                                        return;
                                                    }
                                                    temp =(String)modelGoods.getValueAt(i,2);
                                                    if (temp != null && temp.trim().length() != 0)
                                                        GoodDesc=GoodDesc+modelGoods.getValueAt(i,2).toString().trim()+"~";
                                                    else
                                                        GoodDesc=GoodDesc+"~";
                                                    
                                                    temp =(String)modelGoods.getValueAt(i,3);
                                                    if (temp != null && temp.trim().length() != 0)
                                                        GoodDesc=GoodDesc+modelGoods.getValueAt(i,3).toString().trim()+" || ";
                                                    else
                                                        GoodDesc=GoodDesc+" || ";
                                                 } else {
                                                    GoodDesc=GoodDesc+"~";
                                                    GoodDesc=GoodDesc+" || ";
                                                 }
                                                   
                                            }		

                                    }
                                }    
                              
                                // Removes the " || " after the last row; two rows give "<html>3~~
                                // || <html>10~Parts~EN || " before and "<html>3~~ ||
                                // <html>10~Parts~EN" after, the form the constructor's parser
                                // expects.
                                GoodDesc=GoodDesc.substring(0,GoodDesc.length()-4);
				GsisVatView.PurchasesVector.add(GoodDesc+"");
                        
			
                             
                                 //Transactions
				
                                temp = jTextFieldTaxableAmount.getText().trim()+"";
	         	// Taxable amount and VAT amount are required, each followed by its currency.
	         	if (temp.length() >0 ) {
                                    GsisVatView.PurchasesVector.add(jTextFieldTaxableAmount.getText().trim()+"");
                                } else {
                                    Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                    int n=-123;
                                    n = JOptionPane.showOptionDialog(this,
                                        resourceMap.getString("messages.NotEntered")+" "+
                                        resourceMap.getString("jLabelTaxableAmount.text"),
                                        resourceMap.getString("messages.errorTitle"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE, null,
                                        options2, options2[0]);
                                    jTextFieldTaxableAmount.requestFocus();
                                    GsisVatView.PurchasesVector = new Vector();   
                                    return;
                                }

                                GsisVatView.PurchasesVector.add(jComboBoxCurrency.getSelectedItem().toString().trim()+"");
			
                                temp = jTextFieldVatAmount.getText().trim()+"";
	         	if (temp.length() >0 ) {
                               GsisVatView.PurchasesVector.add(jTextFieldVatAmount.getText().trim()+"");
                                } else {
                                     Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                  		       int n=-123;
                  		       n = JOptionPane.showOptionDialog(this,
                                           resourceMap.getString("messages.NotEntered")+" "+
                  			   resourceMap.getString("jLabelVatAmount.text"),
                                           resourceMap.getString("messages.errorTitle"),
                  			   JOptionPane.YES_NO_OPTION,
                  			   JOptionPane.ERROR_MESSAGE, null,
                  			   options2, options2[0]);
                               jTextFieldVatAmount.requestFocus();
                               GsisVatView.PurchasesVector = new Vector();   
                  		 return;
                                }
                                GsisVatView.PurchasesVector.add(jComboBoxCurrency1.getSelectedItem().toString().trim()+"");
                                
				
                                // The pro rata is optional, but when given it must parse and lie
                                // strictly between 0 and 100, so 0 and 100 themselves are refused;
                                // a comma is accepted as decimal separator.
                                temp = jTextFieldProRata.getText().trim()+"";
                                if (!temp.isEmpty()) {
                                    boolean pr= true;
                                    try {
                                        double prorata=new Double (Utils.substituteString(jTextFieldProRata.getText().trim(),",","."));
                                        if (prorata <=0 || prorata >=100) 
                                           pr=false;

                                    } catch (Exception noProrata) {
                                        noProrata.printStackTrace();
                                        pr=false;
                                    }

                                    if (! pr)  {
                                         Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                                         int n=-123;
                                         n = JOptionPane.showOptionDialog(this,
                                             resourceMap.getString("messages.WrongProrata"),
                                             resourceMap.getString("messages.errorTitle"),
                                             JOptionPane.YES_NO_OPTION,
                                             JOptionPane.ERROR_MESSAGE, null,
                                             options2, options2[0]);
                                        jTextFieldProRata.requestFocus();
                                        GsisVatView.PurchasesVector = new Vector();   
                                        return;
                                    }
                                }
                                // Stored even when empty, keeping index 16 for the pro rata.
                                GsisVatView.PurchasesVector.add(jTextFieldProRata.getText().trim()+"");
				

                                temp = jTextFieldDedVatAmount.getText().trim()+"";
	         	// The deducted VAT amount is required, followed by its currency at index 18.
	         	if (temp.length() >0 ) {
                                GsisVatView.PurchasesVector.add(jTextFieldDedVatAmount.getText().trim()+"");

                                }
                                else {
                                     Object[] options2 = {resourceMap.getString("jButtonOK.text")};
                  		       int n=-123;
                  		       n = JOptionPane.showOptionDialog(this,
                                           resourceMap.getString("messages.NotEntered")+" "+
                  			   resourceMap.getString("jLabelDedVatAmount.text"),
                                           resourceMap.getString("messages.errorTitle"),
                  			   JOptionPane.YES_NO_OPTION,
                  			   JOptionPane.ERROR_MESSAGE, null,
                  			   options2, options2[0]);
                               jTextFieldDedVatAmount.requestFocus();
                               GsisVatView.PurchasesVector = new Vector();   
                               return;
                                }
                                GsisVatView.PurchasesVector.add(jComboBoxCurrencyDed.getSelectedItem().toString().trim()+"");


                               // Index 19 is "1" for Simplified.1 and "0" for the simplified
                               // choice, the values the constructor maps back to combo indexes 0
                               // and 1.
                               if (jComboBoxSimplified.getSelectedItem().toString().trim().equals(resourceMap.getString("Simplified.1")))   
                                   GsisVatView.PurchasesVector.add("1");
                               else
                                   GsisVatView.PurchasesVector.add("0");

                                 
			// Reached only when every check passed and all twenty values were added.
			dispose();
    }
    
   /**
    * Closes the dialog without changing PurchasesVector.
    */
   @Action
    public void CancelPressed() {
        dispose();
    }
    
    /**
     * Appends an empty row, which DefaultTableModel pads with nulls to the column count. A row is
     * added when the table is empty or no unsaved row is pending; otherwise an error is shown. The
     * flag is set in every case, so after one add the next is refused until SaveGoods clears it,
     * unless the table has been emptied.
     */
    @Action
    public void AddGoods() {
        Vector rowVector = new Vector();

	if (jTableGoodsDescription.getRowCount() == 0) {
		modelGoods.addRow(rowVector);
	} else if (hasChangedGoods == false) {
		modelGoods.addRow(rowVector);
	} else {
               
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            JOptionPane.showOptionDialog(this,
                        resourceMap.getString("messages.addGoods"),
                        resourceMap.getString("messages.errorTitle"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);
	}
        hasChangedGoods = true;
    }
    
     /**
      * Accepts the selected row only if its goods code is filled, then refreshes the table and
      * clears hasChangedGoods so AddGoods may add another row. With no row selected it shows a
      * notice and changes nothing.
      */
     @Action
    public void SaveGoods() {
        
         if (jTableGoodsDescription.getSelectedRow() > -1 ) {
             
            String code = "";

            code = (String)modelGoods.getValueAt(jTableGoodsDescription.getSelectedRow(),0);
             
            if ( (code == null) || (code.trim().length() == 0) )	{

                Object[] options = {resourceMap.getString("jButtonOK.text")};
                JOptionPane.showOptionDialog(this,
                          resourceMap.getString("messages.wrongCode"),
                          resourceMap.getString("messages.errorTitle"),
                          JOptionPane.YES_NO_OPTION,
                          JOptionPane.ERROR_MESSAGE,
                          null,
                          options,
                          options[0]);
                return;
            }
            
            // Notifies every listener that all table data may have changed, repainting the rows.
            modelGoods.fireTableDataChanged();
            
            hasChangedGoods = false;
            
         }   else {
                Object[] options = {resourceMap.getString("jButtonOK.text")};
                JOptionPane.showOptionDialog(this,
                                            resourceMap.getString("messages.noRowSelectedText"),
                                            resourceMap.getString("messages.errorTitle"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.INFORMATION_MESSAGE,
                                            null,
                                            options,
                                            options[0]);
                                        }

    }
    
    /**
     * Removes the selected row after confirmation. n starts at -123 so nothing happens when no row
     * is selected; the dialog preselects Cancel, and only choice 0, OK, deletes, so closing the
     * box keeps the row. hasChangedGoods is left as it is.
     */
    @Action
    public void Delete() {
              Object[] options2 ={resourceMap.getString("jButtonOK.text"),resourceMap.getString("CancelPressed.Action.text")};
                   
                int n=-123;
                
                int SelectedRow=jTableGoodsDescription.getSelectedRow();
                
                if (SelectedRow > -1 ) {
                    n = JOptionPane.showOptionDialog(this,
                                 resourceMap.getString("messages.GoodsDelete"),
                                 resourceMap.getString("messages.questiontitle"),
                                 JOptionPane.YES_NO_OPTION,
                                 JOptionPane.WARNING_MESSAGE, null,
                                 options2, options2[1]);
                    
                }
                if (n==0 && SelectedRow > -1) { 
                       modelGoods.removeRow(SelectedRow);
                       modelGoods.fireTableDataChanged();
                }
 
    }
    
/**
 * Rebuilds the language list for the selected row when its editor gains focus: only code 10 rows
 * get the full language list, with the stored language chosen.
 */
private void jComboBoxLanguageFocusGained(java.awt.event.FocusEvent evt) {
           String code;
          
            // Column 0 of the selected row holds the goods label; a null cell gives the text
            // "null", which is treated as not code 10.
            code = "" + jTableGoodsDescription.getValueAt( jTableGoodsDescription.getSelectedRow(),0);       
            
            // The row's stored language, in the last column, stays selected.
            if (!code.startsWith("<html>10") )
                jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(new String [] {""}));
            else
               jComboBoxLanguage.setModel(Utils.comboModel(GsisVatView.CountryLanguages, jTableGoodsDescription.getValueAt(jTableGoodsDescription.getSelectedRow(), jTableGoodsDescription.getColumnCount() - 1))); 
            
}
    
/**
 * Locks the free description editor on every row whose goods code is not 10, so only code 10 rows
 * can carry a description.
 */
private void jTextFieldFreeDescriptionFocusGained(java.awt.event.FocusEvent evt) {
           String code;
          
            code = "" + jTableGoodsDescription.getValueAt( jTableGoodsDescription.getSelectedRow(),0);        
            if (!code.startsWith("<html>10") )
                jTextFieldFreeDescription.setEditable(false);
            else
                jTextFieldFreeDescription.setEditable(true);

          
}
    
 /**
  * Rebuilds the subcode list for the selected row's goods code when the editor gains focus.
  */
 private void jComboBoxGoodsSubCodeFocusGained(java.awt.event.FocusEvent evt) {
            // subcode stays empty, so the setSelectedItem calls, which would end the edit, never
            // run. The row's stored subcode, in column 1, is selected in the new model instead.
            String subcode="";
            Object storedSubcode = jTableGoodsDescription.getValueAt( jTableGoodsDescription.getSelectedRow(),1);
            String code = "" + jTableGoodsDescription.getValueAt( jTableGoodsDescription.getSelectedRow(),0);
            
            // Code 1 is tested with its dash because "<html>10" also starts with "<html>1"; code
            // 10 then falls through the tests for 2 to 9 to its own branch.
            if (code.startsWith("<html>1-")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes1.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>2")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes2.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>3")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes3.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>4")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes4.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>5")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes5.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>6")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes6.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>7")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes7.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>8")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes8.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>9")) {
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes9.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            } else if (code.startsWith("<html>10")) {
               // A code matching no branch, such as an empty cell, leaves the previous model in
               // place, so the editor shows the list of the last row edited.
               jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes10.toArray(), storedSubcode));
               if (subcode.length()>0) 
                 jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
  }
    
    // Variables declaration - do not modify                     
    private JButton jButton1;
    private JButton jButtonAdd;
    private JButton jButtonDel;
    private JButton jButtonOK;
    private JButton jButtonSave;
    private JComboBox jComboBoxCountry;
    private JComboBox jComboBoxCurrency;
    private JComboBox jComboBoxCurrency1;
    private JComboBox jComboBoxCurrencyDed;
    private JComboBox jComboBoxSimplified;
    private JComboBox jComboBoxTypeOfID;
    private JLabel jLabelCity;
    private JLabel jLabelCountry;
    private JLabel jLabelCurrency;
    private JLabel jLabelCurrency1;
    private JLabel jLabelCurrency2;
    private JLabel jLabelDedVatAmount;
    private JLabel jLabelFirstName;
    private JLabel jLabelID;
    private JLabel jLabelIssuingDate;
    private JLabel jLabelLastName;
    private JLabel jLabelPostCode;
    private JLabel jLabelProRata;
    private JLabel jLabelReferenceNumber;
    private JLabel jLabelStreetNo;
    private JLabel jLabelTaxableAmount;
    private JLabel jLabelTel;
    private JLabel jLabelVatAmount;
    private JPanel jPanelButtons;
    private JPanel jPanelDateSupplier;
    private JPanel jPanelDeduction;
    private JPanel jPanelEUSupplier;
    private JPanel jPanelGoods;
    private JPanel jPanelGoodsTransaction;
    private JPanel jPanelPurchase;
    private JPanel jPanelPurchaseButtons;
    private JPanel jPanelTransaction;
    private JScrollPane jScrollPane1;
    private JTable jTableGoodsDescription;
    /**
     * Phone number field; jTextField1KeyTyped lets only digits and '+' be typed into it.
     */
    private JTextField jTextField1;
    private JTextField jTextFieldCity;
    /**
     * jTextFieldDedVatAmount, jTextFieldProRata, jTextFieldTaxableAmount and jTextFieldVatAmount
     * are ValueField instances formatted on focus loss by ValueFieldFocusLost.
     */
    private ValueField jTextFieldDedVatAmount;
    private JTextField jTextFieldFirstName;
    private JTextField jTextFieldID;
    private JTextField jTextFieldLastName;
    private JTextField jTextFieldPostCode;
    private ValueField jTextFieldProRata;
    private JTextField jTextFieldReferenceNumber;
    private JTextField jTextFieldStreetNo;
    private ValueField jTextFieldTaxableAmount;
    private ValueField jTextFieldVatAmount;
    private JXDatePicker jXDatePicker1;
    // End of variables declaration                   

}
