/*
 * Builds, inside the main application frame, one tab per country of a VAT refund application, and
 * keeps state shared between tabs and dialogs in public static fields. addCountry asks for a
 * country in a modal dialog and then calls initTabComponents. That method assembles the tab's
 * panels, wires every button listener and fills the tables from one of three sources: an
 * application object being opened, rows of two string arrays from a spreadsheet import, or
 * nothing. Modal child dialogs exchange data through static fields such as countrySelected,
 * KADcode, FreetextLang, PurchasesVector and ImportsVector. This class resets those fields to a
 * sentinel or a fresh Vector before opening a dialog and reads them back once the dialog closes.
 */
package gr.alranix.vat.desktop;

import euTaxudFiscalisVatrefundV1.europa.ec.DetailedBankAccountType;
import euTaxudFiscalisVatrefundV1.europa.ec.GoodsDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.ImportInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.PurchaseInformationType;
import euTaxudFiscalisVatrefundV1.europa.ec.TextualDescriptionType;
import euTaxudFiscalisVatrefundV1.europa.ec.VATRefundApplicationBodyType;
import gr.alranix.vat.util.DocsFilter;
import gr.alranix.vat.util.ImagePreviewPanel;
import gr.alranix.vat.util.JpgFilter;
import gr.alranix.vat.util.TiffFilter;
import gr.alranix.vat.util.ZipFilter;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferences;
import gr.alranix.vat.vatref.ver2009.countrypref.CountryPreferencesList;
import gsis.utils.NumberField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;

/**
 * The application's main frame.
 */
public class GsisVatView extends FrameView {
    
