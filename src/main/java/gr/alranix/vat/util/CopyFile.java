/*
 * Copies one file onto another through NIO, replacing an existing target and throwing IOException
 * on failure.
 */
package gr.alranix.vat.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file, replacing the target.
 */
public class CopyFile {

    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
