/*
 * Backs a Swing desktop form for a tax-related record identified by an AFM, a date range and
 * per-country tabs, with file and validation helpers. The reset methods clear the shared static
 * country table and the form widgets, then delete a temporary "opened_Temp" folder.
 * insertFromExcel asks before discarding edits, picks a spreadsheet reader by file extension, and
 * shows any returned error text in a modal dialog. The zip helpers pack either a whole folder tree
 * or the files listed in a table's first column, and return an empty string on success or an error
 * message. The static checks validate AFM check digits, e-mail shape and phone numbers.
 */
package gr.alranix.vat.desktop;

import gr.alranix.vat.util.ErrorDialog;
import gsis.utils.AfmField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXDatePicker;

public class GsisVatView extends FrameView {

    /**
     * Static, so every view shares one table; both reset methods replace it with a fresh instance
     * rather than clearing it.
     */
    public static Hashtable existingCountries = new Hashtable();
    /**
     * Parent folder of "opened_Temp"; both reset methods build that path from it and delete it.
     */
    File testForUserFolder2;
    /**
     * When true, insertFromExcel asks for confirmation before importing over the current form.
     */
    boolean haschanged = false;
    public static String importFromExcel = "";
    /**
     * Static flag: initialiseModify sets it to true and initialise sets it to false.
     */
    public static boolean modifing = false;
    /**
     * Created once with the view, so openHelp always reuses this same window.
     */
    HelpFrame helpFrame = new HelpFrame();

    public String openXLSX(String filename) {
        String result = "";
        return result;
    }

    @Action
    public void insertFromExcel() {
        ResourceMap resourceMap = getResourceMap();
        if (haschanged) {
            Object[] options = {resourceMap.getString("options.yes", new Object[0]), resourceMap.getString("options.no", new Object[0])};
            int n = JOptionPane.showOptionDialog(this.getFrame(),
                    resourceMap.getString("messages.NewFile", new Object[0]),
                    resourceMap.getString("messages.questiontitleSave", new Object[0]),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, null,
                    options, options[1]);
            // Index 1 is the "no" option. Closing the dialog returns -1, so the import still goes
            // ahead.
            if (n == 1) {
                return;
            }
        }
        importFromExcel = "Pur";
        String result = "";
        if (importFromExcel.startsWith("Pur")) {
            String fileName = GetExcelFile();
            // "none" is the value GetExcelFile is checked against to abandon the import.
            if (fileName.equals("none")) {
                return;
            }
            // The match is case-sensitive, so "DATA.XLS" goes to openXLSX rather than openXLS.
            if (fileName.endsWith("xls")) {
                result = this.openXLS(fileName);
            } else {
                result = this.openXLSX(fileName);
            }
        } else if (importFromExcel.startsWith("Imp")) {
            String fileName = GetExcelFile();
            if (fileName.equals("none")) {
                return;
            }
            if (fileName.endsWith("xls")) {
                result = this.openXLSImp(fileName);
            } else {
                result = this.openXLSX(fileName);
            }
        }
        // The readers return an empty string on success, so any text here is an error report.
        if (result.length() > 0) {

            // show a modal dialog displaying result detailed error
            ErrorDialog ErrorFrame = new ErrorDialog(this.getFrame(), true);
            ErrorFrame.setSize(640, 480);
            ErrorFrame.SetEditorPaneContent(result);
            ErrorFrame.setLocationRelativeTo(null);
            ErrorFrame.setVisible(true);
        }
    }

    @Action
    public void openHelp() {
        // If the window is already open, it is restored from minimized and focused instead of
        // being resized and recentred.
        if (helpFrame.isShowing()) {
            helpFrame.setExtendedState(JFrame.NORMAL);
            helpFrame.requestFocus();
        } else {
            helpFrame.setSize(800, 600);
            helpFrame.setLocationRelativeTo(null);
            helpFrame.setVisible(true);
        }
    }

    /**
     * Collects column 0 of every row, keeping table order, including duplicates and any null
     * cells.
     */
    public Vector getAttachFileList(JTable table) {
        Vector vec = new Vector();
        for (int i = 0; i < table.getRowCount(); i++) {
            vec.add(table.getValueAt(i, 0));
        }
        return vec;
    }

    /**
     * Recursively flattens a tree into its leaf files. Directories are never added themselves, so
     * an empty folder adds nothing, and a plain file yields a one-element list.
     */
    public static Vector getFileList(File file) {
        if (file.isDirectory()) {
            Vector vec = new Vector();
            File[] list = file.listFiles();
            for (int i = 0; i < list.length; i++) {
                Vector v = getFileList(list[i]);
                for (int j = 0; j < v.size(); j++) {
                    vec.add((File) v.get(j));
                }
            }
            return vec;
        } else {
            Vector vec = new Vector();
            vec.add(file);
            return vec;
        }
    }

    /**
     * Same reset as initialise, but it leaves the dates, AFM and add buttons disabled and sets
     * modifing, so the header of a loaded record cannot be edited.
     */
    public void initialiseModify() {
        existingCountries = new Hashtable();
        this.DateFrom.setDate(null);
        this.DateTo.setDate(null);
        afmField1.setText("");
        jTabbedPane1.removeAll();
        jCheckBox1.setSelected(false);
        this.DateFrom.setEnabled(false);
        this.DateTo.setEnabled(false);
        afmField1.setEnabled(false);
        this.jButtonAddCountry.setEnabled(false);
        this.jButton4.setEnabled(false);        
        modifing = true;
        // Errors from deleting the temporary folder are ignored so the form reset still completes.
        try {
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            deleteFile(testForUserFolder);
        } catch (Exception ex) {
        }
    }

