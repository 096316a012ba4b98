package gr.alranix.vat.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and files with one of its extensions, in any case.
 */
public abstract class ExtensionFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    protected ExtensionFilter(String description, String... extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
