/*
 * Drives the desktop refund application's main window through Swing, the way a user would: it
 * fills the header and country tabs, presses the toolbar buttons and menu items, and answers the
 * file choosers and message dialogs that come up. Each test checks the result, either on the form
 * itself or in what reaches disk: the saved zip and its message, the printed PDF, or the folders
 * removed on exit. All written files go into the WORK folder, created once before the tests. Excel
 * workbooks for the import job are built here with POI, and zips are written or read with
 * java.util.zip. Several tests set view.haschanged by hand, so the save, new and exit prompts can
 * be checked against a known dirty or clean state.
 */
package gr.alranix.vat.desktop;

import static gr.alranix.vat.desktop.AppFixture.*;
import static gr.alranix.vat.desktop.CountryTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gr.alranix.validator.Submissions;
import gr.alranix.validator.SubmissionsContent;
import gr.alranix.validator.VatrefVer2009ValidationManagerImpl;
import gr.alranix.vatref.VatrefDocument;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the main window: save, open, amend, print, Excel, update, help, about, new, exit. */
public class FileJobsTest {

    static final File WORK = new File("target/filejobs");
    /**
     * Calendar months count from zero, so 0 is January and 2 is March; FROM and TO span one
     * calendar quarter, well within the one-year limit that the broken-form test expects to be
     * reported.
     */
    static final Date FROM = new GregorianCalendar(2026, 0, 1).getTime();
    static final Date TO = new GregorianCalendar(2026, 2, 31).getTime();
    /** The invoice day as the workbooks write it. */
    static final String DAY = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(CountryTabTest.INVOICE_DAY);

    @BeforeClass
    public static void workFolder() {
        // mkdirs returns false when the folder already exists, so a second run just reuses it.
        WORK.mkdirs();
    }

    static Container main(GsisVatView view) {
        return view.getComponent();
    }

    static void header(GsisVatView view, String afm, Date from, Date to, boolean declared) throws Exception {
        run(() -> {
            // The four fields are set in one run block, so the whole header changes in a single
            // pass on the event thread.
            find(main(view), "afmField1", JTextField.class).setText(afm);
            find(main(view), "DateFrom", JXDatePicker.class).setDate(from);
            find(main(view), "DateTo", JXDatePicker.class).setDate(to);
            find(main(view), "jCheckBox1", JCheckBox.class).setSelected(declared);
        });
    }

    static JMenuItem menuItem(GsisVatView view, String name) {
        // Only the direct items of each top-level menu are searched, not items inside submenus; an
        // unknown name gives null, and the caller's doClick then fails.
        for (int m = 0; m < view.getMenuBar().getMenuCount(); m++) {
            for (java.awt.Component item : view.getMenuBar().getMenu(m).getMenuComponents()) {
                if (name.equals(item.getName())) {
                    return (JMenuItem) item;
                }
            }
        }
        return null;
    }

    static void addKad(Container tab) throws Exception {
        // The search frame opens from the add button; the query "62.01" is typed and the first row
        // of the result table is accepted, so the tab gets the first match for that text.
        click(tab, "jButtonAddKAD");
        KadSearchFrame search = waitFor(KadSearchFrame.class);
        run(() -> {
            search.jTextFieldSearch.setText("62.01");
            search.search();
            search.jTableKads.setRowSelectionInterval(0, 0);
            search.OKPressed();
        });
        settle();
    }

    static void bank(Container tab, String iban, String bic) throws Exception {
        text(tab, "jTextFieldOwnerName", "ACME SA");
        text(tab, "jTextFieldIBAN", iban);
        text(tab, "jTextFieldBIC", bic);
    }

    /** Answers the showing file chooser with that file. */
    static void chooseFile(File file) throws Exception {
        // WORK is a relative path, so the chooser is given the absolute file so that it resolves
        // against the test's working folder.
        JFileChooser chooser = poll(() -> inDialog(JFileChooser.class), "no file chooser");
        run(() -> {
            chooser.setSelectedFile(file.getAbsoluteFile());
            chooser.approveSelection();
        });
        settle();
    }