    public void initialise() {

        existingCountries = new Hashtable();
        this.DateFrom.setDate(null);
        this.DateTo.setDate(null);
        afmField1.setText("");
        jTabbedPane1.removeAll();
        jCheckBox1.setSelected(false);
        this.DateFrom.setEnabled(true);
        this.DateTo.setEnabled(true);
        afmField1.setEnabled(true);
        this.jButtonAddCountry.setEnabled(true);
        this.jButton4.setEnabled(true);
        modifing = false;
        try {
            File testForUserFolder = new File(testForUserFolder2, "opened_Temp");
            deleteFile(testForUserFolder);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns "" on success or "CreateSaveZipFile " plus the exception message. Entry names are
     * relative to infile.
     */
    public String createZipFile(File infile, String filePath) {
        try {
            Vector vec = getFileList(infile);
            String root_dir = infile.getAbsolutePath();
            // The extra 1 skips the separator: with root "/tmp/x", the file "/tmp/x/a/b.txt"
            // becomes the entry "a/b.txt".
            int start_for_entry_path = root_dir.length();
            File zip_file = new File(filePath);
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip_file));
            //set compression strength
            zos.setLevel(4);
            for (int i = 0; i < vec.size(); i++) {
                File file = (File) vec.get(i);
                // macOS folder metadata files are left out of the archive.
                if (file.getName().equalsIgnoreCase(".DS_Store")) {
                } else {
                    String entry_path = file.getAbsolutePath().substring(start_for_entry_path + 1);
                    ZipEntry entry = new ZipEntry(entry_path);
                    zos.putNextEntry(entry);
                    FileInputStream fis = new FileInputStream(file);
                    byte[] buffer = new byte[65535];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                }
            }
            zos.finish();
            zos.close();
            return "";
        } catch (Exception x) {
            x.printStackTrace();

            String result = "CreateSaveZipFile " + x.getMessage();

            return result;
        }
    }

    /**
     * Always writes "gsisVatrefattach.zip" inside countryfolder and overwrites any earlier one.
     * Each table row is taken as a file path.
     */
    public String createAttachZipFile(File countryfolder, JTable jtable) {
        try {
            Vector vec = getAttachFileList(jtable);

            File zip_file = new File(countryfolder, "gsisVatrefattach.zip");
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip_file));
            //set compression strength
            zos.setLevel(4);
            for (int i = 0; i < vec.size(); i++) {
                File file = new File(vec.get(i).toString());
                if (file.getName().equalsIgnoreCase(".DS_Store")) {
                } else {
                    // Entries are flat, named only by file name. Two rows with the same name make
                    // putNextEntry throw, and that message is returned.
                    String entry_path = file.getName();
                    ZipEntry entry = new ZipEntry(entry_path);
                    zos.putNextEntry(entry);
                    FileInputStream fis = new FileInputStream(file);
                    fis.available();
                    byte[] buffer = new byte[65535];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                }
            }
            zos.finish();
            zos.close();
            return "";
        } catch (Exception x) {
            x.printStackTrace();
            String result = "CreateAttachmentZipFile " + x.getMessage();
            return result;
        }
    }

    /**
     * Returns false for null, for anything containing a non-digit, and for any digit-only length
     * other than 9, including the empty string.
     */
    public static boolean checkAFM(String afm) throws IOException {
        if (afm == null) {
            return false;
        }
        String chkafm = "afm accepted";
        int[] afmdigits = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        boolean afmchk = true;
        boolean afmchkletter = true;
        boolean afmchkdigit = true;
        int sum = 0;
        int i;
        for (i = 0; i < afm.length(); i++) {
            if (!Character.isDigit(afm.charAt(i))) {
                afmchkletter = false;
            }
        }
        if (afmchkletter) {
            if (afm.length() == 9 && !afm.equals("")) {
                for (i = 0; i < 8; i++) {
                    afmdigits[i] = Integer.valueOf(afm.substring(i, i + 1));
                    // Weights run 256, 128, ..., 2 for the first eight digits. For "12345678x" the
                    // sum is 1004, and 1004 % 11 = 3.
                    sum += (int) (afmdigits[i] * Math.pow(2, 8 - i));
                }
                afmdigits[8] = Integer.valueOf(afm.substring(8, 9));

                // A remainder of 10 requires a check digit of 0. Otherwise the ninth digit must
                // equal the remainder, so "123456783" is accepted.
                int ypol = sum % 11;
                if (ypol == 10 && afmdigits[8] != 0) {
                    afmchk = false;
                } else if (ypol < 10 && ypol != afmdigits[8]) {
                    afmchk = false;
                }
            } else {
                afmchk = false;
                afmchkdigit = false;
            }
        }
        boolean result = afmchk && afmchkletter && afmchkdigit;
        return result;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = ".*@.*\\..*";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // matches() must cover the whole input: an optional "+" and then 1 to 20 digits.
        // "+302101234567" passes, but spaces or dashes fail.
        String expression = "^\\+?\\d{1,20}";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }

    
    private JXDatePicker DateFrom;
    private JXDatePicker DateTo;
    private AfmField afmField1;
    private JButton jButton4;
    private JButton jButtonAddCountry;
    private JCheckBox jCheckBox1;
    private JTabbedPane jTabbedPane1;

 
}
