/*
 * Exposes a single SQLite table of module/key/value preference rows through a ContentProvider.
 * PreferenceDbHelper creates the table on first open. Each provider method passes its selection
 * straight to that table and ignores the URI, except when building insert's result. Only insert
 * notifies observers of a change.
 */
package com.bralazo.wonderland.lib.share.basic.system.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class BaseContentProvider extends ContentProvider {
    /**
     * The same name serves as the database file name (see onCreate) and as the table name in every
     * statement.
     */
    private static String tableName = "preference";


    private PreferenceDbHelper dbHelper;

    public static class PreferenceDbHelper extends SQLiteOpenHelper {

        public PreferenceDbHelper(Context context, String tableName) {
            super(context, tableName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rows are unique per (module, key) pair, and an insert with an existing pair replaces
            // the old row. key also carries a column-level unique constraint of its own.
            db.execSQL("CREATE TABLE "
                    + tableName
                    + " (module varchar(50),"
                    + "key varchar(50) unique,"
                    + "value varchar(80),"
                    + "CONSTRAINT unique_name UNIQUE (MODULE, KEY) ON CONFLICT REPLACE)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any schema version change drops the table and recreates it, so stored values are
            // lost rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. The database itself is opened on the first getReadableDatabase
        // or getWritableDatabase call.
        dbHelper = new PreferenceDbHelper(getContext(), tableName);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(tableName, projection, selection,selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(tableName, null, values);
        // SQLiteDatabase.insert returns -1 on failure, and that value is appended to the URI
        // unchanged.
        Uri resultUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return resultUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // update and delete return affected row counts and send no change notification.
        return dbHelper.getWritableDatabase().update(tableName, values, selection,selectionArgs);

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(tableName, selection,selectionArgs);
    }

}
