package org.velreren.video.util;

import android.content.Context;
import android.os.Environment;

/**
 * Finds the storage that can't be taken out of the device.
 */
public class StorageUtil {

    /** One storage volume: where it is mounted. */
    public static class StorageItem {
        public String mPath;

        StorageItem(String path) {
            mPath = path;
        }
    }

    /** The built-in, mounted external storage; null where there is none. */
    public static StorageItem getUnRemovableStorage(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || Environment.isExternalStorageRemovable()) {
            return null;
        }
        return new StorageItem(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
