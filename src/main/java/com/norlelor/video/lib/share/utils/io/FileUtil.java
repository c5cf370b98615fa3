package com.norlelor.video.lib.share.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * File helpers of the theme and font folders.
 */
public class FileUtil {
    /**
     * The file's text (UTF-8).
     */
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Writes the text (UTF-8) to the file at path, replacing what it held; false if it can't.
     */
    public static boolean writeFile(String path, String content) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write((content == null ? "" : content).getBytes("UTF-8"));
                return true;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the folder and all it holds.
     */
    public static boolean delFolder(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
