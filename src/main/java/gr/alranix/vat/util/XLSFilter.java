/*
 * Lets a file chooser show folders and .xls files, any case.
 */
package gr.alranix.vat.util;

/**
 * Excel 97-2003 workbooks.
 */
public class XLSFilter extends ExtensionFilter {

    public XLSFilter() {
        super("Excel workbooks (*.xls)", "xls");
    }
}
