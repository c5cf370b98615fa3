package org.velreren.android.pingback.internal.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.pingback.utils.SessionManager;

/**
 * Lives in the main process and shares the session and other global values with the app's other
 * processes through {@link #call}.
 */
public class GlobalVariableProvider extends ContentProvider {
    private static Context sContext;

    private final ConcurrentHashMap<String, String> mValues = new ConcurrentHashMap<>();

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".pingback.global");
    }

    public static Context getInternalContext() {
        return sContext;
    }

    @Override
    public boolean onCreate() {
        sContext = getContext();
        return true;
    }

    @Override
    public Bundle call(@NonNull String method, String arg, Bundle extras) {
        if ("get_de".equals(method)) {
            return SessionManager.packBundle();
        }
        if ("set".equals(method)) {
            if (arg != null && extras != null && extras.getString("data") != null) {
                mValues.put(arg, extras.getString("data"));
            }
            return null;
        }
        if ("get".equals(method) && arg != null && mValues.containsKey(arg)) {
            Bundle bundle = new Bundle();
            bundle.putString("data", mValues.get(arg));
            return bundle;
        }
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
