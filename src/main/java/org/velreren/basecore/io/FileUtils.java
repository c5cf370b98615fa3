package org.velreren.basecore.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * File helpers of the base core library.
 */
public class FileUtils {

    /** Reads a whole text file as UTF-8; null where it is missing or can't be read. */
    public static String fileToString(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
            return null;
        } finally {
            silentlyCloseCloseable(reader);
        }
    }

    public static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
