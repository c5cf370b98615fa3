package org.velreren.video.util;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.velreren.basecore.io.FileUtils;

/**
 * File and process helpers of the device-id SDK.
 */
public class FileUtil {

    /** The file's text; "" where it is missing or can't be read. */
    public static String getFileContent(Context context, File file) {
        String content = file == null ? null : FileUtils.fileToString(file.getAbsolutePath());
        return content == null ? "" : content;
    }

    /** Writes the text over the file, making its folders; false where that fails. */
    public static boolean writeToFile(Context context, File file, String content) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        FileUtils.silentlyCloseCloseable(closeable);
    }

    public static String getCurrentProcessName(Context context) {
        return DeviceUtil.getCurrentProcessName(context);
    }

    public static boolean isMainProcess(Context context) {
        String name = getCurrentProcessName(context);
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }
}