    /** A complete application for Germany, with a document, and France. */
    static GsisVatView completeForm(File document) throws Exception {
        // The countries are added before the header and the tabs are filled, so tab index 0 is
        // Germany and index 1 is France.
        GsisVatView view = freshWithCountry("Germany DE");
        addCountry(view, "France FR");
        header(view, "123456783", FROM, TO, true);
        Container de = tab(view, 0);
        addKad(de);
        bank(de, "DE89370400440532013000", "COBADEFF");
        addPurchase(de, "INV-1");
        click(de, "jButtonAddDoc");
        // After the document is chosen, the application asks for a description, which is answered
        // with a fixed text.
        chooseFile(document);
        answerInput("Hotel invoice");
        Container fr = tab(view, 1);
        addKad(fr);
        bank(fr, "GR1601101250000000012300695", "ETHNGRAA");
        // The purchase number holds <, &, a double quote and an apostrophe, which the reopen test
        // later expects to come back unchanged, so they must survive the trip through the XML.
        addPurchase(fr, "FAC<1> & \"2\"'", "00300076965");
        return view;
    }

    static File document() throws Exception {
        File document = new File(WORK, "receipt.pdf");
        // The content is checked byte for byte against the DE entry of the saved zip.
        Files.write(document.toPath(), "%PDF-1.4 receipt".getBytes(StandardCharsets.US_ASCII));
        return document;
    }

    static File save(GsisVatView view, String name) throws Exception {
        File zip = new File(WORK, name);
        // Any zip from an earlier run is removed, so that the exists check below only passes once
        // this save has written the file.
        zip.delete();
        click(main(view), "jButton2");
        chooseFile(zip);
        // Waits until the zip appears on disk, failing with the given message if it never does.
        poll(() -> zip.exists() ? zip : null, zip + " was not written");
        settle();
        return zip;
    }

    static String entry(ZipFile zip, String name) throws Exception {
        // Reads the whole entry into memory and decodes it as UTF-8.
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }

    static List<String> validate(byte[] xml, HashMap<String, String> files) throws Exception {
        SubmissionsContent content = new SubmissionsContent();
        content.setContent(xml);
        Submissions submission = new Submissions();
        // The message is wrapped as the single content of one submission, the shape the validator
        // takes as input.
        submission.setSubmissionsContents(new HashSet<SubmissionsContent>(Collections.singleton(content)));
        // The files map pairs each country code with the name of its attachment; an empty error
        // list means the message passed.
        return new VatrefVer2009ValidationManagerImpl().parseAndValidate(submission, "", null, files, 0).getValidationErrorsList();
    }

    @Test
    public void saveChecksListTheirMessagesOnABrokenForm() throws Exception {
        GsisVatView view = freshWithCountry("Cyprus CY");
        // The start date lies after TO, the tax number is not one the form accepts, and the
        // declaration is left unchecked, so each of these checks fires.
        header(view, "123456789", new GregorianCalendar(2027, 0, 5).getTime(), TO, false);
        Container tab = tab(view, 0);
        // The IBAN differs from the valid German one only in its last digit, and the two-character
        // BIC cannot pass; no activity code, purchase or invoice copy is given either, which makes
        // up the rest of the expected list.
        bank(tab, "DE89370400440532013001", "12");
        String messages = onEdt(view::CheckStuff);
        for (String expected : new String[] {"Accept the declaration.",
                "The start of the refund period is after its end.", "The refund period may not exceed one calendar year.",
                "The tax number (AFM) is not valid.", "Country CY: give at least one activity code or free description.",
                "Country CY: the IBAN is not valid.", "Country CY: the BIC is not valid.",
                "Country CY: enter at least one purchase or import.",
                "Country CY: the country requires copies of the invoices; attach them."}) {
            assertTrue(expected + " in " + messages, messages.contains(expected));
        }
        // The second pass clears the dates and fixes the tax number and declaration, so the
        // missing-date messages appear and the declaration message is gone.
        header(view, "123456783", null, null, true);
        // An empty owner name makes the bank account incomplete, which is reported in place of the
        // IBAN message.
        text(tab, "jTextFieldOwnerName", "");
        messages = onEdt(view::CheckStuff);
        assertTrue(messages.contains("Enter the start of the refund period."));
        assertTrue(messages.contains("Enter the end of the refund period."));
        assertTrue(messages.contains("Country CY: fill in every field of the bank account."));
        assertFalse(messages.contains("Accept the declaration."));

        // After initialise the form has no country tab, so pressing save ends at the country check
        // with an OK dialog.
        run(() -> view.initialise());
        click(main(view), "jButton2");
        assertEquals("Add at least one refunding country.", answer("OK"));
    }

