/*
 * Manages the single SQLite database pingback.db (schema version 4), which holds the tables
 * pingback_storage and pingback_qos_data, and handles creating, upgrading and downgrading it.
 * Callers get the shared helper from getInstance and call open(readonly) first. Each data method
 * then works on the handle that open stored in mDataBase. When that handle is missing or closed,
 * the methods do nothing and return a failure value: -1, 0 or null. Statement errors are logged
 * and swallowed, except that executeSql rethrows them when debug logging is on.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class PingbackSQLiteDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "PingbackManager.SQLiteHelper";

    private static final String DB_NAME = "pingback.db";
    private static final int DB_VERSION = 4;
    /**
     * Selection that insertOrUpdate uses to find the existing row whose uuid clashed with an
     * insert.
     */
    private static final String UUID_WHERE = "uuid=?";

    private static volatile PingbackSQLiteDbHelper sInstance = null;

    /**
     * The constructor runs only once, so the Context passed on the first call is the only one the
     * helper ever keeps; contexts passed on later calls are ignored.
     */
    public static synchronized PingbackSQLiteDbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PingbackSQLiteDbHelper.class) {

                if (sInstance == null) {
                    sInstance = new PingbackSQLiteDbHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Set by open() and left null if opening failed; every data and transaction method checks it
     * before touching the database.
     */
    private SQLiteDatabase mDataBase;

    private PingbackSQLiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void dropTable(SQLiteDatabase db, final String tableName) {
        String sql = "DROP TABLE IF EXISTS " + tableName;
        executeSql(db, sql);

    }

    /**
     * Returns true only when execSQL completes; on a SQLException it rethrows in debug mode,
     * otherwise it logs and returns false.
     */
    private boolean executeSql(@NonNull SQLiteDatabase db, final String sql) {
        boolean ret = false;
        try {
            db.execSQL(sql);
            ret = true;
        } catch (SQLException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        }
        return ret;
    }

    /**
     * IF NOT EXISTS makes this safe to run both on a fresh database and right after onDowngrade
     * drops the tables.
     */
    private void createAllTables(SQLiteDatabase db) {
        String pingbackTableSql =
                "CREATE TABLE IF NOT EXISTS pingback_storage (" +
                        "_id INTEGER PRIMARY KEY," +
                        "uuid TEXT UNIQUE NOT NULL," +
                        "state INTEGER," +
                        "type INTEGER," +
                        "target_timestamp INTEGER," +
                        "create_at INTEGER," +
                        "object BLOB" +
                        ")";

        executeSql(db, pingbackTableSql);

        //create qos data table.
        String qosTableSql = "CREATE TABLE IF NOT EXISTS pingback_qos_data (" +
                "_id INTEGER PRIMARY KEY," +
                "start_time INTEGER," +
                "end_time INTEGER," +
                "content_json TEXT" +
                ")";

        executeSql(db, qosTableSql);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version checks are cumulative, so an old database passes through every later step.
        // For example, oldVersion 3 runs only the ALTER TABLE step, while oldVersion 2 also drops
        // and recreates pingback_storage first.
        if (oldVersion <= 1) {
            executeSql(db,
                    "CREATE TABLE IF NOT EXISTS pingback_storage (" +
                            "_id INTEGER PRIMARY KEY," +
                            "uuid TEXT UNIQUE NOT NULL," +
                            "state INTEGER," +
                            "type INTEGER," +
                            "target_timestamp INTEGER," +
                            "create_at INTEGER," +
                            "object BLOB" +
                            ")");
        }
        if (oldVersion <= 2) {
            // Dropping the table discards every pingback row stored under the old schema before
            // the table is recreated.
            dropTable(db, "pingback_storage");

            executeSql(db,
                    "CREATE TABLE IF NOT EXISTS pingback_storage (" +
                            "_id INTEGER PRIMARY KEY," +
                            "uuid TEXT UNIQUE NOT NULL," +
                            "state INTEGER," +
                            "type INTEGER," +
                            "target_timestamp INTEGER," +
                            "create_at INTEGER," +
                            "object BLOB" +
                            ")");
        }
        if (oldVersion <= 3) {
            //add create at field
            executeSql(db, "ALTER TABLE pingback_storage ADD create_at INTEGER");
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any downgrade wipes both tables, so all stored pingback and QoS data is lost and empty
        // tables are created with the current schema.
        dropTable(db, "pingback_storage");
        dropTable(db, "pingback_qos_data");
        createAllTables(db);
    }

    /**
     * Must be called before the data methods. If it throws a SQLiteException, mDataBase is left
     * null, so isOpen() returns false and every later call returns its failure value.
     */
    public void open(boolean readonly) {
        try {
            mDataBase = readonly ? getReadableDatabase() : getWritableDatabase();
        } catch (SQLiteException e) {
            PingbackLog.e(TAG, e);
            mDataBase = null;
        }
    }

    public boolean isOpen() {
        return mDataBase != null && mDataBase.isOpen();
    }

    /**
     * These wrappers follow the Android order: begin, then setTransactionSuccessful, then end. If
     * endTransaction is reached without the success call, the changes are rolled back. The null
     * checks turn each wrapper into a no-op when open failed.
     */
    protected void beginTransaction() {
        try {
            if (mDataBase != null) {
                mDataBase.beginTransaction();
            }
        } catch (IllegalStateException e) {
            PingbackLog.e(TAG, e);
        }
    }

    protected void setTransactionSuccessful() {
        try {
            if (mDataBase != null) {
                mDataBase.setTransactionSuccessful();
            }
        } catch (IllegalStateException e) {
            PingbackLog.e(TAG, e);
        }
    }

    protected void endTransaction() {
        try {
            if (mDataBase != null) {
                mDataBase.endTransaction();
            }
        } catch (IllegalStateException e) {
            PingbackLog.e(TAG, e);
        }
    }

    /**
     * Inserts a row, or updates the existing row with the same uuid.
     *
     * @param table           table name
     * @param initialValues   Map contains the initial column values for the row; "_id" is removed before writing.
     * @return
     *                        If insert successful, the new record _id.
     *                        If the uuid already exists and the row is updated, the passed _id if positive,
     *                        otherwise Long.MAX_VALUE.
     *                        On any other failure, -1.
     */
    public long insertOrUpdate(String table, ContentValues initialValues) {
        // Mutates the caller's ContentValues: _id is taken out so SQLite assigns the row id on
        // insert, and its value is only remembered for the return value.
        long ret = -1;
        if (isOpen()) {
            long oid = -1;
            //pass _id for replace
            if (initialValues.containsKey("_id")) {
                oid = initialValues.getAsLong("_id");
                initialValues.remove("_id");
            }

            try {
                try {
                    // CONFLICT_FAIL raises SQLiteConstraintException when the UNIQUE uuid already
                    // exists, which switches to the update path below.
                    ret = mDataBase.insertWithOnConflict(table, null, initialValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (SQLiteConstraintException e) {
                    //UUID duplication
                    int rows = mDataBase.updateWithOnConflict(table, initialValues, UUID_WHERE, new String[]{initialValues.getAsString("uuid")}, SQLiteDatabase.CONFLICT_REPLACE);
                    // Example: the values carry _id 7 and an existing uuid; the update matches one
                    // row, so 7 is returned. Without an _id, Long.MAX_VALUE is returned instead.
                    // If the update matches no row, ret stays -1.
                    if (rows == 1) {
                        //replace oid to the correct insert value
                        if(oid > 0){
                            ret = oid;
                        }else{
                            ret = Long.MAX_VALUE;
                        }
                    }
                }
            } catch (IllegalStateException | SQLException e) {
                PingbackLog.e(TAG, e);
            }
        }
        return ret;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int ret = 0;
        if (isOpen()) {
            // A null table, null values or empty values return 0 without touching the database.
            if(table != null && values != null && values.size() > 0){
                try {
                    ret = mDataBase.update(table, values, whereClause, whereArgs);
                } catch (IllegalStateException | SQLException e) {
                    PingbackLog.e(TAG, e);
                }
            }
        }
        return ret;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        int ret = 0;
        if (isOpen()) {
            if(table != null){
                try {
                    // With a null whereClause, SQLiteDatabase.delete removes every row in the
                    // table.
                    ret = mDataBase.delete(table, whereClause, whereArgs);
                } catch (IllegalStateException | SQLException e) {
                    PingbackLog.e(TAG, e);
                }
            }
        }
        return ret;
    }

    @Nullable
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor ret = null;
        if (isOpen()) {
            try {
                // distinct is true, so duplicate result rows are collapsed. The caller owns the
                // returned Cursor and must close it; null means the database was not open or the
                // query failed.
                ret = mDataBase.query(true, tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
            } catch (IllegalStateException | SQLException e) {
                PingbackLog.e(TAG, e);
            }
        }

        return ret;
    }

    @Override
    public void close() {
        if (isOpen()) {
            // Closes only the handle from open(). mDataBase keeps the closed reference, so
            // isOpen() stays false until open is called again.
            mDataBase.close();
        }
    }

    public long queryNumEntries(String tableName, String whereClause, String[] args) {
        // Returns -1 when the database is not open, which sets it apart from a real count of 0.
        // Exceptions from queryNumEntries are not caught here.
        return isOpen() ? DatabaseUtils.queryNumEntries(mDataBase, tableName, whereClause, args) : -1;
    }
}
