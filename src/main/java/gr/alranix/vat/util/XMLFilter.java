/*
 * Lets a file chooser show folders and .xml files, any case.
 */
package gr.alranix.vat.util;

/**
 * XML files.
 */
public class XMLFilter extends ExtensionFilter {

    public XMLFilter() {
        super("XML files (*.xml)", "xml");
    }
}
