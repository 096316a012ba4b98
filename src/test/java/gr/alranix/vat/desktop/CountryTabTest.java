/*
 * Drives a country tab of the running program through its buttons and dialogs and checks the
 * tables and fields they change. The program is started once by AppFixture and shared by every
 * test, so each test first clears the form with freshWithCountry and adds one country tab. Buttons
 * that open a modal dialog are pressed with click, which queues the press without waiting; the
 * test then polls with waitFor or answer until the dialog shows, fills it on the event thread,
 * presses OK or Cancel and calls settle before reading the tab's tables.
 */
package gr.alranix.vat.desktop;

import static gr.alranix.vat.desktop.AppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.alranix.vat.util.ImagePreviewPanel;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.Test;

/** The jobs of a country tab, driven through its buttons and dialogs. */
public class CountryTabTest {

    /**
     * The goods code and subcode texts as the goods combos show them; rows are added to a dialog's
     * model with these exact values.
     */
    static final String CODE3 = "<html>3-Expenditure relating to means of transport";
    static final String SUB31 = "3.1 Purchase of means of transport";
    /** A day inside the refund period that the file tests use. */
    static final Date INVOICE_DAY = new java.util.GregorianCalendar(2026, 1, 10).getTime();

    /**
     * find returns null for an unknown name, so a renamed table makes the caller fail with a
     * NullPointerException.
     */
    static JTable table(Container tab, String name) {
        return find(tab, name, JTable.class);
    }

    /**
     * Read on the event thread, as every Swing read in these tests is.
     */
    static int rows(Container tab, String name) throws Exception {
        return onEdt(() -> table(tab, name).getRowCount());
    }

    static void text(Container root, String name, String value) throws Exception {
        // Sets the text without any focus event; callers that need the field's normalising call
        // focusLost afterwards.
        run(() -> find(root, name, JTextField.class).setText(value));
    }

    /**
     * Calls the field's focus listeners directly instead of moving focus, so the work done on
     * focus loss runs without the window having to hold focus.
     */
    static void focusLost(Container root, String name) throws Exception {
        run(() -> {
            JTextField field = find(root, name, JTextField.class);
            for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
        });
    }

    /** Fills the purchase dialog with a full invoice of a German supplier. */
    static void fillPurchase(GsisVatPurchases dialog, String reference, String vat) throws Exception {
        run(() -> {
            find(dialog, "jXDatePicker1", JXDatePicker.class).setDate(INVOICE_DAY);
            find(dialog, "jTextFieldReferenceNumber", JTextField.class).setText(reference);
            find(dialog, "jTextFieldFirstName", JTextField.class).setText("Fritz");
            find(dialog, "jTextFieldLastName", JTextField.class).setText("Meyer");
            find(dialog, "jTextFieldCity", JTextField.class).setText("Berlin");
            find(dialog, "jTextFieldID", JTextField.class).setText(vat);
            find(dialog, "jTextFieldTaxableAmount", JTextField.class).setText("200.00");
            find(dialog, "jTextFieldVatAmount", JTextField.class).setText("38.00");
            find(dialog, "jTextFieldDedVatAmount", JTextField.class).setText("38.00");
            // The goods row goes straight into the model, bypassing the code and subcode combos.
            dialog.modelGoods.addRow(new Object[] {CODE3, SUB31, "", ""});
        });
    }

    static void fillImport(GsisVatImports dialog, String reference) throws Exception {
        run(() -> {
            find(dialog, "jXDatePicker1", JXDatePicker.class).setDate(INVOICE_DAY);
            find(dialog, "jTextFieldReferenceNumber", JTextField.class).setText(reference);
            find(dialog, "jTextFieldFirstName", JTextField.class).setText("Hans");
            find(dialog, "jTextFieldLastName", JTextField.class).setText("Muster");
            find(dialog, "jTextFieldCity", JTextField.class).setText("Zurich");
            find(dialog, "jTextFieldTaxableAmount", JTextField.class).setText("100.00");
            find(dialog, "jTextFieldVatAmount", JTextField.class).setText("19.00");
            find(dialog, "jTextFieldDedVatAmount", JTextField.class).setText("19.00");
            dialog.modelGoods.addRow(new Object[] {CODE3, SUB31, "", ""});
        });
    }

