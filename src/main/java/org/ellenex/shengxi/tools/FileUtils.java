/*
 * Copies a file in 8 KB chunks inside try-with-resources, so both streams are closed even when a
 * read or write fails.
 */
package org.ellenex.shengxi.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Copies source to target, overwriting it. A failure is printed, not thrown.
     */
    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file, and the last chunk may be shorter than the buffer,
            // so only len bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