    @Test
    public void saveWritesTheZipAndOpenRebuildsTheSameForm() throws Exception {
        File document = document();
        GsisVatView view = completeForm(document);
        assertEquals("", onEdt(view::CheckStuff));
        // The flag is forced on so that its reset by the save can be seen.
        run(() -> view.haschanged = true);
        File saved = save(view, "vatref-123456783.zip");
        assertFalse(view.haschanged);
        try (ZipFile zip = new ZipFile(saved)) {
            String xml = entry(zip, "message.xml");
            // The message is first parsed and checked against its schema, and then, further down,
            // passed through the separate validator with its attachment named.
            assertTrue(VatrefDocument.Factory.parse(xml).validate());
            assertTrue(xml.contains("<vr:RefundingCountryCode>FR</vr:RefundingCountryCode>"));
            assertTrue(xml.contains("<appType>initial</appType>"));
            // Attachments sit in the zip under a folder named after their country code.
            assertEquals("%PDF-1.4 receipt", entry(zip, "DE/receipt.pdf"));
            HashMap<String, String> files = new HashMap<String, String>();
            files.put("DE", "receipt.pdf");
            assertTrue(validate(xml.getBytes(StandardCharsets.UTF_8), files).isEmpty());
        }

        // The form is emptied first, so everything checked after opening must come from the zip.
        run(() -> view.initialise());
        click(main(view), "jButton1");
        chooseFile(saved);
        // Opening rebuilds both tabs from the file and leaves the form marked as unchanged.
        assertEquals(2, (int) onEdt(() -> tabs(view).getTabCount()));
        assertFalse(view.haschanged);
        assertEquals("123456783", onEdt(() -> find(main(view), "afmField1", JTextField.class).getText()));
        Container de = tab(view, 0);
        assertEquals("Germany DE", onEdt(() -> tabs(view).getTitleAt(0)));
        assertEquals("62.01", onEdt(() -> table(de, "jTableKAD").getValueAt(0, 0)));
        assertEquals("DE89370400440532013000", onEdt(() -> find(de, "jTextFieldIBAN", JTextField.class).getText()));
        assertEquals("INV-1", onEdt(() -> table(de, "jTablePurchase").getValueAt(0, 1)));
        assertTrue(onEdt(() -> table(de, "jTableDocs").getValueAt(0, 0).toString()).endsWith("receipt.pdf"));
        Container fr = tab(view, 1);
        assertEquals("FAC<1> & \"2\"'", onEdt(() -> table(fr, "jTablePurchase").getValueAt(0, 1)));
    }