    /** Adds one purchase through the tab's Add button and the purchase dialog. */
    static void addPurchase(Container tab, String reference) throws Exception {
        // 111111125 is a supplier number the validation accepts; changing its last digit to 6
        // makes it invalid.
        addPurchase(tab, reference, "111111125");
    }

    static void addPurchase(Container tab, String reference, String vat) throws Exception {
        // click returns at once; a modal dialog runs its own event loop, so the onEdt calls below
        // still get through while it shows.
        click(tab, "jButtonAddPurchase");
        GsisVatPurchases dialog = waitFor(GsisVatPurchases.class);
        fillPurchase(dialog, reference, vat);
        click(dialog, "jButtonOK");
        // Waits for the dialog to close and the tab's table to take the new row.
        settle();
    }

    static void addImport(Container tab, String reference) throws Exception {
        click(tab, "jButtonAddImport");
        GsisVatImports dialog = waitFor(GsisVatImports.class);
        fillImport(dialog, reference);
        click(dialog, "jButtonOK");
        settle();
    }

    @Test
    public void addCountryOffersOnlyTheCountriesNotAddedYet() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        assertEquals("Germany DE", onEdt(() -> tabs(view).getTitleAt(0)));
        // existingCountries is static and keyed by the tab title.
        assertTrue(GsisVatView.existingCountries.containsKey("Germany DE"));

