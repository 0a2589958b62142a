/*
 * Copies and deletes files by path. A failed copy returns false and is logged rather than thrown.
 */
package com.tc.library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies the file at from to the path to; false when from is missing or the copy fails.
     */
    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        // isFile is false for both a missing path and a folder, so either returns before any
        // output file is created.
        if (!src.isFile()) {
            return false;
        }
        // try-with-resources closes both streams on success and on failure. FileOutputStream
        // creates the target or truncates an existing one.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            DebugLogUtil.e("copyFile: " + e);
            return false;
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is not checked.
            file.delete();
        }
    }
}