    @Test
    public void openShowsTheErrorsOfABrokenFile() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        File broken = new File(WORK, "broken.zip");
        // The message carries a VAT number different from the one the validator expects for the
        // application, which gives the error checked below.
        String xml = gr.alranix.validator.VatrefVer2009ValidationManagerImplTest.message("999999999", "2024-03-31", "111111125");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(broken))) {
            out.putNextEntry(new ZipEntry("message.xml"));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        click(main(view), "jButton1");
        chooseFile(broken);
        gr.alranix.vat.util.ErrorDialog errors = waitFor(gr.alranix.vat.util.ErrorDialog.class);
        String shown = onEdt(() -> find(errors, "jEditorPane1", JEditorPane.class).getText());
        // After the error dialog closes, the tax number field still shows the form's own value
        // rather than the file's, so the broken file did not replace the form.
        assertTrue(shown, shown.contains("Country DE: the applicant's VAT number differs from the tax number of the application."));
        click(errors, "jButtonClose");
        settle();
        assertEquals("123456783", onEdt(() -> find(main(view), "afmField1", JTextField.class).getText()));

        click(main(view), "jButton1");
        JFileChooser chooser = poll(() -> inDialog(JFileChooser.class), "no file chooser");
        // Cancelling the chooser must simply return, with no error dialog left behind.
        run(chooser::cancelSelection);
        settle();
        assertNull(onEdt(() -> showing(gr.alranix.vat.util.ErrorDialog.class)));
    }

    @Test
    public void amendBuildsTheCountryTabAndSavesAModifier() throws Exception {
        File message = new File(WORK, "submitted.xml");
        // Distinct reference and sequence numbers are put into the submitted message, so the saved
        // modifier can be shown to carry them over.
        String xml = gr.alranix.validator.VatrefVer2009ValidationManagerImplTest.message("123456783", "2024-03-31", "111111125")
                .replace("<vr:ReferenceNumber>DE</vr:ReferenceNumber>", "<vr:ReferenceNumber>REF-2024-1</vr:ReferenceNumber>")
                .replace("<vr:SequenceNumber>1</vr:SequenceNumber>", "<vr:SequenceNumber>7</vr:SequenceNumber>");
        Files.write(message.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        GsisVatView view = freshWithCountry("Germany DE");
        // The menu click is queued with later so that the test thread stays free to answer the
        // chooser that the click opens.
        later(() -> menuItem(view, "modifierMenuItem").doClick());
        chooseFile(message);
        SelectCountryModify select = waitFor(SelectCountryModify.class);
        // The country list offers one entry, the single refunding country of the submitted
        // message.
        assertEquals(1, (int) onEdt(() -> SelectCountryModify.jList1.getModel().getSize()));
        run(() -> SelectCountryModify.jList1.setSelectedIndex(0));
        click(select, "jButtonOK");
        settle();
        // While amending, a country can no longer be added, so the modifier keeps the one country
        // chosen from the message.
        assertTrue(GsisVatView.modifing);
        assertEquals("Germany DE", onEdt(() -> tabs(view).getTitleAt(0)));
        assertFalse(onEdt(() -> find(main(view), "jButtonAddCountry", javax.swing.JButton.class).isEnabled()));

        File saved = save(view, "amended.zip");
        try (ZipFile zip = new ZipFile(saved)) {
            String written = entry(zip, "message.xml");
            assertTrue(written.contains("<appType>modifier</appType>"));
            assertTrue(written.contains("<vr:ReferenceNumber>REF-2024-1</vr:ReferenceNumber>"));
            assertTrue(written.contains("<vr:SequenceNumber>7</vr:SequenceNumber>"));
        }
        // Empties the form after the amend.
        run(() -> view.initialise());
    }

    @Test
    public void printWritesThePdfAndHandsItOn() throws Exception {
        GsisVatView view = completeForm(document());
        // The printout goes to a folder under the user's home; when that folder is absent, the
        // test looks under the file-system view's default directory instead.
        File pdf = new File(System.getProperty("user.home"), "GSIS_vatref/print_Temp/Printout.pdf");
        if (!pdf.getParentFile().exists()) {
            pdf = new File(javax.swing.filechooser.FileSystemView.getFileSystemView().getDefaultDirectory(), "GSIS_vatref/print_Temp/Printout.pdf");
        }
        pdf.delete();
        click(main(view), "jButton3");
        File printout = pdf;
        // Waits until the file has some content, then sleeps a second more, so the reader does not
        // open a half-written PDF.
        poll(() -> printout.length() > 0 ? printout : null, "no printout was written");
        Thread.sleep(1000);
        com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.getAbsolutePath());
        // The complete form has two countries and an attachment, and must give a printout of at
        // least two pages.
        assertTrue(reader.getNumberOfPages() >= 2);
        reader.close();
        // Handing the printout on may or may not succeed here: either no option pane shows, or the
        // pane holds the failure message and its window is closed.
        onEdt(() -> {
            javax.swing.JOptionPane pane = inDialog(javax.swing.JOptionPane.class);
            if (pane != null) {
                assertEquals("The printout could not be made.", pane.getMessage());
                javax.swing.SwingUtilities.getWindowAncestor(pane).dispose();
            }
            return null;
        });
    }

    /**
     * Numbers become numeric cells through doubleValue, null leaves the cell out altogether, and
     * any other value becomes text; for example 200 gives a numeric cell of 200.0 and the null at
     * index 14 leaves column O empty.
     */
    static void row(HSSFSheet sheet, int index, Object... cells) {
        HSSFRow row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof Number) {
                row.createCell(i).setCellValue(((Number) cells[i]).doubleValue());
            } else if (cells[i] != null) {
                row.createCell(i).setCellValue(cells[i].toString());
            }
        }
    }

    static File workbook(String name, String purchaseCountry) throws Exception {
        // The sheets are created in the order purchases, purchase goods, imports, import goods,
        // and tests later reach them by these indexes 0 to 3.
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet purchases = book.createSheet("purchases");
        row(purchases, 0, "no");
        // The country sits at index 9, which is column J; on sheet row 1, which is Excel row 2,
        // this is the cell $J$2 named in the error for "US".
        row(purchases, 1, 1, DAY, "INV-1", "Fritz", "Meyer", "Hauptstr 5", "10115", "Berlin", "", purchaseCountry, "VAT", "111111125", 200, 38, null, 38);
        HSSFSheet purchaseGoods = book.createSheet("purchase goods");
        row(purchaseGoods, 0, "no");
        row(purchaseGoods, 1, "");
        // The goods row links to purchase number 1 and gives code 3 with subcode "3.1", a subcode
        // that starts with its code and a dot.
        row(purchaseGoods, 2, 1, 3, "3.1");
        HSSFSheet imports = book.createSheet("imports");
        row(imports, 0, "no");
        // Import 2 names "FR" in its second column, which is how the France tab is made, while the
        // purchase country "de" makes the Germany tab.
        row(imports, 1, 2, "FR", DAY, "IMP-1", "Hans", "Muster", "Bahnhofstr 1", "8001", "Zurich", "", "CH", 100, 19, null, 19);
        HSSFSheet importGoods = book.createSheet("import goods");
        row(importGoods, 0, "no");
        row(importGoods, 1, "");
        // This goods row belongs to import 2, with code 10 and subcode "10.1".
        row(importGoods, 2, 2, 10, "10.1", "spare parts", "fr");
        File file = new File(WORK, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        return file;
    }

    @Test
    public void excelWorkbookBuildsTheTabsOrListsItsMessages() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        click(main(view), "jButton4");
        chooseFile(workbook("application.xls", "de"));
        // The lowercase "de" is accepted as Germany, and the import adds France as a second tab.
        assertEquals(2, (int) onEdt(() -> tabs(view).getTabCount()));
        assertEquals("Germany DE", onEdt(() -> tabs(view).getTitleAt(0)));
        Container de = tab(view, 0);
        Container fr = tab(view, 1);
        assertEquals("INV-1", onEdt(() -> table(de, "jTablePurchase").getValueAt(0, 1)));
        assertEquals("IMP-1", onEdt(() -> table(fr, "jTableImports").getValueAt(0, 1)));
        // An Excel import marks the form as changed.
        assertTrue(view.haschanged);

        run(() -> view.haschanged = false);
        String shown = excelErrors(view, workbook("broken.xls", "US"));
        assertTrue(shown, shown.contains("Purchases, cell $J$2: the country code is not a refunding country."));

        shown = excelErrors(view, rewrite(workbook("gap.xls", "de"), book -> {
            HSSFSheet purchases = book.getSheetAt(0);
            // Shifting moves the purchase down one row, so Excel row 2 is empty and the gap is
            // reported at $A$2.
            purchases.shiftRows(1, 1, 1);
            purchases.removeRow(purchases.getRow(1));
        }));
        assertTrue(shown, shown.contains("Purchases, row of cell $A$2: required cells are empty."));

        // A purchase without a VAT type has its number left unchecked, whatever the row before.
        click(main(view), "jButton4");
        chooseFile(rewrite(workbook("untyped.xls", "de"), book -> {
            // Purchase 3 has no VAT type, index 10 is null, and its number "12" is short; its
            // goods row follows on sheet row 3.
            row(book.getSheetAt(0), 2, 3, DAY, "INV-3", "Fritz", "Meyer", "Hauptstr 5", "10115", "Berlin", "", "de", null, "12", 200, 38, null, 38);
            row(book.getSheetAt(1), 3, 3, 3, "3.1");
        }));
        // Both purchases, INV-1 and INV-3, are imported, so the unchecked number caused no error.
        assertEquals(2, rows(tab(view, 0), "jTablePurchase"));

        // A subcode must start with its own code and a dot, and a numeric code with subcodes needs one.
        run(() -> view.haschanged = false);
        shown = excelErrors(view, rewrite(workbook("codes.xls", "de"), book -> {
            // Code 1 with subcode "10.1" is on sheet row 2, which is cell C3, and the code with no
            // subcode is on row 3, which is cell C4.
            row(book.getSheetAt(1), 2, 1, 1, "10.1");
            row(book.getSheetAt(1), 3, 1, 3);
        }));
        assertTrue(shown, shown.contains("Goods of purchases, cell $C$3: the subcode does not belong to code 1."));
        assertTrue(shown, shown.contains("Goods of purchases, cell $C$4: the code needs a subcode."));
        shown = excelErrors(view, rewrite(workbook("importcodes.xls", "de"), book -> {
            // The same two breaks are made on the import goods sheet, index 3, and give the same
            // cells under the import heading.
            row(book.getSheetAt(3), 2, 2, 1, "10.1");
            row(book.getSheetAt(3), 3, 2, 3);
        }));
        assertTrue(shown, shown.contains("Goods of imports, cell $C$3: the subcode does not belong to code 1."));
        assertTrue(shown, shown.contains("Goods of imports, cell $C$4: the code needs a subcode."));
    }

    /**
     * The workbook is read fully and its stream closed before the change is applied, and it is
     * then written back over the same file, which is returned for chaining.
     */
    static File rewrite(File workbook, java.util.function.Consumer<HSSFWorkbook> change) throws Exception {
        HSSFWorkbook book;
        try (java.io.FileInputStream in = new java.io.FileInputStream(workbook)) {
            book = new HSSFWorkbook(in);
        }
        change.accept(book);
        try (FileOutputStream out = new FileOutputStream(workbook)) {
            book.write(out);
        }
        return workbook;
    }

    /**
     * Returns the text of the error dialog's editor pane and closes the dialog, so the next import
     * starts without a window left open.
     */
    static String excelErrors(GsisVatView view, File workbook) throws Exception {
        click(main(view), "jButton4");
        chooseFile(workbook);
        gr.alranix.vat.util.ErrorDialog errors = waitFor(gr.alranix.vat.util.ErrorDialog.class);
        String shown = onEdt(() -> find(errors, "jEditorPane1", JEditorPane.class).getText());
        click(errors, "jButtonClose");
        settle();
        return shown;
    }

    @Test
    public void excelWorkbookNamedInUpperCaseImportsToo() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        click(main(view), "jButton4");
        // Only the file name is in upper case; the workbook inside is the same, so one purchase
        // lands on the Germany tab.
        chooseFile(workbook("AUSTRIA.XLS", "de"));
        Container de = tab(view, 0);
        assertEquals(1, rows(de, "jTablePurchase"));
        assertEquals("INV-1", onEdt(() -> table(de, "jTablePurchase").getValueAt(0, 1)));
    }

    static String checkForUpdate(GsisVatView view, String url, String button) throws Exception {
        File urlFile = new File("addons/url.txt");
        // The URL file is saved before it is overwritten and written back in finally, so later
        // checks and runs see its first content even when an answer fails.
        byte[] kept = Files.readAllBytes(urlFile.toPath());
        try {
            Files.write(urlFile.toPath(), (url + "\n").getBytes(StandardCharsets.US_ASCII));
            later(() -> menuItem(view, "updateMenuItem").doClick());
            return answer(button);
        } finally {
            Files.write(urlFile.toPath(), kept);
        }
    }

    @Test
    public void updateCheckComparesTheServedVersion() throws Exception {
        GsisVatView view = AppFixture.view();
        File newer = new File(WORK, "version.txt");
        Files.write(newer.toPath(), "9999\n".getBytes(StandardCharsets.US_ASCII));
        // The local file serves "9999" as the version, which the check reports as newer.
        assertEquals("A newer version is available. Open the download page?", checkForUpdate(view, newer.toURI().toString(), "Cancel"));
        // This reads the URL file after the finally has restored it, so the check uses the
        // application's own update address and finds no newer version.
        assertEquals("You have the latest version.", checkForUpdate(view, new String(Files.readAllBytes(new File("addons/url.txt").toPath())).trim(), "OK"));
        // A URL to a file that does not exist makes the check fail, and the failure message is
        // shown.
        assertEquals("The check for updates did not succeed.", checkForUpdate(view, new File(WORK, "missing.txt").toURI().toString(), "OK"));
    }

    @Test
    public void helpShowsItsPagesAndAboutShowsTheVersion() throws Exception {
        GsisVatView view = AppFixture.view();
        click(main(view), "jButton5");
        HelpFrame help = waitFor(HelpFrame.class);
        JTree tree = find(help.getContentPane(), null, JTree.class);
        JEditorPane page = find(help.getContentPane(), null, JEditorPane.class);
        // The help frame opens on the main page; choosing the first leaf of the tree must load
        // another page.
        assertTrue(onEdt(() -> page.getPage().toString()).endsWith("mainHelp.html"));
        run(() -> tree.setSelectionPath(new TreePath(((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstLeaf().getPath())));
        // Waits until the page is no longer the main help page.
        poll(() -> page.getPage().toString().endsWith("mainHelp.html") ? null : page, "the help page did not change");
        assertTrue(onEdt(() -> page.getPage().toString()).endsWith("help/setup.html"));
        click(help.getContentPane(), "jButton1");
        // Printing from help shows this message when no print service is found.
        assertEquals("No print service found.", answer("OK"));
        run(help::dispose);

        later(() -> menuItem(view, "aboutMenuItem").doClick());
        GsisVatAboutBox about = waitFor(GsisVatAboutBox.class);
        assertNotNull(find(about.getContentPane(), "appVersionLabel", javax.swing.JLabel.class));
        // The about box shows the application's version in its version label.
        assertEquals("1042", onEdt(() -> find(about.getContentPane(), "appVersionLabel", javax.swing.JLabel.class).getText()));
        click(about, "closeButton");
        settle();
    }

    @Test
    public void newAndExitAskAboutUnsavedChanges() throws Exception {
        GsisVatView view = freshWithCountry("Germany DE");
        run(() -> view.haschanged = true);
        click(main(view), "jButtonNew");
        // Answering No keeps the form as it was, so the one tab stays.
        assertEquals("The application has unsaved changes. Discard them?", answer("No"));
        assertEquals(1, (int) onEdt(() -> tabs(view).getTabCount()));
        click(main(view), "jButtonNew");
        answer("Yes");
        assertEquals(0, (int) onEdt(() -> tabs(view).getTabCount()));

        // The first exit listener registered on the application is used, which is assumed to be
        // the one that asks about unsaved changes.
        Application.ExitListener exit = Application.getInstance().getExitListeners()[0];
        EventObject event = new EventObject(view.getFrame());
        java.util.concurrent.atomic.AtomicReference<Boolean> canExit = new java.util.concurrent.atomic.AtomicReference<Boolean>();
        run(() -> view.haschanged = true);
        // canExit is queued with later because it blocks on its question dialog, which the test
        // thread then answers.
        later(() -> canExit.set(exit.canExit(event)));
        assertEquals("The application has unsaved changes. Save them before you exit?", answer("Cancel"));
        assertEquals(Boolean.FALSE, canExit.get());
        later(() -> canExit.set(exit.canExit(event)));
        answer("Yes");
        // Yes tries to save, but the form has no country since the new form cleared it, so the
        // save stops and exit is refused.
        assertEquals("Add at least one refunding country.", answer("OK"));
        assertEquals(Boolean.FALSE, canExit.get());
        later(() -> canExit.set(exit.canExit(event)));
        // No discards the changes and allows exit.
        answer("No");
        assertEquals(Boolean.TRUE, canExit.get());

        File opened = new File(view.testForUserFolder2, "opened_Temp");
        opened.mkdirs();
        // willExit removes the opened_Temp folder under the user folder, so the test creates it
        // first to see it go.
        exit.willExit(event);
        assertFalse(opened.exists());
        // The flag is reset, so the changes made here do not make later tests ask about unsaved
        // changes.
        run(() -> view.haschanged = false);
    }
}
