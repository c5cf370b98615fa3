/*
 * Stores typed preference values as strings in java.util.Properties files, one file per group
 * under the app's files directory at ".config/<group>.properties". Every get and put goes through
 * readProperties, which reloads the group's file into a Properties object cached per group in
 * mProperties. A put changes one key in that object and rewrites the whole group file, so values
 * written by other instances reach this one on its next read. Typed getters parse the stored text
 * and fall back to the caller's default when a key is missing or its text cannot be parsed.
 */
package org.velreren.video.v2.sp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.util.FileUtil;

public class PropertiesImpl implements ISharedPreference {
    /**
     * One Properties object per group name, created on first use and kept for the life of this
     * instance.
     */
    private Map<String, Properties> mProperties = new ConcurrentHashMap<>();

    @Override
    public void putString(Context context, String group, String key, String defValue) {
        putValue(context, group, key, defValue);
    }

    @Override
    public void putInt(Context context, String group, String key, int defValue) {
        putValue(context, group, key, defValue);
    }

    @Override
    public void putLong(Context context, String group, String key, long defValue) {
        putValue(context, group, key, defValue);
    }

    @Override
    public void putBoolean(Context context, String group, String key, boolean defValue) {
        putValue(context, group, key, defValue);
    }

    @Override
    public void putFloat(Context context, String group, String key, float defValue) {
        putValue(context, group, key, defValue);
    }

    @Override
    public String getString(Context context, String group, String key, String defValue) {
        Properties config = readProperties(context, group);
        return config.getProperty(key, defValue);
    }

    @Override
    public int getInt(Context context, String group, String key, int defValue) {
        Properties config = readProperties(context, group);
        // A missing key yields the default's own text, which parses back to the default; stored
        // text "abc" with default 5 throws NumberFormatException and returns 5.
        String value = config.getProperty(key, String.valueOf(defValue));
        try {
            defValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public long getLong(Context context, String group, String key, long defValue) {
        Properties config = readProperties(context, group);
        String value = config.getProperty(key, String.valueOf(defValue));
        try {
            defValue = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public boolean getBoolean(Context context, String group, String key, boolean defValue) {
        Properties config = readProperties(context, group);
        String value = config.getProperty(key, String.valueOf(defValue));
        try {
            // parseBoolean never throws, so any stored text other than a case-insensitive "true"
            // gives false, not the default.
            defValue = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public Float getFloat(Context context, String group,String key, float defValue) {
        Properties config = readProperties(context, group);
        String value = config.getProperty(key, String.valueOf(defValue));
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    private void putValue(Context context, String group, String key, Object value) {
        Properties config = readProperties(context, group);
        // Values are stored as String.valueOf text, so true becomes "true" and 1.5f becomes "1.5",
        // which the typed getters parse back.
        config.put(key, String.valueOf(value));
        writeProperties(context, group, config);
    }

    private Properties getProperties(String group) {
        Properties properties = mProperties.get(group);
        if (properties == null) {
            properties = new Properties();
            mProperties.put(group, properties);
        }
        return properties;
    }

    private Properties readProperties(Context context, String group) {
        // The cached object is reused, so a load merges the file over keys already held and keeps
        // keys that the file lacks.
        Properties properties = getProperties(group);
        File file = new File(context.getFilesDir(), ".config/" + group + ".properties");
        // With no file yet the cached object is returned as is, which is empty for a group that
        // has never been written.
        if (!file.exists()) {
            return properties;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            properties.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(fis);
        }
        return properties;
    }

    private void writeProperties(Context context, String group, Properties config) {
        File file = new File(context.getFilesDir(), ".config/" + group + ".properties");
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                // Creates the ".config" directory on the first write for any group, because
                // FileOutputStream does not create missing directories.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // The file is fully rewritten from the in-memory object, with an empty header comment
            // and the timestamp line that store adds.
            config.store(fos, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(fos);
        }
    }
}
