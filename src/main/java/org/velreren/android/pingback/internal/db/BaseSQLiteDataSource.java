/*
 * Base for data sources that reach their table through the library's content provider. The
 * constructor initializes the provider and builds a content URI from its authority and the
 * subclass's table name. Subclasses call handleDatabaseException on failures, which counts them
 * down and can mark the source unavailable through mDataSourceAvailable. The static cursor helpers
 * each read one column and return a fallback for SQL NULL or, outside debug mode, when an
 * IllegalStateException is thrown.
 */
package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

public abstract class BaseSQLiteDataSource {

    private static final String TAG = "PingbackManager.DataSource";

    protected Context mContext;
    protected Uri mContentUri;
    protected boolean mDataSourceAvailable = true;

    /**
     * Number of failures to report before an IllegalArgumentException can disable the source.
     */
    private int mContentProviderAccessFailCount = 10;

    public BaseSQLiteDataSource(Context context) {
        mContext = context;
        PingbackContentProvider.init(context);
        // getTableName is called here from the base constructor. A subclass must therefore return
        // its name without relying on its own instance fields, which are not yet initialized at
        // this point.
        mContentUri = Uri.parse("content://" + PingbackContentProvider.sAuthority + "/" + getTableName());
    }

    public void close() {

    }

    /**
     * Each call that does not disable the source decrements the count and reports the error. After
     * ten such calls the count reaches zero, and from then on an IllegalArgumentException sets
     * mDataSourceAvailable to false instead of being reported. Other exception types keep being
     * reported and push the count below zero.
     */
    protected void handleDatabaseException(Throwable e, String monitorTag, Object object) {
        PingbackLog.e(TAG, e);

        if (e instanceof IllegalArgumentException && mContentProviderAccessFailCount <= 0) {
            mDataSourceAvailable = false;
        } else {
            mContentProviderAccessFailCount--;
            PingbackBizExceptionUtils.report(monitorTag, String.valueOf(object), e, true);
        }
    }

    protected abstract String getTableName();

    static void closeCursor(Cursor c) {
        if (null != c) {
            c.close();
        }
    }

    /**
     * Returns defaultValue for SQL NULL. An IllegalStateException is rethrown in debug mode;
     * otherwise it is logged and defaultValue is returned. getIntSafe and getStringSafe follow the
     * same pattern, while getBlobSafe falls back to null.
     */
    static long getLongSafe(@NonNull Cursor cursor, int index, long defaultValue) {
        try {
            if (!cursor.isNull(index)) {
                return cursor.getLong(index);
            }
        } catch (IllegalStateException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
        return defaultValue;
    }

    static int getIntSafe(@NonNull Cursor cursor, int index, int defaultValue) {
        try {
            if (!cursor.isNull(index)) {
                return cursor.getInt(index);
            }
        } catch (IllegalStateException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
        return defaultValue;
    }

    @Nullable
    static String getStringSafe(@NonNull Cursor cursor, int index, String defaultValue) {
        try {
            if (!cursor.isNull(index)) {
                return cursor.getString(index);
            }
        } catch (IllegalStateException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
        return defaultValue;
    }

    @Nullable
    static byte[] getBlobSafe(@NonNull Cursor cursor, int index) {
        try {
            if (!cursor.isNull(index)) {
                return cursor.getBlob(index);
            }
        } catch (IllegalStateException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        }
        return null;
    }


}
