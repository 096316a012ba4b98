/*
 * Lets a file chooser show folders and .jpg or .jpeg files.
 */
package gr.alranix.vat.util;

/**
 * JPEG images.
 */
public class JpgFilter extends ExtensionFilter {

    public JpgFilter() {
        super("JPEG images (*.jpg, *.jpeg)", "jpg", "jpeg");
    }
}