        // Queued with later, not run, since addCountry blocks on its modal dialog.
        later(view::addCountry);
        AddCountry dialog = waitFor(AddCountry.class);
        int offered = onEdt(() -> dialog.jListCountries.getModel().getSize());
        boolean germany = onEdt(() -> {
            for (int i = 0; i < dialog.jListCountries.getModel().getSize(); i++) {
                if (dialog.jListCountries.getModel().getElementAt(i).equals("Germany DE")) {
                    return true;
                }
            }
            return false;
        });
        click(dialog, "jButtonCancel");
        settle();
        // Every country except the one already added is offered: with N entries in countriesGlobal
        // the list holds N - 1.
        assertEquals(GsisVatApp.countriesGlobal.length - 1, offered);
        assertFalse(germany);
        // Cancel adds no tab.
        assertEquals(1, (int) onEdt(() -> tabs(view).getTabCount()));
    }

    @Test
    public void closeTabAfterTheConfirmation() throws Exception {
        GsisVatView view = freshWithCountry("France FR");
        // The tab's title component is a panel whose first JButton closes the tab; find with a
        // null name takes that first JButton.
        later(() -> find((JPanel) tabs(view).getTabComponentAt(0), null, javax.swing.JButton.class).doClick());
        assertEquals("Close the tab France FR and lose its data?", answer("Cancel"));
        // Cancel keeps the tab.
        assertEquals(1, (int) onEdt(() -> tabs(view).getTabCount()));
        later(() -> find((JPanel) tabs(view).getTabComponentAt(0), null, javax.swing.JButton.class).doClick());
        answer("OK");
        assertEquals(0, (int) onEdt(() -> tabs(view).getTabCount()));
        // Closing the tab also drops the country from existingCountries.
        assertFalse(GsisVatView.existingCountries.containsKey("France FR"));
    }

    @Test
    public void representativeFieldsShowHideAndNormalise() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        JCheckBox repr = find(tab, "jCheckBoxAddRepr", JCheckBox.class);
        // setSelected fires the box's listeners, which show or hide the representative panel.
        run(() -> repr.setSelected(true));
        assertTrue(onEdt(() -> find(tab, "jPanelGenNorth", JPanel.class).isVisible()));
        run(() -> repr.setSelected(false));
        assertFalse(onEdt(() -> find(tab, "jPanelGenNorth", JPanel.class).isVisible()));

        JComboBox type = find(tab, "jComboBoxTypeOfID", JComboBox.class);
        assertEquals(3, (int) onEdt(() -> type.getItemCount()));
        // Index 2, the third ID type, is the one that shows the other-description field.
        run(() -> type.setSelectedIndex(2));
        assertTrue(onEdt(() -> find(tab, "jTextFieldOtherDesc", JTextField.class).isVisible()));

        JTextField tel = find(tab, "jTextFieldReprTel", JTextField.class);
        // KEY_TYPED events carry the character with VK_UNDEFINED as key code; the listeners drop
        // an unwanted key by consuming it.
        KeyEvent letter = new KeyEvent(tel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
        KeyEvent digit = new KeyEvent(tel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '5');
        run(() -> {
            for (java.awt.event.KeyListener listener : tel.getKeyListeners()) {
                listener.keyTyped(letter);
                listener.keyTyped(digit);
            }
        });
        // The letter is consumed and the digit is not, so the phone field takes digits only.
        assertTrue(letter.isConsumed());
        assertFalse(digit.isConsumed());

        // Losing focus trims, drops inner spaces and upper-cases: " de 12 3a " becomes DE123A.
        text(tab, "jTextFieldID", " de 12 3a ");
        focusLost(tab, "jTextFieldID");
        assertEquals("DE123A", onEdt(() -> find(tab, "jTextFieldID", JTextField.class).getText()));
    }

    @Test
    public void businessDescriptionByActivityCodesAndFreeTexts() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        JComboBox selector = find(tab, "jComboBoxSelectBAC", JComboBox.class);
        // Activity codes are the default way of describing the business.
        assertTrue(onEdt(() -> find(tab, "jPanelKAD", JPanel.class).isVisible()));

        click(tab, "jButtonAddKAD");
        KadSearchFrame search = waitFor(KadSearchFrame.class);
        run(() -> {
            search.jTextFieldSearch.setText("computer programming");
            // search fills the results table; this query must match a single row.
            search.search();
            search.jTableKads.setRowSelectionInterval(0, 0);
        });
        assertEquals(1, (int) onEdt(() -> search.jTableKads.getRowCount()));
        // OKPressed is called directly on the event thread instead of through a button.
        run(search::OKPressed);
        settle();
        assertEquals("62.01", onEdt(() -> table(tab, "jTableKAD").getValueAt(0, 0)));
        assertEquals("Computer programming activities", onEdt(() -> table(tab, "jTableKAD").getValueAt(0, 1)));
        run(() -> table(tab, "jTableKAD").setRowSelectionInterval(0, 0));
        click(tab, "jButtonDelKAD");
        // Deleting a row asks for confirmation first.
        answer("OK");
        assertEquals(0, rows(tab, "jTableKAD"));

        run(() -> selector.setSelectedIndex(1));
        assertTrue(onEdt(() -> find(tab, "jPanelFreeDesc", JPanel.class).isVisible()));
        // After switching, the activity-code panel is no longer in the tab at all, not merely
        // hidden.
        assertEquals(null, onEdt(() -> find(tab, "jPanelKAD", JPanel.class)));
        click(tab, "jButtonAddText");
        AddFreeDescription free = waitFor(AddFreeDescription.class);
        // Germany's preferences list the single language de, and the language combo offers one
        // item.
        assertEquals(1, (int) onEdt(() -> free.jComboBoxLanguage.getItemCount()));
        run(() -> free.jTextFieldText.setText("Software house"));
        click(free, "jButtonOK");
        settle();
        assertEquals("German de", onEdt(() -> table(tab, "jTableText").getValueAt(0, 0)));
        assertEquals("Software house", onEdt(() -> table(tab, "jTableText").getValueAt(0, 1)));
        click(tab, "jButtonAddText");
        // With a description for every language already, a second Add is refused with a message
        // and opens no dialog.
        assertEquals("A description has been added for every language of the country.", answer("OK"));
        run(() -> table(tab, "jTableText").setRowSelectionInterval(0, 0));
        click(tab, "jButtonDelText");
        answer("OK");
        assertEquals(0, rows(tab, "jTableText"));
    }

    @Test
    public void bankAccountFieldsAndCurrencies() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        // The applicant is the default account owner.
        assertTrue(onEdt(() -> find(tab, "jRadioButtonApplicant", javax.swing.JRadioButton.class).isSelected()));
        // The owner radios are grouped: choosing the representative clears the applicant.
        run(() -> find(tab, "jRadioButtonRepr", javax.swing.JRadioButton.class).doClick());
        assertFalse(onEdt(() -> find(tab, "jRadioButtonApplicant", javax.swing.JRadioButton.class).isSelected()));
        // Focus loss strips spaces and upper-cases: de89 3704 0044 0532 0130 00 becomes
        // DE89370400440532013000.
        text(tab, "jTextFieldIBAN", "de89 3704 0044 0532 0130 00");
        focusLost(tab, "jTextFieldIBAN");
        text(tab, "jTextFieldBIC", "cobade ff");
        focusLost(tab, "jTextFieldBIC");
        assertEquals("DE89370400440532013000", onEdt(() -> find(tab, "jTextFieldIBAN", JTextField.class).getText()));
        assertEquals("COBADEFF", onEdt(() -> find(tab, "jTextFieldBIC", JTextField.class).getText()));
        // The currency combo lists the EU and the non-EU currencies together.
        assertEquals(GsisVatApp.CurrenciesEUGlobal.length + GsisVatApp.CurrenciesNonEUGlobal.length,
                (int) onEdt(() -> find(tab, "jComboBoxCurrency", JComboBox.class).getItemCount()));
    }

    @Test
    public void purchasesAddEditDeleteAndCopy() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        addPurchase(tab, "INV-1");
        JTable purchases = table(tab, "jTablePurchase");
        assertEquals(1, rows(tab, "jTablePurchase"));
        // View column 1 shows the invoice reference.
        assertEquals("INV-1", onEdt(() -> purchases.getValueAt(0, 1)));
        // The goods are kept in model column 11 as one text: each of the row's four cells cut to
        // its code and joined by ~, so CODE3, SUB31 and two empty cells give <html>3~3.1~~.
        assertEquals("<html>3~3.1~~", onEdt(() -> purchases.getModel().getValueAt(0, 11)));
        assertEquals("1", onEdt(() -> purchases.getModel().getValueAt(0, 19)));

        run(() -> purchases.setRowSelectionInterval(0, 0));
        // jButtonSavePurchase opens the selected row in the purchase dialog for editing.
        click(tab, "jButtonSavePurchase");
        GsisVatPurchases edit = waitFor(GsisVatPurchases.class);
        assertEquals("INV-1", onEdt(() -> find(edit, "jTextFieldReferenceNumber", JTextField.class).getText()));
        text(edit, "jTextFieldReferenceNumber", "INV-2");
        click(edit, "jButtonOK");
        settle();
        assertEquals("INV-2", onEdt(() -> purchases.getValueAt(0, 1)));

        run(() -> purchases.setRowSelectionInterval(0, 0));
        click(tab, "jButtonCopyPurchase");
        CopyPurchase copy = waitFor(CopyPurchase.class);
        // Two copies of the selected row are appended: 1 + 2 gives 3 rows, the last one INV-2.
        run(() -> copy.jSpinnerCopies.setValue(2));
        click(copy, "jButtonOK");
        settle();
        assertEquals(3, rows(tab, "jTablePurchase"));
        assertEquals("INV-2", onEdt(() -> purchases.getValueAt(2, 1)));

        run(() -> purchases.setRowSelectionInterval(0, 0));
        click(tab, "jButtonCopyPurchase");
        // Cancel makes no copies.
        click(waitFor(CopyPurchase.class), "jButtonCancel");
        settle();
        assertEquals(3, rows(tab, "jTablePurchase"));

        run(() -> purchases.setRowSelectionInterval(2, 2));
        // The last row goes after confirming, leaving 2.
        click(tab, "jButtonDelPurchase");
        assertEquals("Delete the selected purchase?", answer("OK"));
        assertEquals(2, rows(tab, "jTablePurchase"));
    }

    /** Edit, clear the field, OK (refused), then Cancel: the row must stay as it was. */
    static void editFailAndCancel(Container tab, String edit, Class<? extends JDialog> type, String field) throws Exception {
        // The named field is cleared so OK is refused; the message box is answered, then jButton1
        // closes the dialog without saving.
        click(tab, edit);
        JDialog dialog = waitFor(type);
        text(dialog, field, "");
        click(dialog, "jButtonOK");
        // answer waits for the refusal message, which shows OK left the dialog open.
        answer("OK");
        click(dialog, "jButton1");
        settle();
    }

    @Test
    public void editCancelledAfterARefusedOkKeepsTheRow() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        addPurchase(tab, "INV-1");
        run(() -> table(tab, "jTablePurchase").setRowSelectionInterval(0, 0));
        editFailAndCancel(tab, "jButtonSavePurchase", GsisVatPurchases.class, "jTextFieldLastName");
        // Model column 3 still holds the last name: the refused OK wrote nothing back into the
        // row.
        assertEquals("Meyer", onEdt(() -> table(tab, "jTablePurchase").getModel().getValueAt(0, 3)));

        // Imports stay hidden until the box is ticked, so it is ticked before Add.
        run(() -> find(tab, "jCheckBoxAddImports", JCheckBox.class).setSelected(true));
        addImport(tab, "IMP-1");
        run(() -> table(tab, "jTableImports").setRowSelectionInterval(0, 0));
        editFailAndCancel(tab, "jButtonSaveImport", GsisVatImports.class, "jTextFieldCity");
        // Model column 6 of the imports table holds the city.
        assertEquals("Zurich", onEdt(() -> table(tab, "jTableImports").getModel().getValueAt(0, 6)));
    }

    /** Starts editing a goods cell as a click does, and gives back the value that the cell keeps. */
    static Object editGoodsCell(JDialog dialog, int row, int column) throws Exception {
        JTable goods = find(dialog, "jTableGoodsDescription", JTable.class);
        return onEdt(() -> {
            goods.setRowSelectionInterval(row, row);
            goods.editCellAt(row, column);
            java.awt.Component editor = goods.getEditorComponent();
            // The editor's focus-gained handlers run as they would after a click; if they end the
            // edit, the marker text makes the assertion fail with a readable reason.
            for (java.awt.event.FocusListener listener : editor.getFocusListeners()) {
                listener.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
            }
            if (!goods.isEditing()) {
                return "the edit ended on focus";
            }
            // Stopping commits what the editor holds, so the cell keeps its value only when the
            // editor started on it.
            goods.getCellEditor().stopCellEditing();
            return goods.getValueAt(row, column);
        });
    }

    @Test
    public void goodsCellsKeepTheirSubcodeAndLanguageWhenEdited() throws Exception {
        // Austria is a country with subcodes and two languages in CountryPreferencesList.
        GsisVatView view = freshWithCountry("Austria AT");
        Container tab = tab(view, 0);
        // The imports panel is shown so its Add button can be pressed.
        run(() -> find(tab, "jCheckBoxAddImports", JCheckBox.class).setSelected(true));
        click(tab, "jButtonAddPurchase");
        GsisVatPurchases purchase = waitFor(GsisVatPurchases.class);
        editedGoodsKeepTheirValues(purchase, purchase.modelGoods, purchase.jComboBoxGoodsCode);
        click(tab, "jButtonAddImport");
        GsisVatImports imported = waitFor(GsisVatImports.class);
        editedGoodsKeepTheirValues(imported, imported.modelGoods, imported.jComboBoxGoodsCode);
    }

    /** Adds a code 3 row with its subcode and a code 10 row with the country's last language, edits both, cancels. */
    static void editedGoodsKeepTheirValues(JDialog dialog, javax.swing.table.DefaultTableModel goods, JComboBox codes) throws Exception {
        // The last language, so a combo that started on its first item would give a different
        // value.
        String language = GsisVatView.CountryLanguages[GsisVatView.CountryLanguages.length - 1];
        run(() -> {
            goods.addRow(new Object[] {CODE3, SUB31, "", ""});
            // The last item of the code combo, with free text and a language instead of a subcode.
            goods.addRow(new Object[] {codes.getItemAt(codes.getItemCount() - 1), "", "spare parts", language});
        });
        assertEquals(SUB31, editGoodsCell(dialog, 0, 1));
        assertEquals(language, editGoodsCell(dialog, 1, 3));
        // jButton1 closes the dialog without adding the rows to the tab.
        click(dialog, "jButton1");
        settle();
    }

    /** Opens the purchase dialog, lets the change break it, presses OK and gives back the message. */
    static String purchaseCheck(Container tab, java.util.function.Consumer<GsisVatPurchases> change) throws Exception {
        click(tab, "jButtonAddPurchase");
        GsisVatPurchases dialog = waitFor(GsisVatPurchases.class);
        fillPurchase(dialog, "INV-9", "111111125");
        // The change runs on the event thread after the dialog holds a full valid purchase, so it
        // is the only fault.
        run(() -> change.accept(dialog));
        click(dialog, "jButtonOK");
        String message = answer("OK");
        // Closes without saving, so the next call starts from a fresh dialog.
        click(dialog, "jButton1");
        settle();
        return message;
    }

    @Test
    public void purchaseDialogChecksShowTheirMessages() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        // Each call breaks one field of an otherwise valid purchase and expects its own message.
        assertEquals("Enter the date.", purchaseCheck(tab, d -> find(d, "jXDatePicker1", JXDatePicker.class).setDate(null)));
        assertEquals("Enter the field: Number *", purchaseCheck(tab, d -> find(d, "jTextFieldReferenceNumber", JTextField.class).setText("")));
        // 12 is too short; 111111126 differs from the accepted 111111125 only in its last digit.
        assertEquals("The supplier's VAT number is not valid.", purchaseCheck(tab, d -> find(d, "jTextFieldID", JTextField.class).setText("12")));
        assertEquals("The supplier's VAT number is not valid.", purchaseCheck(tab, d -> find(d, "jTextFieldID", JTextField.class).setText("111111126")));
        assertEquals("Add at least one goods row.", purchaseCheck(tab, d -> d.modelGoods.setRowCount(0)));
        // A code cell holding a single space counts as no code; the message numbers rows from 1.
        assertEquals("Choose the code of row 1 of the goods.", purchaseCheck(tab, d -> d.modelGoods.setValueAt(" ", 0, 0)));
        // 150 is above the 0 to 100 range.
        assertEquals("The pro-rata rate must be between 0 and 100.", purchaseCheck(tab, d -> find(d, "jTextFieldProRata", JTextField.class).setText("150")));
        // No refused OK added a purchase.
        assertEquals(0, rows(tab, "jTablePurchase"));
    }

    @Test
    public void importsShowAddEditCopyDeleteAndCheck() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        JCheckBox imports = find(tab, "jCheckBoxAddImports", JCheckBox.class);
        // The import panel starts hidden.
        assertFalse(onEdt(() -> find(tab, "jPanelImport", JPanel.class).isVisible()));
        run(() -> imports.setSelected(true));
        assertTrue(onEdt(() -> find(tab, "jPanelImport", JPanel.class).isVisible()));

        addImport(tab, "IMP-1");
        JTable table = table(tab, "jTableImports");
        assertEquals("IMP-1", onEdt(() -> table.getValueAt(0, 1)));
        run(() -> table.setRowSelectionInterval(0, 0));
        click(tab, "jButtonSaveImport");
        GsisVatImports edit = waitFor(GsisVatImports.class);
        text(edit, "jTextFieldReferenceNumber", "IMP-2");
        click(edit, "jButtonOK");
        settle();
        assertEquals("IMP-2", onEdt(() -> table.getValueAt(0, 1)));

        run(() -> table.setRowSelectionInterval(0, 0));
        click(tab, "jButtonCopyImport");
        CopyImports copy = waitFor(CopyImports.class);
        // The copy dialog's default count makes one copy: 1 row becomes 2.
        click(copy, "jButtonOK");
        settle();
        assertEquals(2, rows(tab, "jTableImports"));
        run(() -> table.setRowSelectionInterval(1, 1));
        // Deleting the copy leaves one import.
        click(tab, "jButtonDelImport");
        assertEquals("Delete the selected import?", answer("OK"));
        assertEquals(1, rows(tab, "jTableImports"));

        click(tab, "jButtonAddImport");
        GsisVatImports dialog = waitFor(GsisVatImports.class);
        fillImport(dialog, "IMP-3");
        run(() -> find(dialog, "jTextFieldVatAmount", JTextField.class).setText(""));
        click(dialog, "jButtonOK");
        assertEquals("Enter the field: VAT amount *", answer("OK"));
        run(() -> {
            find(dialog, "jTextFieldVatAmount", JTextField.class).setText("19.00");
            // A second goods row with no code: the message names row 2.
            dialog.modelGoods.addRow(new Object[] {null, null, "", ""});
        });
        click(dialog, "jButtonOK");
        assertEquals("Choose the code of row 2 of the goods.", answer("OK"));
        click(dialog, "jButton1");
        settle();
        // Cancelling after the refused OKs leaves only the one import.
        assertEquals(1, rows(tab, "jTableImports"));
    }

    @Test
    public void documentsAttachWithDescriptionAndRemove() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        Container tab = tab(view, 0);
        // A real, empty temporary file, removed when the JVM exits.
        File scan = File.createTempFile("receipt", ".pdf");
        scan.deleteOnExit();
        click(tab, "jButtonAddDoc");
        JFileChooser chooser = poll(() -> inDialog(JFileChooser.class), "no file chooser");
        // The chooser has four filters and the image preview as its accessory.
        assertEquals(4, (int) onEdt(() -> chooser.getChoosableFileFilters().length));
        assertTrue(onEdt(() -> chooser.getAccessory() instanceof ImagePreviewPanel));
        run(() -> {
            chooser.setFileFilter(chooser.getChoosableFileFilters()[2]);
            chooser.setSelectedFile(scan);
            // approveSelection closes the chooser as its Open button would; a box then asks for
            // the description.
            chooser.approveSelection();
        });
        answerInput("Hotel invoice");
        // Column 0 keeps the full path, column 1 the description.
        assertEquals(scan.getAbsolutePath(), onEdt(() -> table(tab, "jTableDocs").getValueAt(0, 0)));
        assertEquals("Hotel invoice", onEdt(() -> table(tab, "jTableDocs").getValueAt(0, 1)));
        run(() -> table(tab, "jTableDocs").setRowSelectionInterval(0, 0));
        click(tab, "jButtonDelDoc");
        answer("OK");
        assertEquals(0, rows(tab, "jTableDocs"));
    }
}
