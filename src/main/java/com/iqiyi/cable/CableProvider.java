package com.iqiyi.cable;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One per process: starts Cable when the process starts, and hands the process's bridge binder to
 * callers in a cursor. The authority is the package name + ".cable", followed by "." and the
 * process suffix for a process other than the main one.
 */
public class CableProvider extends ContentProvider {

    static Uri getUri(String process) {
        String packageName = Cable.getAppContext().getPackageName();
        String authority = packageName + ".cable";
        if (!TextUtils.isEmpty(process) && !process.equals(packageName)) {
            authority += "." + process.substring(process.indexOf(':') + 1);
        }
        return Uri.parse("content://" + authority);
    }

    @Override
    public boolean onCreate() {
        Cable.initOnProviderCreate(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return CableBridgeCursor.create(CableBridge.getInstance());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
