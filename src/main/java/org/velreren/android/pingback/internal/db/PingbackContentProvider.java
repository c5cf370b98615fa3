package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Serves pingback.db's tables to every process of the app; the path names the table.
 */
public class PingbackContentProvider extends ContentProvider {
    public static volatile String sAuthority = null;

    public static void init(Context context) {
        if (sAuthority == null && context != null) {
            sAuthority = context.getPackageName() + ".pingback.storage";
        }
    }

    public static long queryNumEntries(Context context, String table, String where, String[] args) {
        PingbackSQLiteDbHelper helper = PingbackSQLiteDbHelper.getInstance(context);
        if (!helper.isOpen()) {
            helper.open(false);
        }
        return helper.queryNumEntries(table, where, args);
    }

    private PingbackSQLiteDbHelper helper() {
        PingbackSQLiteDbHelper helper = PingbackSQLiteDbHelper.getInstance(getContext());
        if (!helper.isOpen()) {
            helper.open(false);
        }
        return helper;
    }

    @Override
    public boolean onCreate() {
        init(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return helper().query(uri.getLastPathSegment(), projection, selection, selectionArgs,
                sortOrder, null);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        long id = helper().insertOrUpdate(uri.getLastPathSegment(), values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return helper().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return helper().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
