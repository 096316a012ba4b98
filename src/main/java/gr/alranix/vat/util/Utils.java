package gr.alranix.vat.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Small helpers shared by the view, the dialogs and the validator.
 */
public class Utils {

    /**
     * Replaces every occurrence of find by replace, as literal text. A null source, or an empty
     * find, gives the source back unchanged.
     */
    public static String substituteString(String source, String find, String replace) {
        if (source == null || find == null || find.isEmpty()) {
            return source;
        }
        return source.replace(find, replace);
    }

    /** The text with the XML special characters escaped, to stand in an element or an attribute. */
    public static String escapeXml(Object text) {
        return (text + "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * A combo model of the items with the stored value already selected when it is one of them.
     * Selecting in the model before it is set fires no action, which would end a cell's edit.
     */
    public static javax.swing.DefaultComboBoxModel comboModel(Object[] items, Object stored) {
        javax.swing.DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel(items);
        if (stored != null && model.getIndexOf(stored) >= 0) {
            model.setSelectedItem(stored);
        }
        return model;
    }

    /** True when the text is an integer number. */
    public static boolean checkInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** True when the text is a date in the locale's short date format, read strictly. */
    public static boolean checkDate(String s) {
        if (s == null || s.trim().isEmpty()) {
            return false;
        }
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        df.setLenient(false);
        try {
            df.parse(s.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** True when from &lt;= date &lt;= to, compared by day. */
    public static boolean inDateRange(Calendar date, Calendar from, Calendar to) {
        if (date == null || from == null || to == null) {
            return false;
        }
        int day = dayOf(date);
        return dayOf(from) <= day && day <= dayOf(to);
    }

    private static int dayOf(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Extracts the archive into outdir, keeping the entry paths (message.xml, CC/file).
     * The entries of the stream drive the loop; entries naming a place outside outdir are refused.
     */
    public static boolean unzip(ZipInputStream in, String outdir, Enumeration entries) throws IOException {
        File root = new File(outdir).getCanonicalFile();
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = in.getNextEntry()) != null) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            if (!target.toPath().startsWith(root.toPath())) {
                return false;
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return true;
    }
}