    /**
     * Short date format of the default locale. It turns an opened application's issuing dates into
     * the text shown in the purchase and import tables. The tables hold only strings, so the edit
     * dialogs receive this formatted text when a row is copied into the exchange vector.
     */
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Country chosen in the add-country dialog. addCountry sets it to "none" before showing the
     * dialog and treats "none" afterwards as a cancel. initTabComponents takes its last two
     * characters as the country code, so a value ending in "DE" selects the "DE" preferences.
     * Because later dialogs reuse this static, each tab copies it into final locals at the start.
     */
    public static String countrySelected = "none"; 
    /**
     * Two-letter code written just before a purchase dialog is opened from a tab. Being static, it
     * holds the code of the tab whose add or edit button was pressed most recently, not the code
     * of any fixed tab.
     */
    public static String countrySelectedForPurchases = "none";
    /**
     * Import counterpart of countrySelectedForPurchases, written with the tab's two-letter code
     * before each import dialog opens.
     */
    public static String countrySelectedForImports = "none"; 
    /**
     * Titles of the open country tabs, each stored as both key and value. addCountry adds the
     * title after building a tab and the tab's close button removes it, so the entries follow the
     * open tabs.
     */
    public static Hashtable existingCountries = new Hashtable();
    /**
     * Folder of the last document attached through the file chooser, used as the starting folder
     * the next time. It changes only when the chosen file has a parent folder.
     */
    private String lastSelectedDir = "";
    /**
     * Table from business activity code to description. When an application is opened, each stored
     * activity code is looked up here and the result's toString fills the description column, so
     * every code in an opened application must be a key of this table.
     */
    public static Hashtable hashKads = new Hashtable();
    /**
     * Code picked in the activity-code search dialog. The add button resets it and KADdescription
     * to "none" before opening the dialog. Any other value found afterwards is taken as a
     * selection and added as a row.
     */
    public static String KADcode = "none";
    public static String KADdescription = "none";
    /**
     * Languages still free for a new free-text description. It is published just before the
     * add-description dialog opens and is rebuilt on every click from the country languages not
     * yet present in the text table.
     */
    public static String[] CountryLanguagesForFreeDescription;
    /**
     * Language returned from the add-description dialog, reset to "none" before the dialog opens.
     * Any other value afterwards adds a row made of it and FreetextText.
     */
    public static String FreetextLang = "none";
    public static String FreetextText = "none";
    /**
     * Cleared by the save-text button; nothing in this class sets it to true.
     */
    public boolean hasChangedText = false;
    /**
     * Row exchanged with the purchase dialog. Before an add it is replaced by an empty Vector, and
     * it becomes a new table row only if it is non-empty after the dialog. Before an edit or copy
     * it is filled with the selected row's cells as trimmed strings, and its contents after the
     * dialog replace or duplicate that row.
     */
    public static Vector PurchasesVector = new Vector();
    /**
     * Import counterpart of PurchasesVector. It follows the same rules: an empty vector after an
     * add means nothing is added, and edit and copy prefill it from the selected row.
     */
    public static Vector ImportsVector = new Vector();
    /**
     * Set to true by the add-purchase button and to false by the edit button, in both cases just
     * before the purchase dialog opens.
     */
    public static boolean insertTablePurchases = false;
    public static boolean insertTableImports = false;
    /**
     * Folder under which an "opened_Temp" subfolder is searched when the first attached document
     * of an opened application is listed again.
     */
    File testForUserFolder2;
    /**
     * Language entries that match the current country's preference list, or all of
     * GsisVatApp.Languages when the country has no preferences. It is rebuilt on every tab build
     * and supplies the choices of jComboBoxAddLang.
     */
    public static String[] CountryLanguages;
    /**
     * Whether goods descriptions carry subcodes. It is refreshed from the tab's CountryPreferences
     * just before each purchase or import dialog opens, and defaults to true when the country has
     * no preferences.
     */
    public static boolean hasSubcodes = true;
    /**
     * Cleared on each tab build and by the add-purchase button, and set once a purchase or import
     * copy dialog has closed.
     */
    boolean copyPurchase = false;
    /**
     * True while an existing application is being amended. The tab then keeps the application's
     * reference number, records each purchase's and import's sequence number in the parallel
     * models below, and disables the add and copy buttons, leaving edit and delete.
     */
    public static boolean modifing = false;
    /**
     * One-column list of purchase sequence numbers. When an application is opened while modifing,
     * it gets one row per purchase table row, in the same order. Deleting a purchase removes the
     * same index here, so row i of both models keeps describing the same purchase.
     */
    DefaultTableModel modelPurchasesModifing = new DefaultTableModel();
    /**
     * Import counterpart of modelPurchasesModifing, kept aligned with the import table in the same
     * way.
     */
    DefaultTableModel modelImportsModifing = new DefaultTableModel();
    /**
     * Reference number of the application being amended; it is set only while modifing is true.
     */
    String ReferenceNumber = "";
    /**
     * Holds one tab per country; each tab's content is a scroll pane around the panel built by
     * initTabComponents.
     */
    private JTabbedPane jTabbedPane1;
    
    
    /**
     * Builds one country tab and adds it as the last, selected tab. countryVatrefApplication is
     * read when opening is true or modifing is set. When fromexcel is set, excel1 holds invoice
     * rows (column 0 a country code, column 1 an invoice number) and excel2 holds goods lines
     * whose column 0 names their invoice. startindex is the first excel1 row used, and ispurchases
     * sends the rows to the purchase table, or sends a single row to the import table. Every
     * listener is an anonymous class capturing this call's locals, so each tab owns its own table
     * models.
     */
    private void initTabComponents(final VATRefundApplicationBodyType countryVatrefApplication, boolean opening, final String[][] excel1, final String[][] excel2, boolean fromexcel, int startindex, boolean ispurchases) {
       copyPurchase = false;
       // The static selection is copied into finals because the listeners run later, after other
       // tabs may have changed countrySelected. countryPref is its last two characters, so a
       // selection ending in "DE" gives "DE"; a value shorter than two characters would throw
       // here.
       final String countrySel = countrySelected;
       final String countryPref = countrySelected.substring(countrySelected.length()-2);
       
       // Debug trace of the selection and the derived code on standard output.
       System.out.println("country=" + countrySel + " " + countryPref);
       
       // Preferences for the two-letter code, or null when the list has none for it. The null case
       // falls back to all languages here and to hasSubcodes true in the dialog buttons.
       CountryPreferences countryPreferences = CountryPreferencesList.COUNTRY_PREFERENCES.get(countryPref);
       
       
       // Scratch table reused by the add-text button to collect the languages already in the
       // description table; it is cleared at the start of every click.
       Hashtable existingLanguages = new Hashtable();
       String[] CountryLanguagesAll;
       List<String> languagesList = null;
       if (countryPreferences != null) {
           // Splits the comma-separated preference list, trimming and upper-casing each code, so
           // "de, fr" becomes DE and FR.
           StringTokenizer strTok = new StringTokenizer(countryPreferences.getLanguagesList(), ",");
           languagesList = new ArrayList<String>();
           while (strTok.hasMoreTokens()) {
               languagesList.add(strTok.nextToken().trim().toUpperCase());
           }
           // Both arrays are sized to the number of codes in the preference list. They are filled
           // in the order of GsisVatApp.Languages, not in list order, and cl counts the matches
           // written so far.
           CountryLanguages = new String[languagesList.size()];
           CountryLanguagesAll = new String[languagesList.size()];
           int cl = 0;
           for (int l=0;l<GsisVatApp.Languages.length;l++) {     
               // A language entry matches when its last two characters, upper-cased, equal one of
               // the listed codes; an entry ending in "de" therefore matches the code DE.
               if (languagesList.contains(GsisVatApp.Languages[l].substring(GsisVatApp.Languages[l].length()-2).toUpperCase())) {
                   CountryLanguages[cl] = GsisVatApp.Languages[l].toString();
                   CountryLanguagesAll[cl] = GsisVatApp.Languages[l].toString();
                   cl++;
               }
           }
       } else {
           // Without preferences, both names refer to the full GsisVatApp.Languages array.
           CountryLanguages = GsisVatApp.Languages;
           CountryLanguagesAll = GsisVatApp.Languages;
       }
      
       
        javax.swing.JScrollPane jScrollPaneTab = new javax.swing.JScrollPane();
        final javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        javax.swing.JPanel jPanelGenCenterSouth = new javax.swing.JPanel();
        javax.swing.ButtonGroup buttonGroupRepr = new javax.swing.ButtonGroup();
        final javax.swing.JPanel jPanelGeneral = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelGenCenter = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelKAD = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneKAD = new javax.swing.JScrollPane();
        // Every table in the tab is read-only in its cells; rows change only through the add,
        // edit, copy and delete buttons and the dialogs they open.
        final javax.swing.JTable jTableKAD = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        final javax.swing.JPanel jPanelKADButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddKAD = new javax.swing.JButton();
        javax.swing.JButton jButtonDelKAD = new javax.swing.JButton();
        final javax.swing.JPanel jPanelFreeDesc = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneText = new javax.swing.JScrollPane();
        final javax.swing.JTable jTableText = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        final javax.swing.JPanel jPanelTextButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddText = new javax.swing.JButton();
        javax.swing.JButton jButtonDelText = new javax.swing.JButton();
        javax.swing.JPanel jPanelProrata = new javax.swing.JPanel();
        NumberField numberFieldProrata = new NumberField();
        javax.swing.JPanel jPanelGenNorthOverAll = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelImportsOverAll = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelGenNorth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldName = new javax.swing.JTextField();
        javax.swing.JLabel jLabelCountry = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxCountry = new javax.swing.JComboBox();
        javax.swing.JComboBox jComboBoxLanguage = new javax.swing.JComboBox();
        javax.swing.JLabel jLabelemail = new javax.swing.JLabel();
        javax.swing.JLabel jLabelCurrency = new javax.swing.JLabel();
        javax.swing.JLabel jLabelSelectKAD = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldemail = new javax.swing.JTextField();
        javax.swing.JLabel jLabelTypeOfID = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxTypeOfID = new javax.swing.JComboBox();
        javax.swing.JComboBox jComboBoxSelectBAC = new javax.swing.JComboBox();
        javax.swing.JTextField jTextFieldID = new javax.swing.JTextField();
        javax.swing.JTextField jTextFieldOtherDesc = new javax.swing.JTextField();
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel();
        javax.swing.JPanel jPanelGenSouth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelOwnerType = new javax.swing.JLabel();
        javax.swing.JRadioButton jRadioButtonApplicant = new javax.swing.JRadioButton();
        javax.swing.JRadioButton jRadioButtonRepr = new javax.swing.JRadioButton();
        javax.swing.JLabel jLabelOwnerName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldOwnerName = new javax.swing.JTextField();
        javax.swing.JPanel jPanel3 = new javax.swing.JPanel();
        javax.swing.JLabel jLabelIBAN = new javax.swing.JLabel();
        final javax.swing.JTextField jTextFieldIBAN = new javax.swing.JTextField();
        javax.swing.JLabel jLabelBIC = new javax.swing.JLabel();
        final javax.swing.JTextField jTextFieldBIC = new javax.swing.JTextField();
        final javax.swing.JPanel jPanel4 = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelReceipts = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelPurchase = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelPurchaseButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddPurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonSavePurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonDelPurchase = new javax.swing.JButton();
        javax.swing.JButton jButtonCopyPurchase = new javax.swing.JButton();
        javax.swing.JScrollPane jScrollPanePurchase = new javax.swing.JScrollPane();
        // Purchase rows are painted according to the hidden last column, index 19. An empty value
        // gives a light gray row, and any other value, even "0", gives a white row; a selected
        // cell always gets the same fixed selection color. Rows added by the copy button get an
        // empty marker, so they stand out in gray.
        final javax.swing.JTable jTablePurchase = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int Index_row,int Index_col) {
                Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
                // The view row index is used directly on the model; no sorter is installed on this
                // table, so view and model rows coincide. Concatenating with "" turns a null cell
                // into the text "null", which counts as non-empty.
                String newcolumn = super.getModel().getValueAt(Index_row, 19)+"";
                if (newcolumn.length() == 0) {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.lightGray);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                } else {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.white);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                }
                return comp;
            }
    };
        final javax.swing.JPanel jPanelImport = new javax.swing.JPanel();
        final javax.swing.JPanel jPanelImportButtons = new javax.swing.JPanel();
        javax.swing.JButton jButtonAddImport = new javax.swing.JButton();
        javax.swing.JButton jButtonSaveImport = new javax.swing.JButton();
        javax.swing.JButton jButtonDelImport = new javax.swing.JButton();
        javax.swing.JButton jButtonCopyImport = new javax.swing.JButton();
        javax.swing.JScrollPane jScrollPaneImports = new javax.swing.JScrollPane();
        // Same coloring rule as the purchase table, keyed on the import table's hidden last
        // column, index 17.
        final javax.swing.JTable jTableImports = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int Index_row,int Index_col) {
                Component comp = super.prepareRenderer(renderer, Index_row, Index_col);
                String newcolumn = super.getModel().getValueAt(Index_row, 17)+"";
                if (newcolumn.length() == 0) {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.lightGray);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                } else {
                    if (!isCellSelected(Index_row, Index_col)) {
                        comp.setBackground(Color.white);
                        comp.setForeground(Color.black);
                    } else {
                        comp.setBackground(new Color(0, 153, 255));
                        comp.setForeground(Color.black);
                    }
                }
                return comp;
            }
    };
        final javax.swing.JPanel jPanelDocs = new javax.swing.JPanel();
        javax.swing.JScrollPane jScrollPaneDocs = new javax.swing.JScrollPane();
        final javax.swing.JTable jTableDocs = new javax.swing.JTable() {
            @Override
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        javax.swing.JButton jButtonAddDoc = new javax.swing.JButton();
        javax.swing.JButton jButtonDelDoc = new javax.swing.JButton();
        javax.swing.JButton jButtonSaveText = new javax.swing.JButton();
        javax.swing.JComboBox jComboBoxCurrency = new javax.swing.JComboBox();
        
        javax.swing.JLabel jLabelLastName = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldLastName = new javax.swing.JTextField();
        javax.swing.JLabel jLabelAddressStreet = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldAddressStreet = new javax.swing.JTextField();
        javax.swing.JLabel jLabelPostCode = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldPostCode = new javax.swing.JTextField();
        javax.swing.JLabel jLabelCity = new javax.swing.JLabel();
        javax.swing.JLabel jLabelReprTel = new javax.swing.JLabel();
        javax.swing.JTextField jTextFieldCity = new javax.swing.JTextField();
        javax.swing.JTextField jTextFieldReprTel = new javax.swing.JTextField();
        
        jPanelGenCenterSouth = new javax.swing.JPanel();
        javax.swing.JLabel jLabelAddLang = new javax.swing.JLabel();
        javax.swing.JComboBox jComboBoxAddLang = new javax.swing.JComboBox();
        
        // Every label, message, caption, color and icon in the tab is fetched from the
        // application's resource map by key.
        org.jdesktop.application.ResourceMap resourceMap = getResourceMap();
        javax.swing.JCheckBox jCheckBoxAddRepr = new javax.swing.JCheckBox(resourceMap.getString("jCheckBoxAddRepr.Text"));
        jCheckBoxAddRepr.setName("jCheckBoxAddRepr"); // NOI18N
        jCheckBoxAddRepr.setFont(resourceMap.getFont("jCheckBoxAddRepr.font")); // NOI18N
        javax.swing.JCheckBox jCheckBoxAddImports = new javax.swing.JCheckBox(resourceMap.getString("jCheckBoxAddImports.Text"));
        jCheckBoxAddImports.setFont(resourceMap.getFont("jCheckBoxAddImports.font")); // NOI18N
        jCheckBoxAddImports.setName("jCheckBoxAddImports"); // NOI18N
        
        // Captions shared by the dialogs below. showOptionDialog returns the index of the chosen
        // caption, so 0 means OK and 1 means Cancel, and closing the dialog window returns -1.
        final Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
        
        
        // Activity-code model: the code, then its description.
        final DefaultTableModel modelKAD = new DefaultTableModel();
        modelKAD.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelKAD.col1"),
            resourceMap.getString("modelKAD.col2")});
        
        
        // Free-description model: the language entry, then the text.
        final DefaultTableModel modelText = new DefaultTableModel();
        modelText.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelText.col1"),
            resourceMap.getString("modelText.col2")});
        
        // Attached-documents model: the absolute file path, then the user's description.
        final DefaultTableModel modelDocs = new DefaultTableModel();
        modelDocs.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelDocs.col1"),
            resourceMap.getString("modelDocs.col2")});
        
        // Twenty purchase columns: date, reference, first name, last name, street, post code,
        // city, telephone, country, identifier type, identifier, goods description, taxable
        // amount, currency, VAT amount, currency, pro rata, deductible VAT amount, currency, and
        // an unnamed marker column. The opening and spreadsheet branches fill them in this order.
        // Every path that builds a row must keep it, because widths, the renderer and the copy
        // button address columns by index.
        final DefaultTableModel modelPurchases = new DefaultTableModel();
        modelPurchases.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelPurchases.col1"),
            resourceMap.getString("modelPurchases.col2"),
            resourceMap.getString("modelPurchases.col3"),
            resourceMap.getString("modelPurchases.col4"),
            resourceMap.getString("modelPurchases.col5"),
            resourceMap.getString("modelPurchases.col6"),
            resourceMap.getString("modelPurchases.col7"),
            resourceMap.getString("modelPurchases.col8"), 
            resourceMap.getString("modelPurchases.col9"),
            resourceMap.getString("modelPurchases.col10"),
            resourceMap.getString("modelPurchases.col11"),
            resourceMap.getString("modelPurchases.col12"),
            resourceMap.getString("modelPurchases.col13"),
            resourceMap.getString("modelPurchases.col14"),
            resourceMap.getString("modelPurchases.col15"),
            resourceMap.getString("modelPurchases.col16"),
            resourceMap.getString("modelPurchases.col17"),
            resourceMap.getString("modelPurchases.col18"),
            resourceMap.getString("modelPurchases.col19"),
            ""});
        
        
        
        
        // Eighteen import columns in the purchase order without the identifier type and identifier
        // columns, so the goods description sits at index 9 and the unnamed marker column at index
        // 17.
        final DefaultTableModel modelImports = new DefaultTableModel();
        modelImports.setColumnIdentifiers(new String[]{
            resourceMap.getString("modelImports.col1"),
            resourceMap.getString("modelImports.col2"),
            resourceMap.getString("modelImports.col3"),
            resourceMap.getString("modelImports.col4"),
            resourceMap.getString("modelImports.col5"),
            resourceMap.getString("modelImports.col6"),
            resourceMap.getString("modelImports.col7"),
            resourceMap.getString("modelImports.col8"),
            resourceMap.getString("modelImports.col9"),
            resourceMap.getString("modelImports.col10"),
            resourceMap.getString("modelImports.col11"),
            resourceMap.getString("modelImports.col12"),
            resourceMap.getString("modelImports.col13"),
            resourceMap.getString("modelImports.col14"),
            resourceMap.getString("modelImports.col15"),
            resourceMap.getString("modelImports.col16"),
            resourceMap.getString("modelImports.col17"),
            ""});
        
        
        jPanel2.setBackground(resourceMap.getColor("jPanel2.background")); 
        jPanelGenSouth.setBackground(resourceMap.getColor("jPanelGenSouth.background")); 
        jRadioButtonApplicant.setBackground(resourceMap.getColor("jRadioButtonApplicant.background")); 
        jRadioButtonRepr.setBackground(resourceMap.getColor("jRadioButtonRepr.background")); 
        jPanel3.setBackground(resourceMap.getColor("jPanel3.background")); 
        jPanel4.setBackground(resourceMap.getColor("jPanel4.background")); 
        jPanelPurchaseButtons.setBackground(resourceMap.getColor("jPanelPurchaseButtons.background")); 
        jPanelImportButtons.setBackground(resourceMap.getColor("jPanelImportButtons.background")); 
        jPanelGenNorthOverAll.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        jPanelGenNorth.setBackground(resourceMap.getColor("jPanelGenNorth.background")); 
        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelReceipts.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelGenCenterSouth.setBackground(resourceMap.getColor("jPanel1.background")); 
        jPanelImportsOverAll.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        jPanelProrata.setBackground(resourceMap.getColor("jPanelGenNorth.background"));
        
        
        jPanelKAD.setVisible(true);
        jPanelFreeDesc.setVisible(false);
        jPanelProrata.setVisible(false);
        
        // Showing the representative block adds 70 pixels to both containers: 120 versus 50 for
        // the outer panel, and 344 versus 274 for the general panel. This matches the 70-pixel
        // preferred height given to jPanelGenNorth.
        jCheckBoxAddRepr.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (jCheckBoxAddRepr.isSelected()) {
                    jPanelGenNorth.setVisible(true);
                    jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(900,120)); 
                    jPanelGeneral.setPreferredSize(new java.awt.Dimension(900, 344));
                } else {
                     jPanelGenNorth.setVisible(false);
                    jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(900,50)); 
                    jPanelGeneral.setPreferredSize(new java.awt.Dimension(900, 274));
                }
            }
        });
        
        
        // Showing imports grows the import area from 30 to 225 pixels and the receipts panel from
        // 255 to 450, a difference of 195 in both; the purchase panel keeps 225 either way.
        jCheckBoxAddImports.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                if (jCheckBoxAddImports.isSelected()) {
                    jPanelImport.setVisible(true);
                    jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(900,225)); 
                     jPanelPurchase.setPreferredSize(new java.awt.Dimension(900, 225));
                    jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 450));
                } else {
                     jPanelImport.setVisible(false);
                     jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(900,30)); 
                     jPanelPurchase.setPreferredSize(new java.awt.Dimension(900, 225));
                     jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 255));
                }
            }
        });
       
        
        
        
        jTabbedPane1.setName("jTabbedPane1"); // NOI18N
        
        jScrollPaneTab.setName("jScrollPaneTab"); // NOI18N
        
       
        jPanel1.setName("jPanel1"); // NOI18N
        // The 20-pixel vertical gap separates the general block, the receipts and the documents
        // panel, which are stacked in this BorderLayout.
        jPanel1.setLayout(new java.awt.BorderLayout(0,20));
        
        jPanelGeneral.setBorder(BorderFactory.createEtchedBorder());
        jPanelGeneral.setName("jPanelGeneral"); // NOI18N
        jPanelGeneral.setPreferredSize(new java.awt.Dimension(639, 274));
        jPanelGeneral.setLayout(new java.awt.BorderLayout());
        
        jPanelGenCenter.setName("jPanelGenCenter"); // NOI18N
        jPanelGenCenter.setPreferredSize(new java.awt.Dimension(878, 154));
        jPanelGenCenter.setLayout(new java.awt.BorderLayout());
        
        jPanelKAD.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelKAD.border.title"))); // NOI18N
        jPanelKAD.setName("jPanelKAD"); // NOI18N
        jPanelKAD.setPreferredSize(new java.awt.Dimension(700, 70));
        jPanelKAD.setLayout(new java.awt.BorderLayout());
        
        jScrollPaneKAD.setName("jScrollPaneKAD"); // NOI18N
        
        jTableKAD.setModel(modelKAD);
        jTableKAD.setName("jTableKAD"); // NOI18N
        // The same 12-pixel row height is used by the activity, purchase and import tables.
        jTableKAD.setRowHeight(12);
        jTableKAD.setVerifyInputWhenFocusTarget(false);
        
        // Fixes the code column at 70 pixels so the description column takes the remaining width.
        TableColumn col1 = jTableKAD.getColumnModel().getColumn(0);
        col1.setPreferredWidth(70);
        col1.setMaxWidth(70);
        
        
        jScrollPaneKAD.setViewportView(jTableKAD);
        
        jPanelKAD.add(jScrollPaneKAD, java.awt.BorderLayout.CENTER);
        
        jPanelKADButtons.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jPanelKADButtons.setMinimumSize(new java.awt.Dimension(115, 73));
        jPanelKADButtons.setName("jPanelKADButtons"); // NOI18N
        jPanelKADButtons.setPreferredSize(new java.awt.Dimension(115, 73));
        jPanelKADButtons.setLayout(new java.awt.GridLayout(2, 1, 0, 10));
        
        jButtonAddKAD.setText(resourceMap.getString("jButtonAddKAD.text")); // NOI18N
        jButtonAddKAD.setName("jButtonAddKAD"); // NOI18N
        jButtonAddKAD.setIcon(resourceMap.getIcon("addbutton.icon")); // NOI18N
       
        jButtonAddKAD.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                // Both results are reset to the sentinel, so a dialog closed without a choice
                // leaves "none" and adds nothing. The dialog is modal, so setVisible(true) returns
                // only after it closes, and the values are read afterwards.
                GsisVatView.KADcode = "none";
                GsisVatView.KADdescription = "none";
                KadSearchFrame SearchKadFrame = new KadSearchFrame(getFrame());
                SearchKadFrame.setSize(640, 540);
                SearchKadFrame.setLocationRelativeTo(null);
                SearchKadFrame.setModal(true);
                SearchKadFrame.setVisible(true); 
                
                if (!GsisVatView.KADcode.equals("none")) {
                    Vector KADvector = new Vector();
                    KADvector.add(GsisVatView.KADcode);
                    KADvector.add(GsisVatView.KADdescription);
                    // Each accepted code is appended even if the same code is already listed; no
                    // duplicate check is made here.
                    modelKAD.addRow(KADvector);
                    modelKAD.fireTableDataChanged();
                } 
            }
        });
        
        
        jPanelKADButtons.add(jButtonAddKAD);
        
        jButtonDelKAD.setText(resourceMap.getString("jButtonDelKAD.text")); // NOI18N
        jButtonDelKAD.setName("jButtonDelKAD"); // NOI18N
        jButtonDelKAD.setIcon(resourceMap.getIcon("deletebutton.icon")); // NOI18N
        jButtonDelKAD.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                
                // -123 is a value showOptionDialog never returns, so without a selected row n
                // stays non-zero and nothing is removed.
                int n = -123;
                int SelectedRow=jTableKAD.getSelectedRow();
                if (SelectedRow>-1) {
                    
                    // Cancel, index 1, is the default button, so pressing Enter does not delete
                    // the row.
                    n = JOptionPane.showOptionDialog(getFrame(),
                            resourceMap.getString("messages.BACDelete"),
                            resourceMap.getString("messages.questiontitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,     //do not use a custom Icon
                            options2,  //the titles of buttons
                            options2[1]); //default button title
                    
                    
                }
                if (n == 0 && SelectedRow > -1) {
                    modelKAD.removeRow(SelectedRow);
                    modelKAD.fireTableDataChanged();
                }
                
            }
        });
        
        jPanelKADButtons.add(jButtonDelKAD);
        
        jPanelKAD.add(jPanelKADButtons, java.awt.BorderLayout.EAST);
        
        
        // Two ways to describe the business: index 0 shows the activity-code panel and index 1
        // shows the free-description panel.
        jComboBoxSelectBAC.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            resourceMap.getString("jComboBoxSelectBAC.1"), resourceMap.getString("jComboBoxSelectBAC.2")
        }));
        jComboBoxSelectBAC.setName("jComboBoxSelectBAC"); // NOI18N
       
        jComboBoxSelectBAC.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Both panels compete for the CENTER slot of jPanelGenCenter, which BorderLayout
                // fills with one component. The current panel is therefore removed before its
                // rival is added, and rows already entered in either table stay in their models.
                if (jComboBoxSelectBAC.getSelectedIndex()==0) {
                    //KAD
                    jPanelFreeDesc.setVisible(false);
                    jPanelGenCenter.remove(jPanelFreeDesc);
                    jPanelGenCenter.add(jPanelKAD, BorderLayout.CENTER);
                    jPanelKAD.setVisible(true);
                    
                } else {
                    jPanelKAD.setVisible(false);
                    jPanelGenCenter.remove(jPanelKAD);
                    jPanelGenCenter.add(jPanelFreeDesc, BorderLayout.CENTER);
                    jPanelFreeDesc.setVisible(true);
                }
            }
        });
        
        // Holds the chooser label and jComboBoxSelectBAC in a single grid row with 10-pixel
        // horizontal gaps, placed above the active description panel.
        JPanel jPanelSelectKAD = new JPanel();
        jPanelSelectKAD.setLayout(new GridLayout(1, 3, 10, 5));
        jPanelSelectKAD.setName("jPanelSelectKAD"); // NOI18N
        jPanelSelectKAD.setBackground(resourceMap.getColor("jPanel1.background"));
        
        jLabelSelectKAD.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelSelectKAD.setText(resourceMap.getString("jLabelSelectKAD.text")); // NOI18N
        jLabelSelectKAD.setName("jLabelSelectKAD"); // NOI18N
        jPanelSelectKAD.add(jLabelSelectKAD);
        
        jPanelSelectKAD.add(jComboBoxSelectBAC);
        jPanelGenCenter.add(jPanelSelectKAD, BorderLayout.NORTH);
        jPanelGenCenter.add(jPanelKAD, BorderLayout.CENTER);
        
        jPanelGenCenterSouth.setPreferredSize(new java.awt.Dimension(800, 30));
        jPanelGenCenter.add(jPanelGenCenterSouth, BorderLayout.SOUTH);
         
        
        jPanelFreeDesc.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelFreeDesc.border.title"))); // NOI18N
        jPanelFreeDesc.setName("jPanelFreeDesc"); // NOI18N
        jPanelFreeDesc.setPreferredSize(new java.awt.Dimension(700, 70));
        jPanelFreeDesc.setMaximumSize(new java.awt.Dimension(700, 70));
        jPanelFreeDesc.setLayout(new java.awt.BorderLayout());
        
        jScrollPaneText.setName("jScrollPaneText"); // NOI18N
        
        jTableText.setModel(modelText);
        jTableText.setName("jTableText"); // NOI18N
        jTableText.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableText.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableColumn col2 = jTableText.getColumnModel().getColumn(0);
        col2.setPreferredWidth(100);
        col2.setMaxWidth(100);
        jScrollPaneText.setViewportView(jTableText);
        
        jPanelFreeDesc.add(jScrollPaneText, java.awt.BorderLayout.CENTER);
        
        jPanelTextButtons.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 1));
        jPanelTextButtons.setMinimumSize(new java.awt.Dimension(115, 53));
        jPanelTextButtons.setName("jPanelTextButtons"); // NOI18N
        jPanelTextButtons.setPreferredSize(new java.awt.Dimension(115, 53));
        jPanelTextButtons.setLayout(new java.awt.GridLayout(2, 1, 0, 5));
        
        jButtonAddText.setText(resourceMap.getString("jButtonAddText.text")); // NOI18N
        jButtonAddText.setName("jButtonAddText"); // NOI18N
        jButtonAddText.setIcon(resourceMap.getIcon("addbutton.icon"));
        jPanelTextButtons.add(jButtonAddText);
        jButtonAddText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The dialog results are reset on every click, so values left by an earlier dialog
                // cannot be mistaken for a new entry.
                GsisVatView.FreetextLang = "none";
                GsisVatView.FreetextText = "none";
                // Column 0 values go in as both key and value; Hashtable.contains below tests
                // values, which are the same strings.
                existingLanguages.clear();
                if (jTableText.getRowCount()>0) {
                    for (int i=0;i<jTableText.getRowCount();i++) {
                        existingLanguages.put(jTableText.getValueAt(i, 0).toString(),jTableText.getValueAt(i, 0).toString());
                    }
                }
                // Keeps the country's languages that are not yet described, in CountryLanguagesAll
                // order. For example, with three country languages of which two are already
                // described, only the remaining one is offered.
                List<String> languagesListNotUsed = new ArrayList<String>();
                for (int i=0;i<CountryLanguagesAll.length;i++) {
                    if (!existingLanguages.contains(CountryLanguagesAll[i])) {
                        languagesListNotUsed.add(CountryLanguagesAll[i]);
                    }
                }
                // When every language is already described, the dialog is not opened at all and an
                // error message is shown instead.
                if (languagesListNotUsed.isEmpty()) {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.nomorelanguages"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                } else {
                    // Copies the list into a String array one element at a time, since toArray
                    // without an argument yields Object[].
                    Object[] langtemp = languagesListNotUsed.toArray();
                    String[] CountryLanguagesForFreeDescriptionLocal = new String[languagesListNotUsed.size()];
                    for (int k=0;k<langtemp.length;k++) {
                        CountryLanguagesForFreeDescriptionLocal[k] = langtemp[k].toString();
                    }
                    GsisVatView.CountryLanguagesForFreeDescription = CountryLanguagesForFreeDescriptionLocal;

                    AddFreeDescription addFreeFrame = new AddFreeDescription(getFrame(), true);
                    addFreeFrame.setLocationRelativeTo(null);
                    addFreeFrame.setVisible(true); 

                    // A language other than the sentinel means the dialog accepted an entry, and
                    // its text is stored as given.
                    if (!GsisVatView.FreetextLang.equals("none")) {
                        Vector freedesc = new Vector();
                        freedesc.add(GsisVatView.FreetextLang);
                        freedesc.add(GsisVatView.FreetextText);
                        modelText.addRow(freedesc);
                        modelText.fireTableDataChanged();
                    }
                
                }
                
            }
        });
        
        jButtonSaveText.setText(resourceMap.getString("jButtonSaveText.text")); // NOI18N
        jButtonSaveText.setName("jButtonSaveText"); // NOI18N
        jButtonSaveText.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSaveText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The button only refreshes the table and clears the change flag; the selected row
                // decides only whether the no-row message is shown.
                if (jTableText.getSelectedRow()>-1) {
                    modelText.fireTableDataChanged();
                    hasChangedText = false;
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        
        jButtonDelText.setText(resourceMap.getString("jButtonDelText.text")); // NOI18N
        jButtonDelText.setName("jButtonDelText"); // NOI18N
        jButtonDelText.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jPanelTextButtons.add(jButtonDelText);
        jButtonDelText.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options2 = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                
                int n = -123;
                int SelectedRow=jTableText.getSelectedRow();
                if (SelectedRow>-1) {
                    
                    n = JOptionPane.showOptionDialog(getFrame(),
                            resourceMap.getString("messages.BACDelete"),
                            resourceMap.getString("messages.questiontitle"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,     //do not use a custom Icon
                            options2,  //the titles of buttons
                            options2[1]); //default button title
                    
                    
                }
                if (n == 0 && SelectedRow > -1) {
                    modelText.removeRow(SelectedRow);
                    modelText.fireTableDataChanged();
                }
                
            }
        });
        
        jPanelFreeDesc.add(jPanelTextButtons, java.awt.BorderLayout.LINE_END);
       
        
        jPanelProrata.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanelProrata.border.title"))); // NOI18N
        jPanelProrata.setName("jPanelProrata"); // NOI18N
        jPanelProrata.setPreferredSize(new java.awt.Dimension(168, 60));
        
        numberFieldProrata.setText(resourceMap.getString("numberFieldProrata.text")); // NOI18N
        numberFieldProrata.setName("numberFieldProrata"); // NOI18N
        
        jLabelAddLang.setText(resourceMap.getString("jLabelAddLang.text")); // NOI18N
        jLabelAddLang.setName("jLabelAddLang"); // NOI18N
        
        jComboBoxAddLang.setModel(new javax.swing.DefaultComboBoxModel(CountryLanguages));
        jComboBoxAddLang.setName("jComboBoxAddLang"); // NOI18N
        
        javax.swing.GroupLayout jPanelProrataLayout = new javax.swing.GroupLayout(jPanelProrata);
        jPanelProrata.setLayout(jPanelProrataLayout);
        jPanelProrataLayout.setHorizontalGroup(
            jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelProrataLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelProrataLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jComboBoxAddLang, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelProrataLayout.createSequentialGroup()
                        .addComponent(jLabelAddLang)
                        .addContainerGap()))));
       jPanelProrataLayout.setVerticalGroup(
            jPanelProrataLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelProrataLayout.createSequentialGroup()
                .addComponent(jLabelAddLang)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jComboBoxAddLang, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
        
        
        
        jPanelGeneral.add(jPanelGenCenter, java.awt.BorderLayout.CENTER);
        
        jPanelGenNorthOverAll.setBorder(BorderFactory.createEtchedBorder());
        jPanelGenNorthOverAll.setPreferredSize(new java.awt.Dimension(878,50));
        jPanelGenNorthOverAll.setName("jPanelGenNorthOverAll"); // NOI18N
        jPanelGenNorthOverAll.setLayout(new java.awt.BorderLayout());
        jPanelGenNorthOverAll.add(jCheckBoxAddRepr, java.awt.BorderLayout.NORTH);
        
        jPanelImportsOverAll.setBorder(BorderFactory.createEtchedBorder());
        jPanelImportsOverAll.setPreferredSize(new java.awt.Dimension(878,30));
        jPanelImportsOverAll.setName("jPanelImportsOverAll"); // NOI18N
        jPanelImportsOverAll.setLayout(new java.awt.BorderLayout());
        jPanelImportsOverAll.add(jCheckBoxAddImports, java.awt.BorderLayout.NORTH);
       
        // Selecting and then deselecting fires the item listener twice, so its hidden branch runs
        // and applies the collapsed sizes. A single setSelected(false) on a box that is already
        // clear would fire no event.
        jCheckBoxAddRepr.setSelected(true); // to set the panel(all) visible
        jCheckBoxAddRepr.setSelected(false); // to set the panel(all) invisible
        
        // When amending, the application's reference number is kept. This dereferences
        // countryVatrefApplication, so modifing requires a non-null application.
        if (modifing) {
            ReferenceNumber = countryVatrefApplication.getApplicationReference().getReferenceNumber();
        }
       
        // Representative data in an opened application reopens the block by ticking the box, which
        // runs the listener's visible branch.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            jCheckBoxAddRepr.setSelected(true);
        }
        
        jPanelGenNorth.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelGenNorth.border.title"))); // NOI18N
        jPanelGenNorth.setName("jPanelGenNorth"); // NOI18N
        jPanelGenNorth.setPreferredSize(new java.awt.Dimension(878, 70));
       
        // Labels and fields fill this grid left to right in the order of the add calls below, so
        // moving an add call moves its cell; three empty labels close the last row.
        jPanelGenNorth.setLayout(new java.awt.GridLayout(4, 6, 5, 0));
        
        jLabelName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelName.setText(resourceMap.getString("jLabelName.text")); // NOI18N
        jLabelName.setName("jLabelName"); // NOI18N
        jPanelGenNorth.add(jLabelName);
     
        jTextFieldName.setText(resourceMap.getString("jTextFieldName.text")); // NOI18N
        jTextFieldName.setName("jTextFieldName"); // NOI18N
        jPanelGenNorth.add(jTextFieldName);
        
        
        jLabelLastName.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelLastName.setText(resourceMap.getString("jLabelLastName.text")); // NOI18N
        jLabelLastName.setName("jLabelLastName"); // NOI18N
        jPanelGenNorth.add(jLabelLastName);
       
        jTextFieldLastName.setText(resourceMap.getString("jTextFieldLastName.text")); // NOI18N
        jTextFieldLastName.setName("jTextFieldLastName"); // NOI18N
        jPanelGenNorth.add(jTextFieldLastName);
        
        // A free-form name is split at its first space: "A B C" gives first name "A" and last name
        // "B C". A name with no space, or one starting with a space, goes whole into the
        // first-name field. A structured name fills both fields directly.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            String nameFree =  countryVatrefApplication.getRepresentative().getName().getNameFree();
            if (nameFree == null || nameFree.trim().length()==0) {
                String nameStruct =  countryVatrefApplication.getRepresentative().getName().getNameStruct().getFirstName();
                String lastnameStruct =  countryVatrefApplication.getRepresentative().getName().getNameStruct().getLastName();
                 jTextFieldName.setText(nameStruct);
                jTextFieldLastName.setText(lastnameStruct);
               
            } else {
               int foundSpace =  nameFree.indexOf(" ");
               if (foundSpace>0) {
                jTextFieldName.setText(nameFree.substring(0,foundSpace));
                jTextFieldLastName.setText(nameFree.substring(foundSpace+1));
               } else {
                   jTextFieldName.setText(nameFree);
               }
            }
        }
        
        
        jLabelAddressStreet.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelAddressStreet.setText(resourceMap.getString("jLabelAddressStreet.text")); // NOI18N
        jLabelAddressStreet.setName("jLabelAddressStreet"); // NOI18N
        jPanelGenNorth.add(jLabelAddressStreet);
       
        jTextFieldAddressStreet.setText(resourceMap.getString("jTextFieldAddressStreet.text")); // NOI18N
        jTextFieldAddressStreet.setName("jTextFieldAddressStreet"); // NOI18N
        jPanelGenNorth.add(jTextFieldAddressStreet);
        
        jLabelPostCode.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelPostCode.setText(resourceMap.getString("jLabelPostCode.text")); // NOI18N
        jLabelPostCode.setName("jLabelPostCode"); // NOI18N
        jPanelGenNorth.add(jLabelPostCode);
       
        jTextFieldPostCode.setText(resourceMap.getString("jTextFieldPostCode.text")); // NOI18N
        jTextFieldPostCode.setName("jTextFieldPostCode"); // NOI18N
        jPanelGenNorth.add(jTextFieldPostCode);
        
        jLabelCity.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCity.setText(resourceMap.getString("jLabelCity.text")); // NOI18N
        jLabelCity.setName("jLabelCity"); // NOI18N
        jPanelGenNorth.add(jLabelCity);
       
        jTextFieldCity.setText(resourceMap.getString("jTextFieldCity.text")); // NOI18N
        jTextFieldCity.setName("jTextFieldCity"); // NOI18N
        jPanelGenNorth.add(jTextFieldCity);
        
        jLabelCountry.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelCountry.setText(resourceMap.getString("jLabelCountry.text")); // NOI18N
        jLabelCountry.setName("jLabelCountry"); // NOI18N
        jPanelGenNorth.add(jLabelCountry);
       
       
        jComboBoxCountry.setModel(new javax.swing.DefaultComboBoxModel(GsisVatApp.countriesAll));
        jComboBoxCountry.setName("jComboBoxCountry"); // NOI18N
        jPanelGenNorth.add(jComboBoxCountry);
        
        jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel(GsisVatApp.Languages));
        jComboBoxLanguage.setName("jComboBoxLanguage"); // NOI18N
        
        
        // Restores the business description. When both activity codes and free descriptions are
        // stored, both tables are filled, and the later free-description branch decides the combo
        // selection and the visible panel.
        if (opening) {
            String[] businessActivityArray = countryVatrefApplication.getBusinessDescription().getBusinessActivityArray(); 
            TextualDescriptionType[] textualDescriptionArray = countryVatrefApplication.getBusinessDescription().getTextualDescriptionArray(); 
            if (businessActivityArray != null && businessActivityArray.length > 0) {
                int arrayIndex = -1;
                jComboBoxSelectBAC.setSelectedIndex(0);
                for (String businessActivity : businessActivityArray) {
                    arrayIndex++;
                     Vector temp = new Vector();
                       temp.add(businessActivity);
                       temp.add(hashKads.get(businessActivity).toString());
                       modelKAD.addRow(temp);
                       modelKAD.fireTableDataChanged();
                
                    }
                }
            if (textualDescriptionArray != null && textualDescriptionArray.length > 0) {
                int arrayIndex = -1;
                jComboBoxSelectBAC.setSelectedIndex(1);
                String freeTextLang = "";
                for (TextualDescriptionType textualDescription : textualDescriptionArray) {
                    arrayIndex++;
                     Vector temp = new Vector();
                     // A stored language code is mapped to the country's full language entry. The
                     // jComboBoxAddLang entry ending with the trimmed code is selected and its
                     // text used. With no match, the raw code stays in the row.
                     freeTextLang = textualDescription.getLanguage().toString().trim();
                     for (int i=0;i<jComboBoxAddLang.getItemCount();i++) {
                         if (jComboBoxAddLang.getItemAt(i).toString().trim().endsWith(freeTextLang)) {
                             jComboBoxAddLang.setSelectedIndex(i);
                             freeTextLang = jComboBoxAddLang.getSelectedItem().toString().trim();
                         }
                     }
                   
                     temp.add(freeTextLang);
                     temp.add(textualDescription.getStringValue().trim());
                        modelText.addRow(temp);
                        modelText.fireTableDataChanged();
                }
            }
        }
        jLabelemail.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelemail.setText(resourceMap.getString("jLabelemail.text")); // NOI18N
        jLabelemail.setName("jLabelemail"); // NOI18N
        jPanelGenNorth.add(jLabelemail);
        
        jTextFieldemail.setText(resourceMap.getString("jTextFieldemail.text")); // NOI18N
        jTextFieldemail.setName("jTextFieldemail"); // NOI18N
        jPanelGenNorth.add(jTextFieldemail);
       
        
        jLabelTypeOfID.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTypeOfID.setText(resourceMap.getString("jLabelTypeOfID.text")); // NOI18N
        jLabelTypeOfID.setName("jLabelTypeOfID"); // NOI18N
        jPanelGenNorth.add(jLabelTypeOfID);
       
        
        // Only DE gets three identifier types; every other country gets the first and third
        // entries. The "other" type is therefore index 2 for DE and index 1 elsewhere.
        if (countryPref.equals("DE")) {
             jComboBoxTypeOfID.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                 resourceMap.getString("jComboBoxTypeOfID.1"), resourceMap.getString("jComboBoxTypeOfID.2"), resourceMap.getString("jComboBoxTypeOfID.3")
             }));
        } else {
              jComboBoxTypeOfID.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                 resourceMap.getString("jComboBoxTypeOfID.1"), resourceMap.getString("jComboBoxTypeOfID.3")
             }));
        }
        jComboBoxTypeOfID.setName("jComboBoxTypeOfID"); // NOI18N
        
        // Shows the description field only while the last entry, the "other" type, is selected.
        // The index is recomputed from countryPref because the two lists differ in length.
        jComboBoxTypeOfID.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int index = 0;
                if (countryPref.equals("DE")) {
                    index = 2;
                } else {
                    index = 1;
                }
                if (jComboBoxTypeOfID.getSelectedIndex()==index) {
                    jTextFieldOtherDesc.setVisible(true);
                } else {
                    jTextFieldOtherDesc.setVisible(false);
                }
            }
        });
        
        jPanelGenNorth.add(jComboBoxTypeOfID);
        
        jTextFieldID.setText(resourceMap.getString("jTextFieldID.text")); // NOI18N
        jTextFieldID.setName("jTextFieldID"); // NOI18N
        jTextFieldID.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        
        
        jPanelGenNorth.add(jTextFieldID);
       
        
        jTextFieldOtherDesc.setText(resourceMap.getString("jTextFieldOtherDesc.text")); // NOI18N
        jTextFieldOtherDesc.setName("jTextFieldOtherDesc"); // NOI18N
        jTextFieldOtherDesc.setVisible(false);
        jPanelGenNorth.add(jTextFieldOtherDesc);
        
        // Restores the representative's address, email, country, identifier and telephone. A
        // free-form address goes whole into the street field and leaves post code and city at
        // their resource defaults.
        if (opening && countryVatrefApplication.isSetRepresentative()) {
            if (countryVatrefApplication.getRepresentative().isSetAddressFree()) {
                 String addressfree = countryVatrefApplication.getRepresentative().getAddressFree().trim();
                  jTextFieldAddressStreet.setText(addressfree);
            } else {
                String address = countryVatrefApplication.getRepresentative().getAddressStruct().getStreet().trim() + "";
                jTextFieldAddressStreet.setText(address);
                String postcode = countryVatrefApplication.getRepresentative().getAddressStruct().getPostCode().trim() + "";
                jTextFieldPostCode.setText(postcode);
                String city = countryVatrefApplication.getRepresentative().getAddressStruct().getCity().trim() + "";
                 jTextFieldCity.setText(city);
            }
            String email = countryVatrefApplication.getRepresentative().getEmailAddress().trim() + "";
            jTextFieldemail.setText(email);
        
            // Selects the country entry ending with the stored code; the loop does not stop at the
            // first match, so the last matching entry wins.
            String couCode = countryVatrefApplication.getRepresentative().getCountryCode();
                for (int i=0;i<jComboBoxCountry.getItemCount();i++) {
                    String combovalue = jComboBoxCountry.getItemAt(i).toString();
                    if (combovalue.endsWith(couCode)) {
                        jComboBoxCountry.setSelectedIndex(i);
                    }
                }
            
            String vatcode = countryVatrefApplication.getRepresentative().getRepresentativeID().getStringValue() + "";
            jTextFieldID.setText(vatcode);
            String idType = countryVatrefApplication.getRepresentative().getRepresentativeID().getIdentificationType().toString();
            // Identifier types map by prefix: NVAT to index 0, TIN to index 1, and anything else
            // to the "other" entry, which is index 2 for DE and 1 elsewhere. The qualifier text is
            // restored only in the last case.
            if (idType.startsWith("NVAT")) {
                jComboBoxTypeOfID.setSelectedIndex(0);
            } else if (idType.startsWith("TIN")) {
                jComboBoxTypeOfID.setSelectedIndex(1);
            } else {  //OTHR
                if (countryPref.equals("DE")) {
                    jComboBoxTypeOfID.setSelectedIndex(2);
                } else {
                    jComboBoxTypeOfID.setSelectedIndex(1);
                }
                if (countryVatrefApplication.getRepresentative().getRepresentativeID().isSetOtherQlf()) {
                    String other = countryVatrefApplication.getRepresentative().getRepresentativeID().getOtherQlf();
                    jTextFieldOtherDesc.setText(other);
                }
            }
        }
        
        jLabelReprTel.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelReprTel.setText(resourceMap.getString("jLabelReprTel.text")); // NOI18N
        jLabelReprTel.setName("jLabelReprTel"); // NOI18N
        jPanelGenNorth.add(jLabelReprTel);
       
        
        jTextFieldReprTel.setText(resourceMap.getString("jTextFieldReprTel.text")); // NOI18N
        jTextFieldReprTel.setName("jTextFieldReprTel"); // NOI18N
        jTextFieldReprTel.setDocument(new gr.alranix.vat.util.TextFieldMaxCharDocument(21));
        jTextFieldReprTel.addKeyListener(new java.awt.event.KeyAdapter() {
            
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                if (evt.getID() == KeyEvent.KEY_TYPED) {
                    // Only '+' and digits are accepted as typed characters; anything else beeps
                    // and is consumed before it reaches the field.
                    if ((evt.getKeyChar() != '+') && !Character.isDigit(evt.getKeyChar())) {
                        Toolkit.getDefaultToolkit().beep();
                        evt.consume();
                    }
                }
            }
        });
        jPanelGenNorth.add(jTextFieldReprTel);
        
        if (opening && countryVatrefApplication.isSetRepresentative() && countryVatrefApplication.getRepresentative().isSetTelephoneNumber()) {
               jTextFieldReprTel.setText(countryVatrefApplication.getRepresentative().getTelephoneNumber().trim());
        }
        
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
        jPanelGenNorth.add(new JLabel(""));//a dummy label to fill up this row
      
        jPanelGenNorthOverAll.add(jPanelGenNorth, BorderLayout.CENTER);
        jPanelGeneral.add(jPanelGenNorthOverAll, java.awt.BorderLayout.NORTH);
        
        
        jPanelGenSouth.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelGenSouth.border.title"))); // NOI18N
        jPanelGenSouth.setName("jPanelGenSouth"); // NOI18N
        jPanelGenSouth.setPreferredSize(new java.awt.Dimension(878, 60));
        jPanelGenSouth.setLayout(new java.awt.GridLayout(2, 6));
        
        jLabelOwnerType.setText(resourceMap.getString("jLabelOwnerType.text")); // NOI18N
        jLabelOwnerType.setName("jLabelOwnerType"); // NOI18N
        jPanelGenSouth.add(jLabelOwnerType);
       
        buttonGroupRepr.add(jRadioButtonApplicant);
        jRadioButtonApplicant.setSelected(true);
        jRadioButtonApplicant.setText(resourceMap.getString("jRadioButtonApplicant.text")); // NOI18N
        jRadioButtonApplicant.setName("jRadioButtonApplicant"); // NOI18N
        jPanelGenSouth.add(jRadioButtonApplicant);
        
        buttonGroupRepr.add(jRadioButtonRepr);
        jRadioButtonRepr.setText(resourceMap.getString("jRadioButtonRepr.text")); // NOI18N
        jRadioButtonRepr.setName("jRadioButtonRepr"); // NOI18N
        jPanelGenSouth.add(jRadioButtonRepr);
        
        
        jLabelOwnerName.setText(resourceMap.getString("jLabelOwnerName.text")); // NOI18N
        jLabelOwnerName.setName("jLabelOwnerName"); // NOI18N
        jPanelGenSouth.add(jLabelOwnerName);
       
        
        jTextFieldOwnerName.setDocument(new gr.alranix.vat.util.TextFieldMaxCharDocument(70));
        jTextFieldOwnerName.setText(resourceMap.getString("jTextFieldOwnerName.text")); // NOI18N
        jTextFieldOwnerName.setName("jTextFieldOwnerName"); // NOI18N
        jPanelGenSouth.add(jTextFieldOwnerName);
        
        jPanel3.setName("jPanel3"); // NOI18N
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 147, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        
        jPanelGenSouth.add(jPanel3);
        
        jLabelIBAN.setText(resourceMap.getString("jLabelIBAN.text")); // NOI18N
        jLabelIBAN.setName("jLabelIBAN"); // NOI18N
        jPanelGenSouth.add(jLabelIBAN);
       
        
        jTextFieldIBAN.setText(resourceMap.getString("jTextFieldIBAN.text")); // NOI18N
        jTextFieldIBAN.setName("jTextFieldIBAN"); // NOI18N
        jTextFieldIBAN.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        jPanelGenSouth.add(jTextFieldIBAN);
        
        jLabelBIC.setText(resourceMap.getString("jLabelBIC.text")); // NOI18N
        jLabelBIC.setName("jLabelBIC"); // NOI18N
        jPanelGenSouth.add(jLabelBIC);
       
        
        jTextFieldBIC.setText(resourceMap.getString("jTextFieldBIC.text")); // NOI18N
        jTextFieldBIC.setName("jTextFieldBIC"); // NOI18N
        jTextFieldBIC.addFocusListener(new java.awt.event.FocusAdapter() {
            
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldtoUpperCase(evt);
            }
        });
        jPanelGenSouth.add(jTextFieldBIC);
       
        jLabelCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelCurrency.setText(resourceMap.getString("jLabelCurrency.text")); // NOI18N
        jLabelCurrency.setName("jLabelCurrency"); // NOI18N

        jPanel4.setName("jPanel4"); // NOI18N
        jPanelGenSouth.add(jLabelCurrency);
       
        // Currency choices are the EU list followed by the non-EU list, so an index into
        // CurrenciesEUGlobal is also an index into this box.
        jComboBoxCurrency = new javax.swing.JComboBox(GsisVatApp.CurrenciesEUGlobal);
        for (int i=0;i<GsisVatApp.CurrenciesNonEUGlobal.length;i++) {
            jComboBoxCurrency.addItem(GsisVatApp.CurrenciesNonEUGlobal[i]);
        }
        
        jComboBoxCurrency.setName("jComboBoxCurrency"); // NOI18N
        jPanelGenSouth.add(jComboBoxCurrency);
       
        if (opening) {
            DetailedBankAccountType detailedBankAccount =  countryVatrefApplication.getDetailedBankAccount();
            String ownerType = detailedBankAccount.getOwnerType().toString();
            // Owner type text starting with "app" selects the applicant radio button; any other
            // value selects the representative.
            if (ownerType.startsWith("app")) {
                jRadioButtonApplicant.setSelected(true);
            } else {
                jRadioButtonRepr.setSelected(true);
            }
            String ownerName = detailedBankAccount.getOwnerName().toString();
            jTextFieldOwnerName.setText(ownerName);
            String iban = detailedBankAccount.getIBAN();
            jTextFieldIBAN.setText(iban);
            String bic = detailedBankAccount.getBIC();
            jTextFieldBIC.setText(bic);
            // Selects the entry starting with the stored currency code; the last such entry wins,
            // since the loop does not stop.
            String curr = detailedBankAccount.getCurrency().toString().toString();
             for (int i=0;i<jComboBoxCurrency.getItemCount();i++) {
                    String combovalue = jComboBoxCurrency.getItemAt(i).toString();
                    if (combovalue.startsWith(curr)) {
                        jComboBoxCurrency.setSelectedIndex(i);
                    }
             }
        }
        
        jPanelGeneral.add(jPanelGenSouth, java.awt.BorderLayout.SOUTH);
        
        jPanel1.add(jPanelGeneral, java.awt.BorderLayout.NORTH);
        
        
        jPanelReceipts.setName("jPanelReceipts"); // NOI18N
        jPanelReceipts.setPreferredSize(new java.awt.Dimension(900, 255));
        jPanelReceipts.setLayout(new java.awt.BorderLayout(0,20));
        
         // Same select-then-clear pair as for the representative box, here collapsing the import
         // area to its 30-pixel size.
         jCheckBoxAddImports.setSelected(true); // to set the panel(all) visible
         jCheckBoxAddImports.setSelected(false); // to set the panel(all) invisible
        
        
        jPanelPurchase.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelPurchase.border.title"))); // NOI18N
        jPanelPurchase.setName("jPanelPurchase"); // NOI18N
        jPanelPurchase.setLayout(new java.awt.BorderLayout());
        
        jPanelPurchaseButtons.setBorder(BorderFactory.createEtchedBorder());
        jPanelPurchaseButtons.setName("jPanelPurchaseButtons"); // NOI18N
        jPanelPurchaseButtons.setPreferredSize(new java.awt.Dimension(888, 40)); 
        
        jButtonAddPurchase.setText(resourceMap.getString("jButtonAddPurchase.text")); // NOI18N
        jButtonAddPurchase.setName("jButtonAddPurchase"); // NOI18N
        jButtonAddPurchase.setIcon(resourceMap.getIcon("addbutton.icon"));
        jButtonAddPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
               copyPurchase = false;
               // Publishes the tab's subcode rule and country codes before the dialog opens.
               // Several tabs share these statics, and another tab may have set them last.
               if (countryPreferences != null ) {
                   hasSubcodes = countryPreferences.isHasSubcodes();
               } else {
                   hasSubcodes = true;
               }
                insertTablePurchases = true;
                countrySelectedForPurchases = countryPref;
                countrySelected = countrySel;
                // Starts from an empty Vector; only a vector that is non-empty after the dialog
                // becomes a new row.
                PurchasesVector = new Vector();
                GsisVatPurchases GsisVatPurchasesFrame = new GsisVatPurchases(getFrame(), true);
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                // Sizes the dialog to the screen minus 30 pixels each way, for example 1890 by
                // 1050 on a 1920 by 1080 screen.
                GsisVatPurchasesFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                GsisVatPurchasesFrame.setLocationRelativeTo(null);
                GsisVatPurchasesFrame.setModal(true);
                GsisVatPurchasesFrame.setVisible(true);
                
                 // The row is appended at the end of the purchase table and renders white or gray
                 // according to what the dialog placed in position 19.
                 if (!PurchasesVector.isEmpty()) {
                    modelPurchases.addRow(PurchasesVector);
                    modelPurchases.fireTableDataChanged();
                }
            }
        });
        
        jButtonSavePurchase.setText(resourceMap.getString("jButtonSavePurchase.text")); // NOI18N
        jButtonSavePurchase.setName("jButtonSavePurchase"); // NOI18N
        jButtonSavePurchase.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSavePurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                   hasSubcodes = true;
                }
                countrySelectedForPurchases = countryPref;
                countrySelected = countrySel;
                // Edit mode: the selected row's cells are copied as trimmed strings into
                // PurchasesVector for the dialog. Afterwards, the row at the same index is removed
                // and replaced with whatever the vector holds, so the row keeps its position.
                insertTablePurchases = false;
                int SelectedRow=jTablePurchase.getSelectedRow();
                if (SelectedRow>-1) {
                    PurchasesVector = new Vector();
                    // Loops over the view's columns, including the zero-width marker column, so
                    // the vector carries all twenty cells in model order.
                    for (int col=0;col<jTablePurchase.getColumnCount();col++) {
                       PurchasesVector.add(jTablePurchase.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    GsisVatPurchases GsisVatPurchasesFrame = new GsisVatPurchases(getFrame(), true);
                    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    GsisVatPurchasesFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                    GsisVatPurchasesFrame.setLocationRelativeTo(null);
                    GsisVatPurchasesFrame.setModal(true);
                    GsisVatPurchasesFrame.setVisible(true);
                    modelPurchases.removeRow(SelectedRow);
                    modelPurchases.insertRow(SelectedRow, PurchasesVector);
                    modelPurchases.fireTableDataChanged();
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        
        jButtonDelPurchase.setText(resourceMap.getString("jButtonDelPurchase.text")); // NOI18N
        jButtonDelPurchase.setName("jButtonDelPurchase"); // NOI18N
        jButtonDelPurchase.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                if (jTablePurchase.getSelectedRow()>-1) {
                    // Cancel is the default button; the selection is read again after the dialog
                    // closes before anything is removed.
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deletePurchase"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    if (n == 0 && jTablePurchase.getSelectedRow()>-1) {
                        // The index is saved before removal, because removing the row may change
                        // the selection. The saved index then removes the matching sequence number
                        // when amending.
                        int selected = jTablePurchase.getSelectedRow();
                            modelPurchases.removeRow(jTablePurchase.getSelectedRow());
                            modelPurchases.fireTableDataChanged();
                            if (modifing) {
                                modelPurchasesModifing.removeRow(selected);
                                modelPurchasesModifing.fireTableDataChanged();
                            }
                        }
                } else {
                    Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
        
  
        jButtonCopyPurchase.setText(resourceMap.getString("jButtonCopyPurchase.text")); // NOI18N
        jButtonCopyPurchase.setName("jButtonCopyPurchase"); // NOI18N
        jButtonCopyPurchase.setIcon(resourceMap.getIcon("copybutton.icon"));
       
        
        jButtonCopyPurchase.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                // Copy: the selected row is copied into PurchasesVector for the copy dialog, and
                // after the dialog closes, position 19 is read as the number of copies.
                if (jTablePurchase.getSelectedRow()>-1) {
                    int SelectedRow=jTablePurchase.getSelectedRow();
                    PurchasesVector = new Vector();
                    for (int col=0;col<jTablePurchase.getColumnCount();col++) {
                       PurchasesVector.add(jTablePurchase.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    // The copy dialog keeps its own size and cannot be resized; it is only
                    // centered on the screen.
                    CopyPurchase CopyPurchaseFrame = new CopyPurchase(getFrame(), true);
                    java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                    CopyPurchaseFrame.setLocationRelativeTo(null);
                    CopyPurchaseFrame.setResizable(false);
                    CopyPurchaseFrame.setModal(true);
                    CopyPurchaseFrame.setVisible(true);
                    
                    copyPurchase = false;
                    copyPurchase = true;
                    if (!PurchasesVector.isEmpty()) {
                        Vector insertvector = new Vector();
                        // Position 19, the marker column, carries the copy count back from the
                        // dialog and must parse as an integer. It is then cleared so that every
                        // copy renders gray. For example, "3" adds three identical rows at the end
                        // of the table, and "0" adds none.
                        int copies = new Integer(PurchasesVector.get(19).toString());
                        PurchasesVector.set(19, "");
                        insertvector = PurchasesVector;
                        for (int i=0;i<copies;i++) {
                            modelPurchases.addRow(insertvector);
                            modelPurchases.fireTableDataChanged();
                        }
                    }
                } else {
                     Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
        
        
        javax.swing.GroupLayout jPanelPurchaseButtonsLayout = new javax.swing.GroupLayout(jPanelPurchaseButtons);
        jPanelPurchaseButtons.setLayout(jPanelPurchaseButtonsLayout);
        jPanelPurchaseButtonsLayout.setHorizontalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(jButtonAddPurchase)
                .addGap(23, 23, 23)
                .addComponent(jButtonSavePurchase)
                .addGap(112, 112, 112)
                .addComponent(jButtonDelPurchase, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 224, Short.MAX_VALUE)
                .addComponent(jButtonCopyPurchase)
                .addGap(153, 153, 153))
        );
        jPanelPurchaseButtonsLayout.setVerticalGroup(
            jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPurchaseButtonsLayout.createSequentialGroup()
            .addGroup(jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanelPurchaseButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonSavePurchase, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                            .addComponent(jButtonDelPurchase, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jButtonCopyPurchase))
            .addComponent(jButtonAddPurchase, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        jPanelPurchase.add(jPanelPurchaseButtons, BorderLayout.SOUTH);
        
        
        jTablePurchase.setModel(modelPurchases);
        jTablePurchase.setName("jTablePurchase"); // NOI18N
        jTablePurchase.setRowHeight(12);
        jTablePurchase.setVerifyInputWhenFocusTarget(false);
        
       
        
        
        // The loop stops before the last column, so the hidden marker keeps its zero width. The
        // goods description, column 11, gets 200 pixels; columns 0 to 4, 9, 10, 12, 16 and 17 get
        // 130; the rest get 90.
        for (int i = 0; i<=jTablePurchase.getColumnCount()-2; i++) {
            if (i==0 || i==1 || i==2 || i ==3 || i==4 ||i == 9 || i == 10|| i==12 || i == 16) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==17) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==11) {
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(200);
            } else {   
                col1 = jTablePurchase.getColumnModel().getColumn(i);
                col1.setPreferredWidth(90);
            }
        } 
        
        // Column 19 stays in the model because the renderer and the copy button read it. Its zero
        // minimum, maximum and preferred widths, with resizing disabled, keep it invisible.
        col1 = jTablePurchase.getColumnModel().getColumn(19);
        col1.setPreferredWidth(0);
        col1.setMinWidth(0);
        col1.setMaxWidth(0);
        col1.setResizable(false);
        
        
        // With auto-resize off, the preferred widths are kept and the table scrolls horizontally
        // inside its scroll pane.
        jTablePurchase.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPanePurchase.setName("jScrollPanePurchase"); // NOI18N
        jScrollPanePurchase.setViewportView(jTablePurchase);
        jPanelPurchase.add(jScrollPanePurchase, BorderLayout.CENTER);
        jPanelReceipts.add(jPanelPurchase, BorderLayout.CENTER);
        
        // Spreadsheet import of purchases: reads consecutive excel1 rows from startindex until a
        // row has a different country code.
        if (fromexcel && ispurchases) {
            // This combo box is never shown; it only holds the currency index chosen for the rows,
            // defaulting to index 4 of CurrenciesEUGlobal.
            JComboBox jComboBoxCurr = new javax.swing.JComboBox();
            String[] curr = GsisVatApp.CurrenciesEUGlobal;
            for (int i=0;i<curr.length;i++) {
                jComboBoxCurr.addItem(curr[i]);
            }
            jComboBoxCurr.setSelectedIndex(4);
            
            for (int i = startindex; i < excel1.length; i++) {
                // The comparison ignores case. Rows of one country must be consecutive: with codes
                // DE, DE, FR and startindex 0 on a DE tab, two rows are read.
                if (!(countryPref.equalsIgnoreCase(excel1[i][0]))) {
                    break;
                }
                Vector temp = new Vector();
                 // Spreadsheet columns 2 to 12 become table columns 0 to 10, so column j lands at
                 // j-2. Column 10 is replaced by the tab's full country text. Column 11 becomes an
                 // identifier type: text starting with VAT gives TypeOfID.1, TAX gives TypeOfID.2,
                 // and anything else gives an empty cell.
                 for (int j=2;j<13;j++) {
                    if (j==11) {
                        if (excel1[i][j].toUpperCase().startsWith("VAT")) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                        } else if (excel1[i][j].toUpperCase().startsWith("TAX")) {
                            temp.add(resourceMap.getString("TypeOfID.2"));
                        } else {
                            temp.add("");
                        }
                    } else if (j==10) { //country
                        temp.add(countrySel);
                    } else {
                        temp.add(excel1[i][j]);
                    }
                 }

                 // Goods lines are gathered from every excel2 row whose first column equals this
                 // invoice number, in excel2 order.
                 String invoiceNo = excel1[i][1].trim();
                 String goodsdesc = "";
                    // Each goods line becomes "<html>code~", then "subcode~" when the country uses
                    // subcodes. Codes starting with 10 then add "text~language || ", and others
                    // add "~ || ". With subcodes off, codes 1 and 10 give "<html>1~~ ||
                    // <html>10~text~lang" once the trailing separator is cut below.
                    for (int k = 0; k < excel2.length; k++) {
                        if (excel2[k][0].equals(invoiceNo)) {
                            String cod = excel2[k][1].trim();
                            cod = "<html>" + cod;
                            goodsdesc = goodsdesc + cod + "~";
                            if (countryPreferences.isHasSubcodes()) {
                             goodsdesc = goodsdesc + excel2[k][2].trim() + "~";
                            }
                            if (cod.startsWith("<html>10")) {
                                goodsdesc = goodsdesc + excel2[k][3] + "~";
                                // The lower-cased code is replaced by the GsisVatApp.Languages
                                // entry ending with it, the last match winning; with no match, the
                                // lower-cased code stays.
                                String lang = excel2[k][4].toLowerCase();
                                for (int ii=0;ii<GsisVatApp.Languages.length;ii++) {
                                    if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                        lang = GsisVatApp.Languages[ii];
                                    }
                                }
                                goodsdesc = goodsdesc  +lang+ " || ";
                            } else {
                                goodsdesc = goodsdesc + "~";
                                goodsdesc = goodsdesc + " || ";
                            } 
                        }
                     }
                    // Removes the final " || "; an invoice with no goods lines keeps an empty
                    // description.
                    if (goodsdesc.length()>0) {
                       goodsdesc = goodsdesc.substring(0, goodsdesc.lastIndexOf(" || "));
                     }
                    temp.add(goodsdesc);
                    
                    
                    //select currency
                    System.out.println(excel1[i][0].toUpperCase().trim());
                    // euroCurHash maps the row's country code to a 1-based position in
                    // CurrenciesEUGlobal, hence position-1: position 3 selects index 2. A code not
                    // in the table keeps the previous selection, which within this loop is the
                    // default or the same country's value.
                    if (GsisVatApp.euroCurHash.containsKey(excel1[i][0].toUpperCase().trim())) {
                        int position = new Integer(GsisVatApp.euroCurHash.get(excel1[i][0].toUpperCase().trim()).toString()).intValue();
                        jComboBoxCurr.setSelectedIndex(position-1);
                    } 
                    // The one currency chosen here fills all three currency cells of the row.
                    String currency = jComboBoxCurr.getSelectedItem().toString();
                    
                    //rest
                    for (int j=13;j<17;j++) {
                     // Spreadsheet columns 13, 14 and 16 are amounts, each followed by the chosen
                     // currency. Column 15 is the pro rata rate and gets no currency, so table
                     // columns 12 to 18 are filled.
                     if (j == 15) {
                            temp.add(excel1[i][j]); // Prorata
                     } else {
                           temp.add(excel1[i][j]);
                           temp.add(currency);
                     }
                    }
                    // The marker is "0" when spreadsheet column 11, the identifier type, is empty,
                    // and "1" otherwise; both values render white.
                    if (excel1[i][11].isEmpty()) {
                        temp.add("0");
                    } else {
                        temp.add("1");
                    }
                    modelPurchases.addRow(temp);
                    modelPurchases.fireTableDataChanged();

            }
        } 
        
        // Opening an application: the sequence-number model is recreated with one unnamed column,
        // and then one purchase row is built per stored purchase, in stored order.
        if (opening) {
            modelPurchasesModifing = new DefaultTableModel();
            modelPurchasesModifing.setColumnIdentifiers(new String[]{
                ""});
            PurchaseInformationType[] purcahseInformationArray =  countryVatrefApplication.getPurchaseInformationArray(); 

            for (PurchaseInformationType purchaseInformation: purcahseInformationArray) {
                Vector temp = new Vector();
                // The sequence number is recorded only when amending, at the same index as the
                // purchase row added at the end of this iteration.
                if (modifing) {
                    Vector mod = new Vector();
                    mod.add(purchaseInformation.getSequenceNumber());
                    modelPurchasesModifing.addRow(mod);
                    modelPurchasesModifing.fireTableDataChanged();
                }
                
                // The calendar value is reduced to a date and formatted with df, so any time of
                // day is dropped from the cell.
                Date issuingdate = purchaseInformation.getIssuingDate().getTime();
                temp.add(df.format(issuingdate));
                String refNo = purchaseInformation.getReferenceNumber();
                temp.add(refNo);
                
                
                
                // Same first-space split as for the representative name; with no space, the
                // last-name cell is empty.
                if (purchaseInformation.getEUSupplier().getName().isSetNameFree()) {
                    String namefree = purchaseInformation.getEUSupplier().getName().getNameFree();
                    int foundSpace =  namefree.indexOf(" ");
                    if (foundSpace>0) {
                        temp.add(namefree.substring(0,foundSpace));
                        temp.add(namefree.substring(foundSpace+1));
                    } else {
                        temp.add(namefree);
                        temp.add("");
                    }
                } else {
                    String firstname = purchaseInformation.getEUSupplier().getName().getNameStruct().getFirstName();
                    String lastname = purchaseInformation.getEUSupplier().getName().getNameStruct().getLastName();
                    temp.add(firstname);
                    temp.add(lastname);
                }
                
                
                // A free-form address fills only the street cell and leaves post code and city
                // empty; a structured address contributes all three.
                if (purchaseInformation.getEUSupplier().isSetAddressFree()) {
                    String addressfree = purchaseInformation.getEUSupplier().getAddressFree();
                    temp.add(addressfree);
                    temp.add("");
                    temp.add("");
                    
                } else {
                    String street = "";
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetStreet()){
                        street = purchaseInformation.getEUSupplier().getAddressStruct().getStreet();
                    }
                    // The building identifier is appended after a space; with no street set, the
                    // cell starts with a space, for example " 12".
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetBuildingIdentifier()){
                        street = street + " " +  purchaseInformation.getEUSupplier().getAddressStruct().getBuildingIdentifier();
                    }
                    temp.add(street);
                    String postcode = "";
                    if (purchaseInformation.getEUSupplier().getAddressStruct().isSetPostCode()){
                        postcode = purchaseInformation.getEUSupplier().getAddressStruct().getPostCode();
                    }
                    temp.add(postcode);
                    String city = purchaseInformation.getEUSupplier().getAddressStruct().getCity();
                    temp.add(city);
                }
                
                
                String tel = "";
                if (purchaseInformation.getEUSupplier().isSetTelephoneNumber()){
                         tel = purchaseInformation.getEUSupplier().getTelephoneNumber();
                }
                 temp.add(tel);
                 // The supplier's country code becomes the countriesGlobal entry ending with it;
                 // with no match, the cell is empty.
                 String coun = purchaseInformation.getEUSupplier().getCountryCode(); //EU
                 String country = "";
                 for (int i=0;i<GsisVatApp.countriesGlobal.length;i++) {
                     if (GsisVatApp.countriesGlobal[i].endsWith(coun)) {
                         country = GsisVatApp.countriesGlobal[i];
                     }
                 }
                 temp.add(country);
                 boolean issimplified = purchaseInformation.getSimplifiedInvoice();
                 
                 // Only simplified invoices may lack a trader identifier, and then the type and
                 // identifier cells are empty. Otherwise a VAT number gives TypeOfID.1 and a tax
                 // reference number gives TypeOfID.2.
                 if (issimplified) {
                     if (purchaseInformation.getEUSupplier().isSetEUTraderID()) {
                        if (purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber()) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                            temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getStringValue());
                        }  else {
                             temp.add(resourceMap.getString("TypeOfID.2"));
                             temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getTaxReferenceNumber().getStringValue());
                        } 
                    }  else {
                        temp.add("");
                        temp.add("");
                     }
                 } else {
                     if (purchaseInformation.getEUSupplier().getEUTraderID().isSetVATIdentificationNumber()) {
                            temp.add(resourceMap.getString("TypeOfID.1"));
                            temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getVATIdentificationNumber().getStringValue());
                        }  else {
                             temp.add(resourceMap.getString("TypeOfID.2"));
                             temp.add(purchaseInformation.getEUSupplier().getEUTraderID().getTaxReferenceNumber().getStringValue());
                        } 
                 }


                // Goods lines use the same "~" and " || " format as the spreadsheet branch, with
                // two differences. The subcode slot is written whenever the country uses subcodes,
                // left empty when a line has none. Free text appears for any line that carries it,
                // not only for codes starting with 10.
                GoodsDescriptionType[] goodsDescriptionArray = purchaseInformation.getGoodsDescriptionArray(); 
                int goodsIndex = 0;
                String goodsdesc = "";
                for (GoodsDescriptionType goodsDescription: goodsDescriptionArray) {
                    String cod = goodsDescription.getCode().toString().trim();
                    cod = "<html>" + cod;
                    goodsdesc = goodsdesc + cod + "~";
                    if (countryPreferences.isHasSubcodes()) {
                        if (goodsDescription.isSetSubCode()) {
                            goodsdesc = goodsdesc + goodsDescription.getSubCode()  + "~";
                        } else {
                            goodsdesc = goodsdesc + "~";
                        }
                    }
                    if (goodsDescription.isSetFreeText()) {
                        goodsdesc = goodsdesc + goodsDescription.getFreeText().getStringValue() + "~";
                        String lang = goodsDescription.getFreeText().getLanguage().toString();
                        for (int i=0;i<GsisVatApp.Languages.length;i++) {
                            if (GsisVatApp.Languages[i].endsWith(lang)) {
                               lang = GsisVatApp.Languages[i];
                            }
                        }
                        goodsdesc = goodsdesc + lang + " || ";
                    } else {
                            goodsdesc = goodsdesc + "~";
                            goodsdesc = goodsdesc + " || ";
                    }
                }
                // Cuts the trailing " || "; this needs at least one separator, so each stored
                // purchase is expected to carry a goods line.
                goodsdesc = goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                temp.add(goodsdesc);
                
                // Amounts are shown as the plain text of their decimal values, and each is
                // followed by its own currency cell.
                String taxableamount = purchaseInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue().toString();
                temp.add(taxableamount);
                String taxamountcurr = purchaseInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString();
                String vatamountcurr = purchaseInformation.getTransactionDescription().getVATAmount().getCurrency().toString();
                String dedvatamountcurr = purchaseInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString();
                
                
                // When amending an application for EE or LT, all three currency cells are forced
                // to entry 4 or entry 8 of CurrenciesEUGlobal respectively, whatever currency the
                // stored amounts carry.
                if (modifing) {
                    if (countryPref.equals("EE")) {
                        taxamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                        vatamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                        dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[4];
                    } else if (countryPref.equals("LT")) {
                        taxamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                        vatamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                        dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[8];
                    } else {
                        // Each stored code is mapped to the entry starting with it. Once a
                        // variable holds a full entry, later entries match only if they begin with
                        // that whole text, so the first match is kept unless such an entry
                        // follows.
                        for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                               taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                               vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                               dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                        } 
                    }
                } else {
                    for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                               taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                               vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                            if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                               dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                            }
                    } 
                }
                // Column 13, the currency of the taxable amount.
                temp.add(taxamountcurr);
                
                String vatamount = purchaseInformation.getTransactionDescription().getVATAmount().getBigDecimalValue().toString();
                temp.add(vatamount);
                temp.add(vatamountcurr);
                String prorata = "";
                // The pro rata cell stays empty when no rate is stored.
                if (purchaseInformation.getDeduction().isSetProRataRate()) {
                    prorata = purchaseInformation.getDeduction().getProRataRate().toString()+"";
                }
                temp.add(prorata);
                String dedvatamount = purchaseInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue().toString();
                temp.add(dedvatamount);
                temp.add(dedvatamountcurr);
                // Marker column: "1" for a regular invoice and "0" for a simplified one. Both
                // render white; only copied rows get the gray empty marker.
                if (!issimplified) {
                    temp.add("1");
                } else {
                    temp.add("0");
                }

                
                modelPurchases.addRow(temp);
                modelPurchases.fireTableDataChanged();
            }
        }
        
        jPanelImport.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelImport.border.title"))); // NOI18N
        jPanelImport.setName("jPanelImport"); // NOI18N
        jPanelImport.setLayout(new java.awt.BorderLayout());
        
        jPanelImportButtons.setBorder(BorderFactory.createEtchedBorder());
        jPanelImportButtons.setName("jPanelImportButtons"); // NOI18N
        jPanelImportButtons.setPreferredSize(new java.awt.Dimension(888, 40));
        
        jButtonAddImport.setText(resourceMap.getString("jButtonAddImport.text")); // NOI18N
        jButtonAddImport.setName("jButtonAddImport"); // NOI18N
        jButtonAddImport.setIcon(resourceMap.getIcon("addbutton.icon"));
        // Same publish-then-open sequence as the purchase add button, with ImportsVector as the
        // exchanged row.
        jButtonAddImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                    hasSubcodes = true;
                }
                insertTableImports = true;
                countrySelectedForImports = countryPref;
                ImportsVector = new Vector();
                GsisVatImports GsisVatImportsFrame = new GsisVatImports(getFrame(), true);
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                GsisVatImportsFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                GsisVatImportsFrame.setLocationRelativeTo(null);
                GsisVatImportsFrame.setModal(true);
                GsisVatImportsFrame.setVisible(true);
                
                // addRow already notifies the table of the inserted row, so no full refresh is
                // needed here.
                if (!ImportsVector.isEmpty()) {
                    modelImports.addRow(ImportsVector);
                }
            }
        });
        jButtonSaveImport.setText(resourceMap.getString("jButtonSaveImport.text")); // NOI18N
        jButtonSaveImport.setName("jButtonSaveImport"); // NOI18N
        jButtonSaveImport.setIcon(resourceMap.getIcon("savebutton.icon"));
        jButtonSaveImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (countryPreferences != null ) {
                    hasSubcodes = countryPreferences.isHasSubcodes();
                } else {
                    hasSubcodes = true;
                }
                countrySelectedForImports = countryPref;
                insertTableImports = false;
                // Edit replaces the selected import row in place, in the same way as for
                // purchases.
                int SelectedRow=jTableImports.getSelectedRow();
                if (SelectedRow>-1) {
                    ImportsVector = new Vector();
                    for (int col=0;col<jTableImports.getColumnCount();col++) {
                       ImportsVector.add(jTableImports.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    GsisVatImports GsisVatImportsFrame = new GsisVatImports(getFrame(), true);
                     Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                    GsisVatImportsFrame.setSize((int)dim.getWidth()-30 , (int)dim.getHeight()-30);
                    GsisVatImportsFrame.setLocationRelativeTo(null);
                    GsisVatImportsFrame.setModal(true);
                    GsisVatImportsFrame.setVisible(true);
                    modelImports.removeRow(SelectedRow);
                    modelImports.insertRow(SelectedRow, ImportsVector);
                    modelImports.fireTableDataChanged();
                } else {
                    Object[] options = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[0]); //default button title
                    
                }
            }
        });
        jButtonDelImport.setText(resourceMap.getString("jButtonDelImport.text")); // NOI18N
        jButtonDelImport.setName("jButtonDelImport"); // NOI18N
        jButtonDelImport.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
             
                if (jTableImports.getSelectedRow()>-1) {
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deleteImport"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    if (n == 0 && jTableImports.getSelectedRow()>-1) {
                        int selected = jTableImports.getSelectedRow();
                            modelImports.removeRow(jTableImports.getSelectedRow());
                            modelImports.fireTableDataChanged();
                            // While amending, the import sequence number at the same index is
                            // removed too, keeping both models aligned.
                            if (modifing) {
                                modelImportsModifing.removeRow(selected);
                                modelImportsModifing.fireTableDataChanged();
                            }
                        }
                } else {
                    Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
       });
        
        
        jButtonCopyImport.setText(resourceMap.getString("jButtonCopyImport.text")); // NOI18N
        jButtonCopyImport.setName("jButtonCopyImport"); // NOI18N
        jButtonCopyImport.setIcon(resourceMap.getIcon("copybutton.icon"));
        
        jButtonCopyImport.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                if (jTableImports.getSelectedRow()>-1) {
                    int SelectedRow=jTableImports.getSelectedRow();
                    ImportsVector = new Vector();
                    for (int col=0;col<jTableImports.getColumnCount();col++) {
                       ImportsVector.add(jTableImports.getValueAt(SelectedRow,col).toString().trim()+"");
                    }
                    
                    CopyImports CopyImportsFrame = new CopyImports(getFrame(), true);
                    java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                    CopyImportsFrame.setLocationRelativeTo(null);
                    CopyImportsFrame.setResizable(false);
                    CopyImportsFrame.setModal(true);
                    CopyImportsFrame.setVisible(true);
                    
                    copyPurchase = false;
                    copyPurchase = true;
                    if (!ImportsVector.isEmpty()) {
                        Vector insertvector = new Vector();
                        // Position 17, the import marker column, carries the copy count; "2" adds
                        // two rows with an empty marker, shown in gray.
                        int copies = new Integer(ImportsVector.get(17).toString());
                        ImportsVector.set(17, "");
                        insertvector = ImportsVector;
                        for (int i=0;i<copies;i++) {
                            modelImports.addRow(insertvector);
                            modelImports.fireTableDataChanged();
                        }
                    }
                } else {
                     Object[] options2 = {resourceMap.getString("options.ok")}; //NOI18N
                    JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.noRowSelectedText"), //NOI18N
                        resourceMap.getString("messages.errorTitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,     //do not use a custom Icon
                        options2,  //the titles of buttons
                        options2[0]); //default button title
                }
            }
        });
       
        
        javax.swing.GroupLayout jPanelImportButtonsLayout = new javax.swing.GroupLayout(jPanelImportButtons);
        jPanelImportButtons.setLayout(jPanelImportButtonsLayout);
        jPanelImportButtonsLayout.setHorizontalGroup(
            jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImportButtonsLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jButtonAddImport, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonSaveImport)
                .addGap(122, 122, 122)
                .addComponent(jButtonDelImport, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
                .addComponent(jButtonCopyImport)
                .addGap(149, 149, 149))
        );
        jPanelImportButtonsLayout.setVerticalGroup(
            jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelImportButtonsLayout.createSequentialGroup()
                .addGroup(jPanelImportButtonsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAddImport, javax.swing.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(jButtonSaveImport, javax.swing.GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                    .addComponent(jButtonDelImport, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonCopyImport))
                .addGap(9, 9, 9))
        );
        
        jPanelImport.add(jPanelImportButtons, BorderLayout.PAGE_END);
       
        jScrollPaneImports.setName("jScrollPaneImports"); // NOI18N
        
        jTableImports.setModel(modelImports);
        jTableImports.setName("jTableImports"); // NOI18N
        jTableImports.setRowHeight(12);
        jTableImports.setVerifyInputWhenFocusTarget(false);
        
        
        // This loop includes the hidden column 17, whose width is overridden right after. The
        // goods description, column 9, gets 200 pixels; columns 0 to 4, 10, 14 and 15 get 130; the
        // rest get 80.
        for (int i = 0; i <= jTableImports.getColumnCount() - 1; i++) {
            if (i==0 || i==1 || i==2 || i ==3 || i==4 || i == 10|| i==14 ) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i == 15) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(130);
            } else if (i==9) {
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(200);
            }  else { 
                col1 = jTableImports.getColumnModel().getColumn(i);
                col1.setPreferredWidth(80);
            }
        }
        
        
        col1 = jTableImports.getColumnModel().getColumn(17);
        col1.setPreferredWidth(0);
        col1.setMinWidth(0);
        col1.setMaxWidth(0);
        col1.setResizable(false);
        
        jTableImports.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        
        jScrollPaneImports.setViewportView(jTableImports);
        
        jPanelImport.add(jScrollPaneImports, BorderLayout.CENTER);
        
        jPanelImportsOverAll.add(jPanelImport, BorderLayout.CENTER);
        jPanelReceipts.add(jPanelImportsOverAll, java.awt.BorderLayout.SOUTH);
       
        
        
        // Spreadsheet import of a single import row, the one at startindex. Columns 3 to 11 become
        // table columns 0 to 8. Column 11's country code is replaced by the countriesNonEUGlobal
        // entry ending with it, or by an empty cell if none does.
        if (fromexcel && !ispurchases) {
            JComboBox jComboBoxCurr = new javax.swing.JComboBox();
            String[] curr = GsisVatApp.CurrenciesEUGlobal;
            for (int i=0;i<curr.length;i++) {
                jComboBoxCurr.addItem(curr[i]);
            }
            jComboBoxCurr.setSelectedIndex(4);
            Vector temp = new Vector();
             for (int j=3;j<12;j++) {
                if (j == 11) {
                    String country2 = "";
                    for (int i=0;i<GsisVatApp.countriesNonEUGlobal.length;i++) {
                        if (GsisVatApp.countriesNonEUGlobal[i].endsWith(excel1[startindex][j])) {
                            country2 = GsisVatApp.countriesNonEUGlobal[i];
                        }
                    }
                    temp.add(country2);
                }  else {
                    temp.add(excel1[startindex][j]);
                }
             }
             
             // Goods lines and currency follow the same rules as the purchase spreadsheet branch;
             // column 1 is the invoice number matched against excel2.
             String invoiceNo = excel1[startindex][1].trim();
             String goodsdesc = "";
                for (int k = 0; k < excel2.length; k++) {
                    if (excel2[k][0].equals(invoiceNo)) {
                        String cod = excel2[k][1].trim();
                        cod = "<html>" + cod;
                        goodsdesc = goodsdesc + cod + "~";
                        if (countryPreferences.isHasSubcodes()) {
                            goodsdesc = goodsdesc + excel2[k][2].trim() + "~";
                        }
                        if (cod.startsWith("<html>10")) {
                            goodsdesc = goodsdesc + excel2[k][3] + "~";
                            String lang = excel2[k][4].toLowerCase();
                            for (int ii=0;ii<GsisVatApp.Languages.length;ii++) {
                                if (GsisVatApp.Languages[ii].endsWith(lang)) {
                                    lang = GsisVatApp.Languages[ii];
                                }
                            }
                            goodsdesc = goodsdesc  +lang+ " || ";
                        } else {
                            goodsdesc = goodsdesc + "~";
                            goodsdesc = goodsdesc + " || ";
                        } 
                    }
                }
                if (goodsdesc.length()>0) {
                    goodsdesc = goodsdesc.substring(0, goodsdesc.lastIndexOf(" || "));
                }
                temp.add(goodsdesc);
  
                //select currency
                if (GsisVatApp.euroCurHash.containsKey(excel1[startindex][0].toUpperCase().trim())) {
                    // Same 1-based position as for purchases, looked up with the row's column 0
                    // country code.
                    int position = new Integer(GsisVatApp.euroCurHash.get(excel1[startindex][0].toUpperCase().trim()).toString()).intValue();
                    jComboBoxCurr.setSelectedIndex(position-1);
                } 
                String currency = jComboBoxCurr.getSelectedItem().toString();
                
                //rest
                for (int j=12;j<16;j++) {
                    // Spreadsheet columns 12, 13 and 15 are amounts, each followed by the
                    // currency, and column 14 is the pro rata rate, filling table columns 10 to
                    // 16. The marker is always "1".
                    if (j == 14) {
                           temp.add(excel1[startindex][j]); // Prorata
                    } else {
                           temp.add(excel1[startindex][j]);
                           temp.add(currency);
                    }
                }
                temp.add("1");
               
                modelImports.addRow(temp);
                modelImports.fireTableDataChanged();
                // Ticking the box expands the import area, since the tab now holds an import row.
                jCheckBoxAddImports.setSelected(true);
        } 
        
        if (opening) {
            modelImportsModifing = new DefaultTableModel();
            modelImportsModifing.setColumnIdentifiers(new String[]{
                    ""});
            
            ImportInformationType[] importInformationArray =  countryVatrefApplication.getImportInformationArray(); 
            
            // An opened application with at least one import shows the import area; otherwise the
            // area stays collapsed.
            if (importInformationArray.length > 0) {
                jCheckBoxAddImports.setSelected(true);
            }

            for (ImportInformationType importInformation: importInformationArray) {
                // each import gets its own row vector
                Vector temp = new Vector();
                // The sequence number is recorded only when amending, at the index of the import
                // row added at the end of this iteration.
                if (modifing) {
                    Vector mod = new Vector();
                    mod.add(importInformation.getSequenceNumber());
                    modelImportsModifing.addRow(mod);
                    modelImportsModifing.fireTableDataChanged();
                }
                   Date issuingdate = importInformation.getIssuingDate().getTime();
                   temp.add(df.format(issuingdate));
                   String refNo = importInformation.getReferenceNumber();
                   temp.add(refNo);

                  if (importInformation.getSupplier().getName().isSetNameFree()) {
                        String namefree = importInformation.getSupplier().getName().getNameFree();
                        int foundSpace =  namefree.indexOf(" ");
                        if (foundSpace>0) {
                            temp.add(namefree.substring(0,foundSpace));
                            temp.add(namefree.substring(foundSpace+1));
                        } else {
                            temp.add(namefree);
                            temp.add("");
                        }
                    } else {
                        String firstname = importInformation.getSupplier().getName().getNameStruct().getFirstName();
                        String lastname = importInformation.getSupplier().getName().getNameStruct().getLastName();
                        temp.add(firstname);
                        temp.add(lastname);
                    }
                    
                    if (importInformation.getSupplier().isSetAddressFree()) {
                        String addressfree = importInformation.getSupplier().getAddressFree();
                        temp.add(addressfree);
                        temp.add("");
                        temp.add("");
                        
                    } else {
                        String street = "";
                        if (importInformation.getSupplier().getAddressStruct().isSetStreet()){
                            street = importInformation.getSupplier().getAddressStruct().getStreet();
                        }
                        if (importInformation.getSupplier().getAddressStruct().isSetBuildingIdentifier()){
                            street = street + " " +  importInformation.getSupplier().getAddressStruct().getBuildingIdentifier();
                        }
                        temp.add(street);
                        String postcode = "";
                        if (importInformation.getSupplier().getAddressStruct().isSetPostCode()){
                            postcode = importInformation.getSupplier().getAddressStruct().getPostCode();
                        }
                        temp.add(postcode);
                        String city = importInformation.getSupplier().getAddressStruct().getCity();
                        temp.add(city);
                    }


                   String tel = "";
                   if (importInformation.getSupplier().isSetTelephoneNumber()){
                            tel = importInformation.getSupplier().getTelephoneNumber();
                   }
                   temp.add(tel);
                   // The country code is read through xgetCountryCode and trimmed before it is
                   // matched against the non-EU country list; with no match, the cell is empty.
                   String coun = importInformation.getSupplier().xgetCountryCode().getStringValue().trim();
                   String country = "";
                   for (int i=0;i<GsisVatApp.countriesNonEUGlobal.length;i++) {
                     if (GsisVatApp.countriesNonEUGlobal[i].endsWith(coun)) {
                         country = GsisVatApp.countriesNonEUGlobal[i];
                     }
                   }
                   temp.add(country);

                  GoodsDescriptionType[] goodsDescriptionArray = importInformation.getGoodsDescriptionArray(); 
                  int goodsIndex = 0;
                  String goodsdesc = "";
                  for (GoodsDescriptionType goodsDescription: goodsDescriptionArray) {
                        String cod = goodsDescription.getCode().toString().trim();
                        cod = "<html>" + cod;
                        goodsdesc = goodsdesc + cod + "~";
                        if (countryPreferences.isHasSubcodes()) {
                        if (goodsDescription.isSetSubCode()) {
                            goodsdesc = goodsdesc + goodsDescription.getSubCode()  + "~";
                        } else {
                            goodsdesc = goodsdesc + "~";
                        }
                    }
                    if (goodsDescription.isSetFreeText()) {
                        goodsdesc = goodsdesc + goodsDescription.getFreeText().getStringValue() + "~";
                        String lang = goodsDescription.getFreeText().getLanguage().toString();
                        for (int i=0;i<GsisVatApp.Languages.length;i++) {
                            if (GsisVatApp.Languages[i].endsWith(lang)) {
                               lang = GsisVatApp.Languages[i];
                            }
                        }
                        goodsdesc = goodsdesc + lang + " || ";
                    } else {
                        goodsdesc = goodsdesc + "~";
                        goodsdesc = goodsdesc + " || ";
                    }
                  goodsIndex++;
                }

                // Same cut of the last " || " as for purchases; at least one goods line per stored
                // import is expected.
                goodsdesc = goodsdesc.substring(0,goodsdesc.lastIndexOf(" || "));
                temp.add(goodsdesc);
                String taxableamount = importInformation.getTransactionDescription().getTaxableAmount().getBigDecimalValue().toString();
                temp.add(taxableamount);
                String taxamountcurr = importInformation.getTransactionDescription().getTaxableAmount().getCurrency().toString();
                String vatamountcurr = importInformation.getTransactionDescription().getVATAmount().getCurrency().toString();
                String dedvatamountcurr = importInformation.getDeduction().getDeductibleVATAmount().getCurrency().toString();
                
                
                // Imports map stored currency codes with the same prefix rule and no
                // country-specific override.
                for (int i=0;i<GsisVatApp.CurrenciesEUGlobal.length;i++) {
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(taxamountcurr)) {
                       taxamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(vatamountcurr)) {
                       vatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                    if (GsisVatApp.CurrenciesEUGlobal[i].startsWith(dedvatamountcurr)) {
                       dedvatamountcurr = GsisVatApp.CurrenciesEUGlobal[i];
                    }
                } 
                temp.add(taxamountcurr);
                
                String vatamount = importInformation.getTransactionDescription().getVATAmount().getBigDecimalValue().toString();
                temp.add(vatamount);
                temp.add(vatamountcurr);
                String prorata = "";
                if (importInformation.getDeduction().isSetProRataRate()) {
                    prorata = importInformation.getDeduction().getProRataRate().toString();
                }
                temp.add(prorata);
                String dedvatamount = importInformation.getDeduction().getDeductibleVATAmount().getBigDecimalValue().toString();
                temp.add(dedvatamount);
                temp.add(dedvatamountcurr);
                // Imports from an opened application always get marker "1", so they render white.
                temp.add("1");
                modelImports.addRow(temp);
                modelImports.fireTableDataChanged();
            }
        }
        jPanel1.add(jPanelReceipts, java.awt.BorderLayout.CENTER);
        
        
        
        // The documents panel sits at the bottom of the tab, below the receipts.
        jPanelDocs.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("jPanelDocs.border.title"))); // NOI18N
        jPanelDocs.setName("jPanelDocs"); // NOI18N
        jPanelDocs.setPreferredSize(new java.awt.Dimension(882, 107));
       
        jScrollPaneDocs.setName("jScrollPaneDocs"); // NOI18N
        
        jTableDocs.setModel(modelDocs);
        jTableDocs.setName("jTableDocs"); // NOI18N
       
        jScrollPaneDocs.setViewportView(jTableDocs);
        
        jButtonAddDoc.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The chooser opens in the folder of the last attached document, or in its default
                // folder before any document has been attached.
                JFileChooser openchooser = new JFileChooser(lastSelectedDir);
                ImagePreviewPanel preview = new ImagePreviewPanel();
                openchooser.setAccessory(preview);
                openchooser.addPropertyChangeListener(preview);
                openchooser.setDialogTitle(resourceMap.getString("openchooser.title")); 
                openchooser.setApproveButtonText(resourceMap.getString("openchooser.buttontext")); 
                openchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                JpgFilter j = new JpgFilter();
                openchooser.addChoosableFileFilter(j);
                openchooser.addChoosableFileFilter(new TiffFilter());
                openchooser.addChoosableFileFilter(new DocsFilter());
                openchooser.addChoosableFileFilter(new ZipFilter());
                // JPG is preselected, and with the accept-all filter removed, the chooser lists
                // only files passing the JPG, TIFF, document or ZIP filters.
                openchooser.setFileFilter(j);
                openchooser.setAcceptAllFileFilterUsed(false);
                // Show it.
                int returnVal = openchooser.showOpenDialog(getFrame());
               // If a file was selected, add it to the table with a description.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File fileToBeSaved = openchooser.getSelectedFile();
                    // Remembers the parent folder for the next chooser; a file without a parent
                    // leaves the previous folder in place.
                    if (fileToBeSaved.getParent() != null) {
                       lastSelectedDir = fileToBeSaved.getParent();
                    }
 
                    // A cancelled input box yields null, which is stored as an empty description;
                    // a non-empty answer is echoed to standard output.
                    String response = JOptionPane.showInputDialog(getFrame(),
                           resourceMap.getString("inputbox.title"),
                           resourceMap.getString("inputbox.message"),
                           JOptionPane.INFORMATION_MESSAGE);
                    if( response != null ) {
                         if( response.trim().length() > 0 ) {
                            System.out.println(response);
                         }
                    } else {
                         response ="";
                    }

                    
                    // The row holds the absolute path of the chosen file and the description; the
                    // file itself is not read here.
                    Vector TableDocsVector = new Vector();
                    TableDocsVector.add(openchooser.getSelectedFile().getAbsolutePath());
                    TableDocsVector.add(response);
                 
                    modelDocs.addRow(TableDocsVector);
                }
            }
        });
        
        
        jButtonAddDoc.setText(resourceMap.getString("jButtonAddDoc.text")); // NOI18N
        jButtonAddDoc.setName("jButtonAddDoc"); // NOI18N
        jButtonAddDoc.setIcon(resourceMap.getIcon("addbutton.icon"));
        
        jButtonDelDoc.setText(resourceMap.getString("jButtonDelDoc.text")); // NOI18N
        jButtonDelDoc.setName("jButtonDelDoc"); // NOI18N
        jButtonDelDoc.setIcon(resourceMap.getIcon("deletebutton.icon"));
        jButtonDelDoc.addActionListener(new java.awt.event.ActionListener() {
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                Object[] options = {resourceMap.getString("options.ok"), resourceMap.getString("options.cancel")}; //NOI18N
                if (jTableDocs.getSelectedRow()>-1) {
                    int n = JOptionPane.showOptionDialog(getFrame(),
                        resourceMap.getString("messages.deleteDoc"), //NOI18N
                        resourceMap.getString("messages.questiontitle"), //NOI18N
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        options[1]); //default button title
                    // Cancel is the default button, and the selection is read again after the
                    // dialog. With no row selected, the button does nothing and shows no message.
                    if (n == 0 && jTableDocs.getSelectedRow()>-1) {
                            modelDocs.removeRow(jTableDocs.getSelectedRow());
                            modelDocs.fireTableDataChanged();
                    }
                }
                
               
                
            }
        });
        javax.swing.GroupLayout jPanelDocsLayout = new javax.swing.GroupLayout(jPanelDocs);
        jPanelDocs.setLayout(jPanelDocsLayout);
        jPanelDocsLayout.setHorizontalGroup(
            jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDocsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneDocs, javax.swing.GroupLayout.PREFERRED_SIZE, 620, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(31, 31, 31)
                .addGroup(jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonDelDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonAddDoc, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                .addContainerGap(292, Short.MAX_VALUE))
        );
        jPanelDocsLayout.setVerticalGroup(
            jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDocsLayout.createSequentialGroup()
                .addGroup(jPanelDocsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneDocs, javax.swing.GroupLayout.PREFERRED_SIZE, 78, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanelDocsLayout.createSequentialGroup()
                    .addGap(11, 11, 11)
                    .addComponent(jButtonAddDoc)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jButtonDelDoc)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        jPanel1.add(jPanelDocs, java.awt.BorderLayout.PAGE_END);
        
        if (opening && countryVatrefApplication.getDocumentCopyArray() != null && countryVatrefApplication.getDocumentCopyArray().length > 0 ) {
            String filename = countryVatrefApplication.getDocumentCopyArray()[0].getFileName();
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            if (testForUserFolder.exists()) {
                String filenameUnzipped = testForUserFolder.getAbsolutePath();
                filenameUnzipped = filenameUnzipped + File.separatorChar + countryPref + File.separatorChar + filename;
                File docFileUnzipped = new File(filenameUnzipped);
                if (docFileUnzipped.exists()) {
                    
                    Vector temp = new Vector();
                    temp.add(filenameUnzipped);
                    String fileDescr = countryVatrefApplication.getDocumentCopyArray()[0].getFileDescription();
                    // A missing description becomes an empty cell.
                    if (fileDescr == null) {
                        temp.add("");
                    } else {
                        temp.add(fileDescr);
                    }
                    modelDocs.addRow(temp);
                    modelDocs.fireTableDataChanged();
                }
            }
        }
        
        
        
      
        // The tab header shows the full selection text. countryTitle keeps the same text for the
        // close message and for removing the entry from existingCountries.
        final JLabel tabLabel = new JLabel(countrySelected);
        final String countryTitle = countrySelected;
        
        //close tab button 
        
        final Icon closeXIcon = resourceMap.getIcon("tab.icon");
        final JButton tabCloseButton = new JButton(closeXIcon);
        // The tab's current index is looked up from its scroll pane when the button is pressed,
        // because closing other tabs shifts indexes. Its title is also dropped from
        // existingCountries. OK is the default button of this confirmation.
        tabCloseButton.addActionListener(new java.awt.event.ActionListener() {
            /**
             * Asks for confirmation and closes this country's tab.
             */
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                String message =  resourceMap.getString("messages.closetab") + countryTitle + resourceMap.getString("messages.closetab1");
                
                int answer = JOptionPane.showOptionDialog(getFrame(),
                     message,
                     resourceMap.getString("messages.questiontitle"),
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE,
                     null,     //do not use a custom Icon
                     options2,  //the titles of buttons
                     options2[0]); //default button title
                
                
                if (answer == 0 ) {
                    int closeTabNumber = jTabbedPane1.indexOfComponent(jScrollPaneTab); 
                    existingCountries.remove(countryTitle);
                    jTabbedPane1.removeTabAt(closeTabNumber);
                } 
                
            }
        });
        
        // A JPanel defaults to FlowLayout, which ignores the BorderLayout constraints below, so
        // the label and the close button sit side by side in add order. setOpaque(false) lets the
        // tab's own background show through.
        JPanel tab = new JPanel();
        tab.setOpaque(false);
        tab.add(tabLabel, BorderLayout.WEST);
        tab.add(tabCloseButton, BorderLayout.EAST);
       
        
        // The tab content is scrollable, so the wide tables and fixed panel sizes remain reachable
        // on small screens.
        jScrollPaneTab.setViewportView(jPanel1);
        jTabbedPane1.addTab(countrySelected, jScrollPaneTab);
        // The standard title is replaced by the label-and-button panel at the new last index, and
        // that tab is then selected.
        jTabbedPane1.setTabComponentAt(jTabbedPane1.getTabCount()-1, tab);
        jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount()-1); 
        
        // While amending, rows can be edited and deleted but not added or copied, so every
        // remaining row keeps a matching entry in the sequence-number models.
        if (modifing) {
            jButtonAddPurchase.setEnabled(false);
            jButtonAddImport.setEnabled(false);
            jButtonCopyPurchase.setEnabled(false);
            jButtonCopyImport.setEnabled(false);
        }
        
        
    }
    
    /**
     * Asks for a country in a modal dialog and builds an empty tab for it. countrySelected is
     * reset to "none" first, so a dialog closed without a choice returns early. The wait cursor
     * covers the tab build. With opening and fromexcel false, no application or spreadsheet data
     * is read, so nulls are passed, but modifing must be false, because the builder reads the
     * reference number whenever modifing is set.
     */
    @Action
    public void addCountry() {
         countrySelected = "none";
         AddCountry addcountry = new AddCountry(getFrame(), true);
         addcountry.setLocationRelativeTo(null);
         addcountry.setVisible(true); 
        
        if (countrySelected.equals("none")) {
            return;
        }
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        getFrame().setCursor(hourglassCursor);

         initTabComponents(null, false, null, null, false, 0,false);
         existingCountries.put(countrySelected, countrySelected);
        
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        getFrame().setCursor(normalCursor);
    }
    
}
