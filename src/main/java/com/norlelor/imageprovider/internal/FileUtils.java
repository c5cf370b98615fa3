package com.norlelor.imageprovider.internal;

import com.norlelor.download.base.FileRequest;

import java.io.Closeable;
import java.io.File;
import java.security.MessageDigest;

/**
 * File helpers of the file cache.
 */
public class FileUtils {

    /**
     * Files go to the app's own files folder, not to external storage.
     */
    public static boolean useExternalStorage() {
        return false;
    }

    /**
     * The file name of a request: the MD5 of its URL, with the URL's extension when keepSuffix.
     */
    public static String getFileName(FileRequest request, boolean keepSuffix) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        String url = request.getUrl();
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            name.append(Integer.toHexString(url.hashCode()));
        }
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        if (keepSuffix && dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name.append(path.substring(dot));
        }
        return name.toString();
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
