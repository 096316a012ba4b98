/*
 * Runs a modal form for entering or editing one import record and passes the result back through
 * static state on GsisVatView. The constructor reads that state (country, subcode flag,
 * insert-or-edit flag, language list and, when editing, ImportsVector). It builds the goods
 * table's columns, code lists and cell editors, then unpacks a stored record into the fields and
 * table rows. Goods rows are added, saved and deleted with the table buttons, and focus handlers
 * refill each cell editor from the row's goods code, so free text and language apply only to code
 * 10 rows. OKPressed checks the fields in a fixed order and rebuilds GsisVatView.ImportsVector as
 * positions 0 to 16 plus a trailing "1". On the first failed check it leaves that vector empty and
 * the form open. The goods table travels as one string, with fields joined by "~" and rows by " ||
 * ", which the constructor parses back using the same layout.
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.TextFieldMaxCharDocument;
import gr.alranix.vat.util.Utils;
import gr.alranix.vat.vatref.ver2009.util.ClassesPair;
import gr.alranix.vat.vatref.ver2009.util.SubmissionUtilities;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.NumberFormatter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class GsisVatImports extends JDialog {

    /**
     * One short-style date format for the default locale, shared by three steps: the date picker's
     * display, the parse of a stored date in the constructor and the text written by OKPressed.
     * Because all three use it, a date saved here reads back the same way.
     */
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Resource map for this class. It holds labels, messages, the goods code labels and the
     * GoodsCodes.length count, and is set in the constructor before any other use.
     */
    ResourceMap resourceMap;
    /**
     * True from AddGoods until SaveGoods accepts a row. While it is true, AddGoods refuses to add
     * another row.
     */
    public boolean hasChangedGoods = false;
    /**
     * Cell editor for the goods code column. Its model is GoodsCodes, so each choice is a full
     * label whose text before "-" (for example "<html>3") becomes the stored code.
     */
    JComboBox jComboBoxGoodsCode = new javax.swing.JComboBox();
    /**
     * Cell editor for the subcode column, used only when subcodes is true. Its model is swapped on
     * each focus gain for the list that matches the row's code.
     */
    JComboBox jComboBoxGoodsSubCode = new javax.swing.JComboBox();
    /**
     * Cell editor for the language column. On focus it holds either the country languages (code 10
     * rows) or a single blank item.
     */
    JComboBox jComboBoxLanguage = new javax.swing.JComboBox();
    /**
     * Cell editor for the free description column. It is made editable on focus only for code 10
     * rows.
     */
    JTextField jTextFieldFreeDescription = new javax.swing.JTextField();
    /**
     * Display labels of the goods codes allowed for the country, in ascending code number. The
     * array is sized by the country's main code list and filled in the constructor.
     */
    String[] GoodsCodes;
    /**
     * Copy of GsisVatView.hasSubcodes taken in the constructor. It decides whether the table has
     * the subcode column (4 columns) or not (3), which shifts every later column index by one.
     */
    boolean subcodes;
    private NumberFormat decimalFormat;
    /**
     * Read from GsisVatView.countrySelectedForImports when the dialog object is created, before
     * the constructor body runs, so that static must be set first. It keys the code lists and the
     * currency lookup.
     */
    String country = GsisVatView.countrySelectedForImports;
    /**
     * Ten lists, one for each goods code 1 to 10, of the subcode labels offered by the subcode
     * editor. When subcodes is true, each list starts with a blank item and then takes the labels
     * whose keys begin with that code number and a dot.
     */
    public ArrayList<String> GoodsSubcodes1 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes2 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes3 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes4 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes5 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes6 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes7 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes8 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes9 = new ArrayList<String>();
    public ArrayList<String> GoodsSubcodes10 = new ArrayList<String>();
    /**
     * Size of each subcode list, from index 0 for code 1 to index 9 for code 10, counting the
     * leading blank item. Filled only when subcodes is true; otherwise all entries stay zero.
     */
    public int[] subcodeLength = new int[10];

    /** Creates new form GsisVatImports */
    public GsisVatImports(java.awt.Frame parent, boolean modal) {
        // Order matters here. The table model and its column names are built before
        // initComponents, which installs modelGoods on the table. The reference field, editors and
        // combos are set up after it, since those components exist only then. The stored record is
        // loaded last, once every combo has its items.
        super(parent, modal);

        // Read once; later changes to GsisVatView.hasSubcodes do not reshape this dialog's table.
        subcodes = GsisVatView.hasSubcodes;

        resourceMap = Application.getInstance(gr.alranix.vat.desktop.GsisVatApp.class).getContext().getResourceMap(GsisVatImports.class);

        // Columns are taken from resource keys: code, subcode, description and language with
        // subcodes. Without subcodes the col2 subcode column is left out, so description and
        // language sit at indices 1 and 2.
        modelGoods = new DefaultTableModel();
        if (subcodes) {
            modelGoods.setColumnIdentifiers(new String[]{resourceMap.getString("modelGoods.col1"), resourceMap.getString("modelGoods.col2"), resourceMap.getString("modelGoods.col3"), resourceMap.getString("modelGoods.col4")});
        } else {
            modelGoods.setColumnIdentifiers(new String[]{resourceMap.getString("modelGoods.col1"), resourceMap.getString("modelGoods.col3"), resourceMap.getString("modelGoods.col4")});
        }
        initComponents();

        // Must follow initComponents, which creates the reference field. The field starts empty
        // with this TextFieldMaxCharDocument, which is built with 18.
        jTextFieldReferenceNumber.setDocument(new TextFieldMaxCharDocument(18));

        // The pair's first list holds the country's main goods codes as number strings such as
        // "3". The second holds its subcode keys, each starting with a code number and a dot, such
        // as "3.x".
        ClassesPair<List<String>,List<String>> codesLists = SubmissionUtilities.getCountrySubcodes(country);

        List<String> mainCodesList = codesLists.getFirstClass();
        List<String> subCodesList  = codesLists.getSecondClass();

        jTableGoodsDescription.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Single selection is needed because SaveGoods, Delete and the focus handlers all act on
        // getSelectedRow. The JTable client property terminateEditOnFocusLost commits a cell edit
        // when focus leaves the table. A value typed just before pressing OK is therefore already
        // in modelGoods when OKPressed reads it.
        jTableGoodsDescription.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // GoodsCodes.length in the resources counts the labels GoodsCodes.1 to GoodsCodes.N. Each
        // number whose string appears in mainCodesList fills the next slot. Example: with N = 10
        // and a main list of "10", "1", "3", GoodsCodes holds the labels GoodsCodes.1,
        // GoodsCodes.3 and GoodsCodes.10, in that order whatever the list's order.
        int length = new Integer(resourceMap.getString("GoodsCodes.length")).intValue();
        int length2 = mainCodesList.size();
        GoodsCodes = new String[length2];
        for (int i = 0, k =0 ; i < length; i++) {
            if(mainCodesList.contains( ""+ (i + 1) ) ) {
                String c = resourceMap.getString("GoodsCodes." + (i + 1));
                GoodsCodes[k] = c;
                ++k;
            }
           
        }

        if (subcodes) {
            // The leading blank items let the subcode editor offer an empty choice. OKPressed
            // stores a blank subcode as an empty field between two "~".
            GoodsSubcodes1.add(""); GoodsSubcodes2.add(""); GoodsSubcodes3.add(""); GoodsSubcodes4.add(""); GoodsSubcodes5.add("");
            GoodsSubcodes6.add(""); GoodsSubcodes7.add(""); GoodsSubcodes8.add(""); GoodsSubcodes9.add(""); GoodsSubcodes10.add("");

            // The fill below runs only on the pass for code 1, made even when "1" is not in the
            // country's main list. In that single pass it sorts every subcode into its list by prefix.
            for (int i = 0; i < length2; i++) {
               if( i == 0 || mainCodesList.contains("" + (i + 1 ) ) ) {
                    for (int j = 0, k=0; j < subCodesList.size(); j++) {
                        
                        if (subCodesList.get(j).toString().startsWith( (i+1) + ".")) {
                            ++k;
                        }
                    }
                    int temp = i + 1;
                    if (temp == 1) {
                        // Each prefix includes the dot, so a key such as "10.x" matches only "10."
                        // and not "1.", while "1.x" matches only "1.".
                        for (int j = 0; j < subCodesList.size(); j++) {
                            if (subCodesList.get(j).toString().startsWith("1.")) {
                                // The stored item is the GoodsSubcodesHash value for the trimmed
                                // key, made a String by concatenation. The subcode editor shows
                                // these labels, OKPressed keeps only their text before the first
                                // space, and the constructor's parse matches that text back
                                // against GsisVatApp.GoodsSubcodes.
                                GoodsSubcodes1.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("2.")) {
                                GoodsSubcodes2.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("3.")) {
                                GoodsSubcodes3.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("4.")) {
                                GoodsSubcodes4.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("5.")) {
                                GoodsSubcodes5.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("6.")) {
                                GoodsSubcodes6.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("7.")) {
                                GoodsSubcodes7.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("8.")) {
                                GoodsSubcodes8.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("9.")) {
                                GoodsSubcodes9.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                            if (subCodesList.get(j).toString().startsWith("10.")) {
                                GoodsSubcodes10.add("" + GsisVatApp.GoodsSubcodesHash.get(subCodesList.get(j).toString().trim()));
                            }
                        }
                    }
                }
            }
         
            // Counts include the leading blank, so a code with no subcodes for this country gets
            // 1.
            subcodeLength[0] = GoodsSubcodes1.size();
            subcodeLength[1] = GoodsSubcodes2.size();
            subcodeLength[2] = GoodsSubcodes3.size();
            subcodeLength[3] = GoodsSubcodes4.size();
            subcodeLength[4] = GoodsSubcodes5.size();
            subcodeLength[5] = GoodsSubcodes6.size();
            subcodeLength[6] = GoodsSubcodes7.size();
            subcodeLength[7] = GoodsSubcodes8.size();
            subcodeLength[8] = GoodsSubcodes9.size();
            subcodeLength[9] = GoodsSubcodes10.size();
        }

        // The code editor's items are the labels themselves. Cell values in column 0 are therefore
        // full labels, and every code check elsewhere works on their "<html>N" prefix.
        this.jComboBoxGoodsCode.setModel(new javax.swing.DefaultComboBoxModel(GoodsCodes));
        jComboBoxGoodsCode.setName("jComboBoxGoodsCode");
        jComboBoxGoodsSubCode.setName("jComboBoxGoodsSubCode");

        // The same combo serves every row, so each time the subcode editor gains focus it reloads
        // its items for the code of the row being edited.
        jComboBoxGoodsSubCode.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jComboBoxGoodsSubCodeFocusGained(evt);
            }
        });

        // Column 0 always holds the goods code; column 1 is the subcode only when subcodes is
        // true. The widths are preferred widths that the table may still stretch.
        TableColumn col1 = jTableGoodsDescription.getColumnModel().getColumn(0);
        col1.setCellEditor(new DefaultCellEditor(jComboBoxGoodsCode));
        col1.setPreferredWidth(20);
        if (subcodes) {
            col1 = jTableGoodsDescription.getColumnModel().getColumn(1);
            col1.setCellEditor(new DefaultCellEditor(jComboBoxGoodsSubCode));
            col1.setPreferredWidth(25);
        }

        jTextFieldFreeDescription.setName("jTextFieldFreeDescription");
        jTextFieldFreeDescription.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldFreeDescriptionFocusGained(evt);
            }
        });
        // The description column is index 2 with subcodes and 1 without.
        if (subcodes) {
            col1 = jTableGoodsDescription.getColumnModel().getColumn(2);
        } else {
            col1 = jTableGoodsDescription.getColumnModel().getColumn(1);
        }
        col1.setCellEditor(new DefaultCellEditor(jTextFieldFreeDescription));

        // The initial model is the full language list; the focus handler replaces it for each row
        // before the user picks. The editor then goes on column 3 with subcodes and 2 without.
        jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(GsisVatView.CountryLanguages));
        jComboBoxLanguage.setName("jComboBoxLanguage");
        jComboBoxLanguage.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jComboBoxLanguageFocusGained(evt);
            }
        });
        if (subcodes) {
            col1 = jTableGoodsDescription.getColumnModel().getColumn(3);
        } else {
            col1 = jTableGoodsDescription.getColumnModel().getColumn(2);
        }
        col1.setCellEditor(new DefaultCellEditor(jComboBoxLanguage));

        jTableGoodsDescription.setRowHeight(30);

        // Arrays.sort orders the shared GsisVatApp.countriesNonEUGlobal array in place, so every
        // other reader of that static array also sees it sorted. The combo items are then added in
        // sorted order.
        String[] countries = GsisVatApp.countriesNonEUGlobal;
        Arrays.sort(countries);
        for (int i = 0; i < countries.length; i++) {
            jComboBoxCountry.addItem(countries[i]);
        }
        // Selects the first country alphabetically for a new record; an edited record's stored
        // country replaces it further down.
        jComboBoxCountry.setSelectedIndex(0);

        String[] curr = GsisVatApp.CurrenciesEUGlobal;
        for (int i = 0; i < curr.length; i++) {
            jComboBoxCurrency.addItem(curr[i]);
        }
        // Index 4 is the default when the country has no entry in euroCurHash. An entry is a
        // 1-based position in CurrenciesEUGlobal, so a value of "3" selects index 2. A value that
        // is not an integer throws NumberFormatException out of the constructor.
        jComboBoxCurrency.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position = new Integer(GsisVatApp.euroCurHash.get(country).toString()).intValue();
            jComboBoxCurrency.setSelectedIndex(position - 1);
        }
        // The currency follows from the country and the combo is disabled, so the user can't
        // change it. When editing, the stored currency is still selected further down.
        jComboBoxCurrency.setEnabled(false);

        // The VAT and deductible-VAT currency combos repeat the same fill, default and country
        // lookup, each with its own copy of the items.
        for (int i = 0; i < curr.length; i++) {
            jComboBoxCurrency1.addItem(curr[i]);
        }
        jComboBoxCurrency1.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position = new Integer(GsisVatApp.euroCurHash.get(country).toString()).intValue();
            jComboBoxCurrency1.setSelectedIndex(position - 1);
        }
        jComboBoxCurrency1.setEnabled(false);
        for (int i = 0; i < curr.length; i++) {
            jComboBoxCurrencyDed.addItem(curr[i]);
        }
        jComboBoxCurrencyDed.setSelectedIndex(4);
        if (GsisVatApp.euroCurHash.containsKey(country)) {
            int position = new Integer(GsisVatApp.euroCurHash.get(country).toString()).intValue();
            jComboBoxCurrencyDed.setSelectedIndex(position - 1);
        }
        jComboBoxCurrencyDed.setEnabled(false);

        Date d = new Date();
        // The link day is today. It is labelled with the resource text followed by the {0}
        // placeholder, which the date picker fills with the date.
        jXDatePicker1.setLinkDay(d, resourceMap.getString("DateFrom.daylink") + " {0}");

        // insertTableImports false means an existing row is being edited. ImportsVector must then
        // hold the values OKPressed writes, at positions 0 to 16 in that order.
        if (!GsisVatView.insertTableImports) {
            //editing an existing record: fill the form from the vector of the selected row

            try {
                // A stored date that the short format can't parse falls back to today rather than
                // leaving the picker empty.
                jXDatePicker1.setDate(df.parse(GsisVatView.ImportsVector.get(0).toString()));
            } catch (Exception dateEx) {
                jXDatePicker1.setDate(new Date());
            }
            // Positions 1 to 7 hold reference, first name, last name, street, post code, city and
            // the jTextField1 value, in the order OKPressed adds them.
            jTextFieldReferenceNumber.setText(GsisVatView.ImportsVector.get(1).toString());
            jTextFieldFirstName.setText(GsisVatView.ImportsVector.get(2).toString());
            jTextFieldLastName.setText(GsisVatView.ImportsVector.get(3).toString());
            jTextFieldStreetNo.setText(GsisVatView.ImportsVector.get(4).toString());
            jTextFieldPostCode.setText(GsisVatView.ImportsVector.get(5).toString());
            jTextFieldCity.setText(GsisVatView.ImportsVector.get(6).toString());
            jTextField1.setText(GsisVatView.ImportsVector.get(7).toString());
            // On a non-editable combo, setSelectedItem keeps the current selection when the stored
            // country is not among the items.
            jComboBoxCountry.setSelectedItem(GsisVatView.ImportsVector.get(8));
            String GoodDesc = "";
            String ShortDesc = "";
            // Position 9 is the packed goods string. Each row is code~subcode~description~language
            // with subcodes, or code~description~language without. Rows are joined by " || ", with
            // no separator after the last. The loop removes every row that still has " || " after
            // it; the last row is handled after the loop.
            GoodDesc = GsisVatView.ImportsVector.get(9).toString();
            if (GoodDesc.trim().length() > 0) {
                Vector newRow = new Vector();
                // Example without subcodes: "<html>10~shoes~L || <html>3~~". The first pass reads
                // "<html>10", "shoes" and "L" and leaves "<html>3~~". No " || " remains, so the
                // loop ends, and the code after it reads "<html>3", "" and "".
                while (GoodDesc.indexOf(" || ") >= 0) {
                    newRow = new Vector();
                    // The stored code is the label text before "-". The first GoodsCodes entry
                    // starting with that code plus "-" gives the full label; with no match, the
                    // bare code is shown. Appending "-" keeps "<html>1" from matching a
                    // "<html>10-" label.
                    ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                    String description = ShortDesc;
                    for (int i = 0; i < GoodsCodes.length; i++) {
                        if (GoodsCodes[i].startsWith(ShortDesc + "-")) {
                            description = GoodsCodes[i];
                            break;
                        }
                    }
                    newRow.add(description);
                    if (subcodes) {
                        // With subcodes, the next field is the subcode key. The first
                        // GoodsSubcodes entry starting with the key and a space becomes the shown
                        // label; otherwise the key itself is shown.
                        GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                        ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                        description = ShortDesc;
                        for (int i = 0; i < GsisVatApp.GoodsSubcodes.length; i++) {
                            if (GsisVatApp.GoodsSubcodes[i].startsWith(ShortDesc + " ")) {
                                description = GsisVatApp.GoodsSubcodes[i];
                                break;
                            }
                        }
                        newRow.add(description);
                    }
                    // Steps past the field just read. Each step cuts at the first "~" of what
                    // remains, so the field order must match OKPressed exactly.
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                    ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                    newRow.add(ShortDesc);
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                    // The language ends at the row separator, not at "~". Cutting four characters
                    // further drops " || " and starts the next row.
                    ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf(" || "));
                    newRow.add(ShortDesc);
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf(" || ") + 4, GoodDesc.length());
                    modelGoods.addRow(newRow);
                }
                // Last row: the same steps, except that the language is everything left, since
                // OKPressed strips the final separator.
                newRow = new Vector();
                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                String description = ShortDesc;
                for (int i = 0; i < GoodsCodes.length; i++) {
                    if (GoodsCodes[i].startsWith(ShortDesc + "-")) {
                        description = GoodsCodes[i];
                        break;
                    }
                }
                newRow.add(description);
                if (subcodes) {
                    GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                    ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                    description = ShortDesc;
                    for (int i = 0; i < GsisVatApp.GoodsSubcodes.length; i++) {
                        if (GsisVatApp.GoodsSubcodes[i].startsWith(ShortDesc + " ")) {
                            description = GsisVatApp.GoodsSubcodes[i];
                            break;
                        }
                    }
                    newRow.add(description);
                }
                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                ShortDesc = GoodDesc.substring(0, GoodDesc.indexOf("~"));
                newRow.add(ShortDesc);
                GoodDesc = GoodDesc.substring(GoodDesc.indexOf("~") + 1, GoodDesc.length());
                ShortDesc = GoodDesc;
                newRow.add(ShortDesc);
                modelGoods.addRow(newRow);
            }
            // Positions 10 to 16 hold the taxable amount, its currency, the VAT amount, its
            // currency, pro rata, the deductible VAT amount and its currency. Selecting a stored
            // currency here overrides the country default whenever that value is among the combo's
            // items, even though the combos are disabled.
            jTextFieldTaxableAmount.setText(GsisVatView.ImportsVector.get(10).toString());
            jComboBoxCurrency.setSelectedItem(GsisVatView.ImportsVector.get(11));
            jTextFieldVatAmount.setText(GsisVatView.ImportsVector.get(12).toString());
            jComboBoxCurrency1.setSelectedItem(GsisVatView.ImportsVector.get(13));
            jTextFieldProRata.setText(GsisVatView.ImportsVector.get(14).toString());
            jTextFieldDedVatAmount.setText(GsisVatView.ImportsVector.get(15).toString());
            jComboBoxCurrencyDed.setSelectedItem(GsisVatView.ImportsVector.get(16));

        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget, binds the buttons to the @Action methods and lays out the panels.
        // Date and supplier go at the top, the goods table with its buttons and the amounts in the
        // middle, deduction below them, and OK and Cancel at the bottom of the dialog. modelGoods
        // must already exist, because it is installed on the table near the end.
        jPanelButtons = new javax.swing.JPanel();
        jButtonOK = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jPanelPurchase = new javax.swing.JPanel();
        jPanelDateSupplier = new javax.swing.JPanel();
        jXDatePicker1 = new org.jdesktop.swingx.JXDatePicker();
        jLabelIssuingDate = new javax.swing.JLabel();
        jPanelEUSupplier = new javax.swing.JPanel();
        jLabelFirstName = new javax.swing.JLabel();
        jTextFieldFirstName = new javax.swing.JTextField();
        jLabelLastName = new javax.swing.JLabel();
        jTextFieldLastName = new javax.swing.JTextField();
        jLabelStreetNo = new javax.swing.JLabel();
        jTextFieldStreetNo = new javax.swing.JTextField();
        jLabelPostCode = new javax.swing.JLabel();
        jTextFieldPostCode = new javax.swing.JTextField();
        jLabelCity = new javax.swing.JLabel();
        jTextFieldCity = new javax.swing.JTextField();
        jLabelTel = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabelCountry = new javax.swing.JLabel();
        jComboBoxCountry = new javax.swing.JComboBox();
        jTextFieldReferenceNumber = new javax.swing.JTextField();
        jLabelReferenceNumber = new javax.swing.JLabel();
        jPanelDeduction = new javax.swing.JPanel();
        jLabelProRata = new javax.swing.JLabel();
        jTextFieldProRata = new gsis.utils.ValueField();
        jLabelDedVatAmount = new javax.swing.JLabel();
        jTextFieldDedVatAmount = new gsis.utils.ValueField();
        jLabelCurrency2 = new javax.swing.JLabel();
        jComboBoxCurrencyDed = new javax.swing.JComboBox();
        jPanelGoodsTransaction = new javax.swing.JPanel();
        jPanelTransaction = new javax.swing.JPanel();
        jLabelTaxableAmount = new javax.swing.JLabel();
        jLabelCurrency = new javax.swing.JLabel();
        jComboBoxCurrency = new javax.swing.JComboBox();
        jTextFieldTaxableAmount = new gsis.utils.ValueField();
        jLabelVatAmount = new javax.swing.JLabel();
        jTextFieldVatAmount = new gsis.utils.ValueField();
        jLabelCurrency1 = new javax.swing.JLabel();
        jComboBoxCurrency1 = new javax.swing.JComboBox();
        jPanelGoods = new javax.swing.JPanel();
        jPanelPurchaseButtons = new javax.swing.JPanel();
        jButtonAdd = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jButtonDel = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableGoodsDescription = new javax.swing.JTable();

        // Closing the window disposes the dialog without touching ImportsVector; only OKPressed
        // writes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // A local map shadowing the field, fetched for the same class, so both resolve the same
        // keys.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(gr.alranix.vat.desktop.GsisVatApp.class).getContext().getResourceMap(GsisVatImports.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        jPanelButtons.setBackground(resourceMap.getColor("jPanelButtons.background")); // NOI18N
        jPanelButtons.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelButtons.setName("jPanelButtons"); // NOI18N
        jPanelButtons.setPreferredSize(new java.awt.Dimension(579, 54));

        // The action map binds each button to the @Action method of that name on this dialog, so
        // the strings must match OKPressed, CancelPressed, AddGoods, SaveGoods and Delete. Calling
        // setText after setAction overrides the action's text.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(gr.alranix.vat.desktop.GsisVatApp.class).getContext().getActionMap(GsisVatImports.class, this);
        jButtonOK.setAction(actionMap.get("OKPressed"));
        jButtonOK.setText(resourceMap.getString("jButtonOK.text")); // NOI18N
        jButtonOK.setName("jButtonOK"); // NOI18N

        // No setText follows, so jButton1 keeps the text of the CancelPressed action.
        jButton1.setAction(actionMap.get("CancelPressed"));
        jButton1.setName("jButton1"); // NOI18N

        javax.swing.GroupLayout jPanelButtonsLayout = new javax.swing.GroupLayout(jPanelButtons);
        jPanelButtons.setLayout(jPanelButtonsLayout);
        jPanelButtonsLayout.setHorizontalGroup(
            jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelButtonsLayout.createSequentialGroup()
                .addContainerGap(453, Short.MAX_VALUE)
                .addComponent(jButtonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(26, 26, 26)
                .addComponent(jButton1)
                .addGap(31, 31, 31))
        );
        jPanelButtonsLayout.setVerticalGroup(
            jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelButtonsLayout.createSequentialGroup()
                .addGroup(jPanelButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1, javax.swing.GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(jPanelButtons, java.awt.BorderLayout.SOUTH);

        jPanelPurchase.setBackground(resourceMap.getColor("jPanelPurchase.background")); // NOI18N
        jPanelPurchase.setName("jPanelPurchase"); // NOI18N
        // The purchase panel stacks the date and supplier block to the north, goods and amounts in
        // the centre and the deduction block at the page end, with 13-pixel vertical gaps.
        jPanelPurchase.setLayout(new java.awt.BorderLayout(0, 13));

        jPanelDateSupplier.setName("jPanelDateSupplier"); // NOI18N

        // Uses df, so the picker shows and parses dates in the same short format that the
        // constructor and OKPressed use.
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
        // Restricts typed input in jTextField1 to digits and '+'; see jTextField1KeyTyped.
        jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTextField1KeyTyped(evt);
            }
        });

        jLabelCountry.setText(resourceMap.getString("jLabelCountry.text")); // NOI18N
        jLabelCountry.setName("jLabelCountry"); // NOI18N

        jComboBoxCountry.setName("jComboBoxCountry"); // NOI18N

        javax.swing.GroupLayout jPanelEUSupplierLayout = new javax.swing.GroupLayout(jPanelEUSupplier);
        jPanelEUSupplier.setLayout(jPanelEUSupplierLayout);
        jPanelEUSupplierLayout.setHorizontalGroup(
            jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                        .addComponent(jLabelFirstName)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldFirstName, javax.swing.GroupLayout.PREFERRED_SIZE, 129, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelLastName)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldLastName, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                        .addGroup(jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelEUSupplierLayout.createSequentialGroup()
                                .addComponent(jLabelStreetNo)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldStreetNo, javax.swing.GroupLayout.PREFERRED_SIZE, 206, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelPostCode)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldPostCode, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelEUSupplierLayout.createSequentialGroup()
                                .addComponent(jLabelTel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabelCountry)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboBoxCountry, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelCity)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldCity, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(36, Short.MAX_VALUE))
        );
        jPanelEUSupplierLayout.setVerticalGroup(
            jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelEUSupplierLayout.createSequentialGroup()
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFirstName)
                    .addComponent(jTextFieldFirstName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelLastName)
                    .addComponent(jTextFieldLastName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelStreetNo)
                    .addComponent(jTextFieldStreetNo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPostCode)
                    .addComponent(jTextFieldPostCode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCity)
                    .addComponent(jTextFieldCity, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelEUSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTel)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCountry)
                    .addComponent(jComboBoxCountry, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(34, Short.MAX_VALUE))
        );

        jTextFieldReferenceNumber.setName("jTextFieldReferenceNumber"); // NOI18N

        jLabelReferenceNumber.setText(resourceMap.getString("jLabelReferenceNumber.text")); // NOI18N
        jLabelReferenceNumber.setName("jLabelReferenceNumber"); // NOI18N

        javax.swing.GroupLayout jPanelDateSupplierLayout = new javax.swing.GroupLayout(jPanelDateSupplier);
        jPanelDateSupplier.setLayout(jPanelDateSupplierLayout);
        jPanelDateSupplierLayout.setHorizontalGroup(
            jPanelDateSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDateSupplierLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabelIssuingDate)
                .addGap(18, 18, 18)
                .addComponent(jXDatePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(42, 42, 42)
                .addComponent(jLabelReferenceNumber)
                .addGap(18, 18, 18)
                .addComponent(jTextFieldReferenceNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(110, Short.MAX_VALUE))
            .addComponent(jPanelEUSupplier, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 702, Short.MAX_VALUE)
        );
        jPanelDateSupplierLayout.setVerticalGroup(
            jPanelDateSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDateSupplierLayout.createSequentialGroup()
                .addGroup(jPanelDateSupplierLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIssuingDate)
                    .addComponent(jXDatePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelReferenceNumber)
                    .addComponent(jTextFieldReferenceNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelEUSupplier, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jPanelPurchase.add(jPanelDateSupplier, java.awt.BorderLayout.NORTH);

        jPanelDeduction.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelDeduction.border.title"))); // NOI18N
        jPanelDeduction.setName("jPanelDeduction"); // NOI18N
        jPanelDeduction.setPreferredSize(new java.awt.Dimension(702, 87));

        jLabelProRata.setText(resourceMap.getString("jLabelProRata.text")); // NOI18N
        jLabelProRata.setName("jLabelProRata"); // NOI18N

        jTextFieldProRata.setText(resourceMap.getString("jTextFieldProRata.text")); // NOI18N
        jTextFieldProRata.setName("jTextFieldProRata"); // NOI18N
        // The four amount fields share ValueFieldFocusLost, which rewrites their text with two
        // decimals when they lose focus.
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

        javax.swing.GroupLayout jPanelDeductionLayout = new javax.swing.GroupLayout(jPanelDeduction);
        jPanelDeduction.setLayout(jPanelDeductionLayout);
        jPanelDeductionLayout.setHorizontalGroup(
            jPanelDeductionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeductionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDeductionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDeductionLayout.createSequentialGroup()
                        .addComponent(jLabelProRata)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldProRata, javax.swing.GroupLayout.PREFERRED_SIZE, 101, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(489, Short.MAX_VALUE))
                    .addGroup(jPanelDeductionLayout.createSequentialGroup()
                        .addComponent(jLabelDedVatAmount)
                        .addGap(18, 18, 18)
                        .addComponent(jTextFieldDedVatAmount, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelCurrency2)
                        .addGap(18, 18, 18)
                        .addComponent(jComboBoxCurrencyDed, javax.swing.GroupLayout.PREFERRED_SIZE, 196, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(159, 159, 159))))
        );
        jPanelDeductionLayout.setVerticalGroup(
            jPanelDeductionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeductionLayout.createSequentialGroup()
                .addGroup(jPanelDeductionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelProRata)
                    .addComponent(jTextFieldProRata, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDeductionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDedVatAmount)
                    .addComponent(jTextFieldDedVatAmount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCurrency2)
                    .addComponent(jComboBoxCurrencyDed, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        jPanelPurchase.add(jPanelDeduction, java.awt.BorderLayout.PAGE_END);

        jPanelGoodsTransaction.setBackground(resourceMap.getColor("jPanelGoodsTransaction.background")); // NOI18N
        jPanelGoodsTransaction.setName("jPanelGoodsTransaction"); // NOI18N
        jPanelGoodsTransaction.setLayout(new java.awt.BorderLayout(0, 12));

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

        javax.swing.GroupLayout jPanelTransactionLayout = new javax.swing.GroupLayout(jPanelTransaction);
        jPanelTransaction.setLayout(jPanelTransactionLayout);
        jPanelTransactionLayout.setHorizontalGroup(
            jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTransactionLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTaxableAmount)
                    .addComponent(jLabelVatAmount))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jTextFieldVatAmount, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jTextFieldTaxableAmount, javax.swing.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTransactionLayout.createSequentialGroup()
                        .addComponent(jLabelCurrency)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxCurrency, javax.swing.GroupLayout.PREFERRED_SIZE, 196, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTransactionLayout.createSequentialGroup()
                        .addComponent(jLabelCurrency1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxCurrency1, javax.swing.GroupLayout.PREFERRED_SIZE, 196, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(205, Short.MAX_VALUE))
        );
        jPanelTransactionLayout.setVerticalGroup(
            jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTransactionLayout.createSequentialGroup()
                .addGroup(jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTaxableAmount)
                    .addComponent(jLabelCurrency)
                    .addComponent(jComboBoxCurrency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldTaxableAmount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTransactionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelVatAmount)
                    .addComponent(jTextFieldVatAmount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCurrency1)
                    .addComponent(jComboBoxCurrency1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        jPanelGoodsTransaction.add(jPanelTransaction, java.awt.BorderLayout.SOUTH);

        jPanelGoods.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelGoods.border.title"))); // NOI18N
        jPanelGoods.setName("jPanelGoods"); // NOI18N
        jPanelGoods.setLayout(new java.awt.BorderLayout());

        jPanelPurchaseButtons.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanelPurchaseButtons.setName("jPanelPurchaseButtons"); // NOI18N

        jButtonAdd.setAction(actionMap.get("AddGoods"));
        jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
        jButtonAdd.setName("jButtonAdd"); // NOI18N

        jButtonSave.setAction(actionMap.get("SaveGoods"));
        jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setName("jButtonSave"); // NOI18N

        jButtonDel.setAction(actionMap.get("Delete"));
        jButtonDel.setText(resourceMap.getString("jButtonDel.text")); // NOI18N
        jButtonDel.setName("jButtonDel"); // NOI18N

        javax.swing.GroupLayout jPanelPurchaseButtonsLayout = new javax.swing.GroupLayout(jPanelPurchaseButtons);
        jPanelPurchaseButtons.setLayout(jPanelPurchaseButtonsLayout);
        jPanelPurchaseButtonsLayout.setHorizontalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonAdd, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                    .addComponent(jButtonSave, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                    .addComponent(jButtonDel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(17, 17, 17))
        );
        jPanelPurchaseButtonsLayout.setVerticalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonSave)
                .addGap(13, 13, 13)
                .addComponent(jButtonDel)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        jPanelGoods.add(jPanelPurchaseButtons, java.awt.BorderLayout.LINE_END);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Installs the model built in the constructor; the constructor later sets the cell editors
        // on the columns taken from this model.
        jTableGoodsDescription.setModel(modelGoods);
        jTableGoodsDescription.setName("jTableGoodsDescription"); // NOI18N
        jScrollPane1.setViewportView(jTableGoodsDescription);

        jPanelGoods.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanelGoodsTransaction.add(jPanelGoods, java.awt.BorderLayout.CENTER);

        jPanelPurchase.add(jPanelGoodsTransaction, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelPurchase, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rewrites the field as a number with exactly two decimals. Commas are first passed to
     * Utils.substituteString to become dots, so parseDouble accepts them, and then DecimalFormat
     * "0.00" formats the value. Example: "12,5" becomes 12.5 and then "12.50", and "7" becomes
     * "7.00". DecimalFormat uses the default locale's symbols, so the result may carry a comma,
     * which the next focus loss turns back into a dot. Rounding is half-even. Empty text is left
     * as it is. Text that parseDouble rejects throws NumberFormatException out of the listener,
     * and the field keeps that text.
     */
    private void ValueFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ValueFieldFocusLost
        JTextField textField = (JTextField) evt.getSource();
        String content = textField.getText();
        if (content != null && content.length() > 0) {
            decimalFormat = new DecimalFormat("0.00");
            NumberFormatter lFormatter = new NumberFormatter(decimalFormat);
            content = decimalFormat.format(Double.parseDouble(Utils.substituteString(content,",",".")));
            textField.setText(content);
        }
    }//GEN-LAST:event_ValueFieldFocusLost

    private void jTextField1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyTyped
        // Only typed characters are filtered. Any character other than a digit or '+' causes a
        // beep and is consumed, so it never reaches the field.
        if (evt.getID() == KeyEvent.KEY_TYPED && evt.getKeyChar() != '+' && !Character.isDigit(evt.getKeyChar())) {
            Toolkit.getDefaultToolkit().beep();
            evt.consume();
        }
    }//GEN-LAST:event_jTextField1KeyTyped

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone launch. It loads countries and subcodes and sets the static state the
        // constructor reads (languages, insert mode and country) before building the dialog.
        // Insert mode means no ImportsVector is parsed.
        GsisVatApp.readCountries();
        GsisVatApp.readSubcodes();
        GsisVatView.CountryLanguages = GsisVatApp.Languages;
        GsisVatView.insertTableImports = true;
        GsisVatView.countrySelected = GsisVatApp.countriesGlobal[0];
        // The import country is the last two characters of the selected country entry, so an entry
        // ending in "AB" gives "AB".
        GsisVatView.countrySelectedForImports = GsisVatView.countrySelected.substring(GsisVatView.countrySelected.length()-2);
        // The dialog is built and shown on the event dispatch thread, and closing its window ends
        // the program.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                GsisVatImports dialog = new GsisVatImports(new javax.swing.JFrame(), true);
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
     * Builds ImportsVector field by field, in the order the constructor reads it back. Each failed
     * check shows a one-button error, focuses the offending field where there is one, replaces
     * ImportsVector with an empty vector and returns with the dialog still open. Only a full pass
     * adds the trailing "1" at position 17 and disposes the dialog.
     */
    @Action
    public void OKPressed() {
        // A fresh vector replaces the shared one at once. From here on, GsisVatView.ImportsVector
        // no longer holds the record loaded for editing, even if a later check fails.
        GsisVatView.ImportsVector = new Vector();

        try {
            // With no date chosen, getDate returns null and df.format throws; the catch treats
            // that as a missing date.
            GsisVatView.ImportsVector.add(df.format(jXDatePicker1.getDate()));
        } catch (Exception noDate) {
            System.out.println("GsisVatImports noDate: " + noDate.getMessage());
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NoDate"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jXDatePicker1.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }

        // Reference, first name, last name and city are required: their trimmed text must not be
        // empty. The error message joins the NotEntered text with the field's own label.
        String temp = jTextFieldReferenceNumber.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldReferenceNumber.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelReferenceNumber.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldReferenceNumber.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        temp = jTextFieldFirstName.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldFirstName.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelFirstName.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldFirstName.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        temp = jTextFieldLastName.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldLastName.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelLastName.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldLastName.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        // Street and post code are optional and are stored trimmed, possibly empty.
        GsisVatView.ImportsVector.add(jTextFieldStreetNo.getText().trim() + "");
        GsisVatView.ImportsVector.add(jTextFieldPostCode.getText().trim() + "");
        temp = jTextFieldCity.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldCity.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelCity.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldCity.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        // jTextField1 is optional too. The country always has a value, because the constructor
        // selected the first item.
        GsisVatView.ImportsVector.add(jTextField1.getText().trim() + "");
        GsisVatView.ImportsVector.add(jComboBoxCountry.getSelectedItem().toString().trim() + "");
        String GoodDesc = "";

        // At least one goods row is required. Each row adds its code and "~", then, with subcodes,
        // the subcode key and "~", then description, "~", language and " || ". The final four
        // characters are cut after the loop.
        if (jTableGoodsDescription.getRowCount() > 0) {
            int code = 0;

            for (int i = 0; i <= jTableGoodsDescription.getRowCount() - 1; i++) {

                // Cells of a row added by AddGoods start as null, because DefaultTableModel pads a
                // short row vector with nulls. The String cast holds because the editors put
                // Strings into the cells.
                temp = (String) modelGoods.getValueAt(i, 0);
                boolean goods10 = false;
                // The numeric code between "<html>" and "-" is parsed here, for a row that has a
                // code; a row with none gets the empty check below. Text lacking "-" throws here.
                if (temp != null && temp.trim().length() > 0) {
                code = new Integer(Utils.substituteString(modelGoods.getValueAt(i, 0).toString().trim().substring(0, modelGoods.getValueAt(i, 0).toString().trim().indexOf("-")), "<html>", "")).intValue();

                // goods10 marks code 10, the only code whose rows keep a free description and a
                // language.
                String goodsCode = modelGoods.getValueAt(i, 0).toString().trim().substring(0, modelGoods.getValueAt(i, 0).toString().trim().indexOf("-"));
                if (goodsCode.trim().equals("<html>10")) {
                    goods10 = true;
                }
                }
                // A row without a code stops the whole save. The message carries the 1-based row
                // number, so the third row reports 3.
                if (temp == null || temp.trim().length() == 0) {
                    Object[] options = {resourceMap.getString("jButtonOK.text")};
                    int n = -123;
                    n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEnteredGoodsDesc") + " " + (i + 1) + " " + resourceMap.getString("messages.GoodsDescriptionDesc"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                    GsisVatView.ImportsVector = new Vector();
                    return;
                } else {
                    // Stores only the label text before "-", for example "<html>3", which the
                    // constructor matches back against GoodsCodes.
                    GoodDesc = GoodDesc + modelGoods.getValueAt(i, 0).toString().trim().substring(0, modelGoods.getValueAt(i, 0).toString().trim().indexOf("-")) + "~";

                    if (!subcodes) {
                        if (goods10) {
                            temp = (String) modelGoods.getValueAt(i, 1);
                            String temp2 = (String) modelGoods.getValueAt(i, 2);
                            // For code 10, a description without a language is rejected. A
                            // language without a description, or neither, is accepted and stored
                            // as empty fields.
                            if ((temp != null && temp.trim().length() != 0) && (temp2 == null || temp2.trim().length() == 0)) {
                                Object[] options = {resourceMap.getString("jButtonOK.text")};
                                int n = -123;
                                n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEnteredLanguage") + " " + (i + 1) + " " + resourceMap.getString("messages.GoodsDescriptionDesc"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                                GsisVatView.ImportsVector = new Vector();
                                return;
                            } else {
                                // An empty description or language becomes an empty field between
                                // separators; with both blank the row is "<html>10~~ || ".
                                if (!(temp == null || temp.trim().length() == 0)) {
                                    GoodDesc = GoodDesc + temp + "~";
                                } else {
                                    GoodDesc = GoodDesc + "~";
                                }
                                if (!(temp2 == null || temp2.trim().length() == 0)) {
                                    GoodDesc = GoodDesc + temp2 + " || ";
                                } else {
                                    GoodDesc = GoodDesc + " || ";
                                }
                            }
                        } else {
                            // Rows with any other code store an empty description and language
                            // whatever the cells hold, for example "<html>3~~ || ".
                            GoodDesc = GoodDesc + "~";
                            GoodDesc = GoodDesc + " || ";
                        }
                    } else {
                        // A blank subcode gives an empty field. A label keeps only its text before
                        // the first space, so "K rest" is stored as "K", the key the constructor
                        // looks up again.
                        temp = (String) modelGoods.getValueAt(i, 1);
                        if (temp == null || temp.trim().length() == 0) {
                            GoodDesc = GoodDesc + "~";
                        } else {
                            GoodDesc = GoodDesc + modelGoods.getValueAt(i, 1).toString().trim().substring(0, modelGoods.getValueAt(i, 1).toString().trim().indexOf(" ")) + "~";
                        }
                        // The same rule as without subcodes, one column to the right: for code 10
                        // a description needs a language, and both are stored trimmed. Other codes
                        // get two empty fields, as in "<html>1~K~~ || ".
                        if (goods10) {
                            temp = (String) modelGoods.getValueAt(i, 2);
                            String temp2 = (String) modelGoods.getValueAt(i, 3);
                            if ((temp != null && temp.trim().length() != 0) && (temp2 == null || temp2.trim().length() == 0)) {
                                Object[] options = {resourceMap.getString("jButtonOK.text")};
                                int n = -123;
                                n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEnteredLanguage") + " " + (i + 1) + " " + resourceMap.getString("messages.GoodsDescriptionDesc"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                                GsisVatView.ImportsVector = new Vector();
                                return;
                            }
                            temp = (String) modelGoods.getValueAt(i, 2);
                            if (temp == null || temp.trim().length() == 0) {
                                GoodDesc = GoodDesc + "~";
                            } else {
                                GoodDesc = GoodDesc + modelGoods.getValueAt(i, 2).toString().trim() + "~";
                            }
                            temp = (String) modelGoods.getValueAt(i, 3);
                            if (temp == null || temp.trim().length() == 0) {
                                GoodDesc = GoodDesc + " || ";
                            } else {
                                GoodDesc = GoodDesc + modelGoods.getValueAt(i, 3).toString().trim() + " || ";
                            }
                        } else {
                            GoodDesc = GoodDesc + "~";
                            GoodDesc = GoodDesc + " || ";
                        }
                    }
                }
            }

            // Drops the last row's trailing " || " (four characters), so a single row "<html>3~~
            // || " is stored as "<html>3~~".
            GoodDesc = GoodDesc.substring(0, GoodDesc.length() - 4);
            GsisVatView.ImportsVector.add(GoodDesc + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NoGoods"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            GsisVatView.ImportsVector = new Vector();
            return;
        }

        // The taxable amount and VAT amount are required. Their currencies are stored from the
        // disabled combos.
        temp = jTextFieldTaxableAmount.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldTaxableAmount.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelTaxableAmount.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldTaxableAmount.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        GsisVatView.ImportsVector.add(jComboBoxCurrency.getSelectedItem().toString().trim() + "");
        temp = jTextFieldVatAmount.getText().trim() + "";
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldVatAmount.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelVatAmount.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldVatAmount.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        GsisVatView.ImportsVector.add(jComboBoxCurrency1.getSelectedItem().toString().trim() + "");
        temp = jTextFieldProRata.getText().trim() + "";
        // Pro rata is optional. When given, it is parsed with commas turned into dots and must lie
        // strictly between 0 and 100: "99.5" passes, while "0", "100" and "abc" fail.
        if (!temp.isEmpty()) {
            //check for correct value range
            boolean pr = true;
            try {
                double prorata = new Double(Utils.substituteString(jTextFieldProRata.getText().trim(), ",", "."));
                if (prorata <= 0 || prorata >= 100) {
                    pr = false;
                }
            } catch (Exception noProrata) {
                noProrata.printStackTrace();
                pr = false;
            }
            if (!pr) {
                Object[] options = {resourceMap.getString("jButtonOK.text")};
                int n = -123;
                n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.WrongProrata"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                jTextFieldProRata.requestFocus();
                GsisVatView.ImportsVector = new Vector();
                return;
            }
        }
        // Stored as the trimmed text, possibly empty, not as the parsed number.
        GsisVatView.ImportsVector.add(jTextFieldProRata.getText().trim() + "");
        temp = jTextFieldDedVatAmount.getText().trim() + "";
        // The deductible VAT amount is required like the other amounts.
        if (temp.length() > 0) {
            GsisVatView.ImportsVector.add(jTextFieldDedVatAmount.getText().trim() + "");
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            int n = -123;
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.NotEntered") + " " + resourceMap.getString("jLabelDedVatAmount.text"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            jTextFieldDedVatAmount.requestFocus();
            GsisVatView.ImportsVector = new Vector();
            return;
        }
        GsisVatView.ImportsVector.add(jComboBoxCurrencyDed.getSelectedItem().toString().trim() + ""); //exei thesi 16 sto pinaka

        //mark as filled table
        GsisVatView.ImportsVector.add("1");

        // Reached only after every check passed, so the dialog closes with position 17 set.
        dispose();
    }

    /**
     * Closes without writing ImportsVector, so it keeps whatever it held. That is the record being
     * edited, or an empty vector after a failed OK.
     */
    @Action
    public void CancelPressed() {
        dispose();
    }
    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JComboBox jComboBoxCountry;
    private javax.swing.JComboBox jComboBoxCurrency;
    private javax.swing.JComboBox jComboBoxCurrency1;
    private javax.swing.JComboBox jComboBoxCurrencyDed;
    private javax.swing.JLabel jLabelCity;
    private javax.swing.JLabel jLabelCountry;
    private javax.swing.JLabel jLabelCurrency;
    private javax.swing.JLabel jLabelCurrency1;
    private javax.swing.JLabel jLabelCurrency2;
    private javax.swing.JLabel jLabelDedVatAmount;
    private javax.swing.JLabel jLabelFirstName;
    private javax.swing.JLabel jLabelIssuingDate;
    private javax.swing.JLabel jLabelLastName;
    private javax.swing.JLabel jLabelPostCode;
    private javax.swing.JLabel jLabelProRata;
    private javax.swing.JLabel jLabelReferenceNumber;
    private javax.swing.JLabel jLabelStreetNo;
    private javax.swing.JLabel jLabelTaxableAmount;
    private javax.swing.JLabel jLabelTel;
    private javax.swing.JLabel jLabelVatAmount;
    private javax.swing.JPanel jPanelButtons;
    private javax.swing.JPanel jPanelDateSupplier;
    private javax.swing.JPanel jPanelDeduction;
    private javax.swing.JPanel jPanelEUSupplier;
    private javax.swing.JPanel jPanelGoods;
    private javax.swing.JPanel jPanelGoodsTransaction;
    private javax.swing.JPanel jPanelPurchase;
    private javax.swing.JPanel jPanelPurchaseButtons;
    private javax.swing.JPanel jPanelTransaction;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableGoodsDescription;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextFieldCity;
    private gsis.utils.ValueField jTextFieldDedVatAmount;
    private javax.swing.JTextField jTextFieldFirstName;
    private javax.swing.JTextField jTextFieldLastName;
    private javax.swing.JTextField jTextFieldPostCode;
    private gsis.utils.ValueField jTextFieldProRata;
    private javax.swing.JTextField jTextFieldReferenceNumber;
    private javax.swing.JTextField jTextFieldStreetNo;
    private gsis.utils.ValueField jTextFieldTaxableAmount;
    private gsis.utils.ValueField jTextFieldVatAmount;
    private org.jdesktop.swingx.JXDatePicker jXDatePicker1;
    // End of variables declaration//GEN-END:variables
    public DefaultTableModel modelGoods;

    /**
     * Adds an empty row, whose cells DefaultTableModel fills with nulls. The flag is set to true
     * at the end even when the add is refused, so after any press a row must be saved before
     * another can be added.
     */
    @Action
    public void AddGoods() {
        Vector rowVector = new Vector();
        // The first row is always allowed, whatever the flag says.
        if (jTableGoodsDescription.getRowCount() == 0) {
            modelGoods.addRow(rowVector);
        } else {
            if (!hasChangedGoods) //a new row is allowed only after the previous one was saved
            {
                modelGoods.addRow(rowVector);
            } else {
                Object[] options = {resourceMap.getString("jButtonOK.text")};
                JOptionPane.showOptionDialog(this, resourceMap.getString("messages.addGoods"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            }
        }
        this.hasChangedGoods = true;
    }

    /**
     * Saving only checks that the selected row has a code and then clears hasChangedGoods; the
     * values are already in modelGoods once the cell edit ends. fireTableDataChanged makes the
     * table redraw from the model. With no row selected, an information message is shown instead.
     */
    @Action
    public void SaveGoods() {
        if (this.jTableGoodsDescription.getSelectedRow() > -1) {
            String code = "";
            code = (String) modelGoods.getValueAt(this.jTableGoodsDescription.getSelectedRow(), 0);
            if (code == null || code.trim().length() == 0) {
                Object[] options = {resourceMap.getString("jButtonOK.text")};
                JOptionPane.showOptionDialog(this, resourceMap.getString("messages.wrongCode"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                return;
            } else {
                modelGoods.fireTableDataChanged();
                this.hasChangedGoods = false;
            }
        } else {
            Object[] options = {resourceMap.getString("jButtonOK.text")};
            JOptionPane.showOptionDialog(this, resourceMap.getString("messages.noRowSelectedText"), resourceMap.getString("messages.errorTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        }
    }

    /**
     * Asks for confirmation only when a row is selected. Otherwise n stays -123, so nothing is
     * removed and no message appears.
     */
    @Action
    public void Delete() {
        Object[] options = {resourceMap.getString("jButtonOK.text"), resourceMap.getString("CancelPressed.Action.text")};
        int n = -123;
        int SelectedRow = this.jTableGoodsDescription.getSelectedRow();
        if (SelectedRow > -1) {
            // Cancel (options[1]) is the default button. Only choosing OK, index 0, removes the
            // row; closing the question returns -1 and keeps it.
            n = JOptionPane.showOptionDialog(this, resourceMap.getString("messages.GoodsDelete"), resourceMap.getString("messages.questiontitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        }
        if (n == 0 && SelectedRow > -1) {
            modelGoods.removeRow(SelectedRow);
            modelGoods.fireTableDataChanged();
        }
    }

    private void jComboBoxLanguageFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jComboBoxLanguageFocusGained
        // Expects a selected row. These focus handlers run while a table cell is being edited, so
        // a row is selected. A row without a code yet reads as "null".
        String code = "" + this.jTableGoodsDescription.getValueAt(this.jTableGoodsDescription.getSelectedRow(), 0);

        // Only code 10 rows take a language. Any other row, including one without a code, gets a
        // model with just a blank item, so its cell can only stay empty.
        if (!code.startsWith("<html>10")) {
            jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(new String[]{""}));
        } else {
            // The row's stored language, in the last column, stays selected.
            jComboBoxLanguage.setModel(Utils.comboModel(GsisVatView.CountryLanguages, this.jTableGoodsDescription.getValueAt(this.jTableGoodsDescription.getSelectedRow(), this.jTableGoodsDescription.getColumnCount() - 1)));
        }
}//GEN-LAST:event_jComboBoxLanguageFocusGained

    /**
     * Free description is editable only for code 10 rows. For any other row the editor opens
     * read-only and the cell keeps its value.
     */
    private void jTextFieldFreeDescriptionFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldFreeDescriptionFocusGained
        String code = "" + this.jTableGoodsDescription.getValueAt(this.jTableGoodsDescription.getSelectedRow(), 0);
        if (!code.startsWith("<html>10")) {
            jTextFieldFreeDescription.setEditable(false);
        } else {
            jTextFieldFreeDescription.setEditable(true);
        }
}//GEN-LAST:event_jTextFieldFreeDescriptionFocusGained

    /**
     * Reloads the subcode editor with the list for the row's code, chosen by the label prefix.
     */
    private void jComboBoxGoodsSubCodeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jComboBoxGoodsSubCodeFocusGained
        String subcode = "";
        // The row's stored subcode, in column 1, is selected in the new model.
        Object storedSubcode = this.jTableGoodsDescription.getValueAt(this.jTableGoodsDescription.getSelectedRow(), 1);
        String code = "" + this.jTableGoodsDescription.getValueAt(this.jTableGoodsDescription.getSelectedRow(), 0);
        // The first test includes "-", so a code 10 label such as "<html>10-..." skips it and
        // reaches the last branch; the tests for 2 to 9 have no "-". A row without a code reads as
        // "null", matches no test and leaves the previous items in place.
        if (code.startsWith("<html>1-")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes1.toArray(), storedSubcode));
            // subcode stays empty, so these calls, which would end the edit, never run.
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>2")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes2.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>3")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes3.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>4")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes4.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>5")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes5.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>6")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes6.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>7")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes7.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>8")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes8.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>9")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes9.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        } else if (code.startsWith("<html>10")) {
            jComboBoxGoodsSubCode.setModel(Utils.comboModel(GoodsSubcodes10.toArray(), storedSubcode));
            if (subcode.length() > 0) {
                jComboBoxGoodsSubCode.setSelectedItem(subcode);
            }
        }
}//GEN-LAST:event_jComboBoxGoodsSubCodeFocusGained
}
