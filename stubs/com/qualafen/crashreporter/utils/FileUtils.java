/*
 * Stand-in for the crash SDK's file helpers (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String path, String content) {
        try {
            Files.write(new File(path).toPath(), content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's text; empty when it can't be read. */
    public static StringBuilder readFile(String path, String charset) {
        try {
            return new StringBuilder(new String(Files.readAllBytes(new File(path).toPath()), Charset.forName(charset)));
        } catch (IOException e) {
            return new StringBuilder();
        }
    }
}
