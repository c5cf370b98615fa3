package org.velreren.basecore.io.sp;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.io.FileUtils;

/**
 * Preferences for values too big for SharedPreferences: one file a key, under files/sp_big_string.
 */
public class SPBigStringFileFactory {
    private static final String DIR = "sp_big_string";
    private static volatile SPBigStringFileFactory sInstance;
    private final File mDir;

    private SPBigStringFileFactory(Context context) {
        mDir = new File(context.getApplicationContext().getFilesDir(), DIR);
    }

    public static SPBigStringFileFactory getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SPBigStringFileFactory.class) {
                if (sInstance == null) {
                    sInstance = new SPBigStringFileFactory(context);
                }
            }
        }
        return sInstance;
    }

    /** The value stored under the key, read on this thread; the default where there is none. */
    public String getKeySync(String key, String defaultValue) {
        String value = FileUtils.fileToString(new File(mDir, key).getAbsolutePath());
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
