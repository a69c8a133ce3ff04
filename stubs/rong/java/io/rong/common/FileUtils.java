// Small in-process replacement of the IM SDK: copies a file.
package io.rong.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies src to destDir/fileName; the copy, or null when it failed. */
    public static File copyFile(File src, String destDir, String fileName) {
        File dest = new File(destDir, fileName);
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return dest;
        } catch (IOException e) {
            return null;
        }
    }
}
