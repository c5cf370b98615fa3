/*
 * Reads and writes whole files as strings. readFile loads a plain file, while readGzip and
 * readGzipFromAssets open a file or asset and hand the stream to readGzipStream for decompression.
 * writeFile replaces a file's contents with a string. Each method catches IOException, logs it and
 * returns "", null or false instead of throwing. Streams are opened and closed within one call, so
 * calls share no state besides the constants.
 */
package org.velreren.android.pingback.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.IOUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FileUtils {
    private FileUtils() {

    }

    /**
     * Size in chars of the buffer each copy loop reads and writes at a time.
     */
    private static final int BUF_SIZE = 4096;

    private static final String TAG = "FileUtils";
    private static final String DIR_NAME = "pingback";

    /**
     * Returns the pingback subdirectory of the app's internal files dir without creating it;
     * writeFile creates missing parents when it writes.
     */
    @Nullable
    public static File getBaseFilesDir(Context context) {
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), DIR_NAME);
    }

    /**
     * Returns the full text decoded with the platform default charset, or "" when the file is
     * null, missing or unreadable, so an empty file and a failed read look the same.
     */
    public static String readFile(File file) {
        String res = "";
        if (file != null && file.exists()) {
            InputStream fis = null;
            InputStreamReader reader = null;
            StringWriter writer = null;
            try {
                writer = new StringWriter();
                fis = new FileInputStream(file);
                reader = new InputStreamReader(fis);

                char[] chars = new char[BUF_SIZE];
                int n;
                while (-1 != (n = reader.read(chars))) {
                    writer.write(chars, 0, n);
                }
                res = writer.toString();
            } catch (IOException e) {
                PingbackLog.w(TAG, e);
                res = "";
            } finally {
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(writer);
                IOUtils.closeQuietly(fis);
            }
        }
        return res;
    }

    /**
     * Null means the file could not be opened or decompressed, while "" is a valid empty gzip
     * payload.
     */
    @Nullable
    public static String readGzip(String filePath) {
        String res = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            res = readGzipStream(fis);
        } catch (IOException e) {
            PingbackLog.w(TAG, e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return res;
    }

    /**
     * The context must be non-null because getAssets is called on it directly; filePath is
     * relative to the assets folder.
     */
    @Nullable
    public static String readGzipFromAssets(Context context, String filePath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
            return readGzipStream(is);
        } catch (IOException e) {
            PingbackLog.w(TAG, e);
        } finally {
            IOUtils.closeQuietly(is);
        }

        return null;
    }

    /**
     * Decompresses the whole stream into a String with the default charset, and times the work
     * only when debug logging is on. Returns null on any IOException, including input that is not
     * gzip.
     */
    private static String readGzipStream(@NonNull InputStream is) {
        String res = null;
        long start = 0;
        if (PingbackLog.isDebug()) {
            start = System.nanoTime();
        }
        GZIPInputStream gis = null;
        InputStreamReader reader = null;
        StringWriter writer = null;
        try {
            gis = new GZIPInputStream(is);
            reader = new InputStreamReader(gis);
            writer = new StringWriter();

            char[] chars = new char[BUF_SIZE];
            int n;
            while (-1 != (n = reader.read(chars))) {
                writer.write(chars, 0, n);
            }
            res = writer.toString();
            if (PingbackLog.isDebug()) {
                long totalTimes = System.nanoTime() - start;
                PingbackLog.v(TAG, "Unzip from assets costs  :", totalTimes);
            }
        } catch (IOException e) {
            PingbackLog.w(TAG, e);
        } finally {
            IOUtils.closeQuietly(gis);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(writer);
        }
        return res;
    }

    /**
     * Overwrites the file with res, creating missing parent directories and the file first.
     * Returns false for null arguments or an IOException. The file needs a parent path because
     * getParentFile() is dereferenced.
     */
    public static boolean writeFile(String res, File file) {
        if (res == null) {
            return false;
        }

        if (file == null) {
            return false;
        }

        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            // The results of mkdirs and createNewFile are not checked; if either step fails, the
            // FileWriter constructor throws and the method returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter is opened without append, so any existing content is truncated.
            fileWriter = new FileWriter(file);
            reader = new BufferedReader(new StringReader(res));
            writer = new BufferedWriter(fileWriter);

            char[] buf = new char[BUF_SIZE];
            int len = 0;
            while ((len = reader.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }
            // Flushes the buffer so all chars reach the FileWriter before true is returned and the
            // finally block closes the streams.
            writer.flush();
        } catch (IOException e) {
            PingbackLog.w(TAG, e);
            return false;
        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(writer);
            IOUtils.closeQuietly(fileWriter);
        }
        return true;
    }
}
