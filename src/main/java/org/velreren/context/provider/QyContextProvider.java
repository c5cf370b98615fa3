package org.velreren.context.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;


import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.monitor.AppStatusMonitor;

/**
 * The main process's context state for the app's other processes: they report their activities'
 * state ("appstatus", update) to AppStatusMonitor and read the back-to-app layer's info
 * ("backpop_info", call).
 */
public class QyContextProvider extends ContentProvider {
    private static final String AUTHORITY_SUFFIX = ".qycontext";
    public static final String KEY_APP_STATUS = "appstatus";
    public static final String KEY_BACK_POP_INFO = "backpop_info";

    public static Uri buildUri(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + AUTHORITY_SUFFIX + "/" + key);
    }

    /** The value under the key as the main process holds it; null where there is none. */
    public static Object obtain(Context context, String key) {
        Bundle result = context.getContentResolver().call(buildUri(context, key), key, null, null);
        return result == null ? null : result.getSerializable(key);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!KEY_BACK_POP_INFO.equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putSerializable(method, BackPopLayerManager.getInstance().getBackPopupInfo());
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (KEY_APP_STATUS.equals(uri.getLastPathSegment())) {
            AppStatusMonitor.getInstance().updateProcessActivity(getContext(), values);
            return 1;
        }
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
}
