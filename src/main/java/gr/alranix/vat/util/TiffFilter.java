/*
 * Lets a file chooser show folders and .tif or .tiff files.
 */
package gr.alranix.vat.util;

/**
 * TIFF images.
 */
public class TiffFilter extends ExtensionFilter {

    public TiffFilter() {
        super("TIFF images (*.tif, *.tiff)", "tif", "tiff");
    }
}
