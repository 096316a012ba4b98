/*
 * Lets a file chooser show folders and .zip files, any case.
 */
package gr.alranix.vat.util;

/**
 * Zip archives.
 */
public class ZipFilter extends ExtensionFilter {

    public ZipFilter() {
        super("Zip archives (*.zip)", "zip");
    }
}
