/*
 * Stores QosData records in the pingback_qos_data table through the ContentResolver at
 * mContentUri, which comes from the base class. save flattens a record into its start and end
 * times plus a JSON string, and returns the row id parsed from the URI of the inserted row. load
 * reads the rows oldest start_time first, rebuilds each record from its JSON and stamps the row id
 * on it. delete removes a row by that id. Database-style exceptions go to handleDatabaseException;
 * other runtime errors are rethrown in debug mode and only logged otherwise.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosData;

/**
 * Delegate class for it's clients that need to store, load, and/or delete QosData
 */
public class QosSQLiteDataSource extends BaseSQLiteDataSource implements QosDataSource {
    /**
     * load reads only these columns, so the end_time written by save is not read back; each object
     * is rebuilt from content_json alone.
     */
    private static final String[] COLUMNS = {
            "_id",
            "start_time",
            "content_json"
    };

    private static final String TAG = "PingbackManager.QosSQLiteDataSource";
    QosSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "pingback_qos_data";
    }

    @Override
    public long save(QosData data) {
        // Stays -1 when data is null, when the data source is not available, when the insert
        // returns no URI, or when an exception is caught.
        long ret = -1L;
        //Check if the data source has been intialized.
        if(data != null && mDataSourceAvailable){
            ContentValues values = dataToValues(data);
            try {
                Uri uri = mContext.getContentResolver().insert(mContentUri, values);
                if(uri != null){
                    // parseId takes the last path segment of the returned URI as the id; for
                    // example, a URI ending in /12 yields 12.
                    ret = ContentUris.parseId(uri);
                }

                PingbackLog.v(TAG, "QosData saved with id: ", ret);
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                handleDatabaseException(e, "PM_db_insert_failure", String.valueOf(data));
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if(PingbackLog.isDebug()){
                    throw e;
                }else{
                    PingbackLog.e(TAG, e);
                }

            }

        }

        return ret;
    }

    @Override
    public List<QosData> load() {
        List<QosData> ret = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Sorting by ascending start_time returns the oldest records first.
            cursor = mContext.getContentResolver().query(mContentUri, COLUMNS, null, null, "start_time ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    QosData qosData = cursor2QosData(cursor);
                    // Rows whose JSON cannot be turned back into a QosData are skipped, so one bad
                    // row does not stop the rest of the load.
                    if (qosData != null) {
                        ret.add(qosData);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            handleDatabaseException(e, "PM_DB_load_qos_data", "");
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.e(TAG, e);
            }
        } finally {
            // Runs on every path, including when an exception is rethrown in debug mode.
            closeCursor(cursor);
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v(TAG, "loaded QosData: ", ret.size(), " QosData");
        }

        return ret;
    }

    @Override
    public void delete(QosData qosData) {
        // An id of -1 marks a record that has no stored row to match, such as one never saved or
        // one read with no usable _id, so it is skipped.
        if(qosData != null && qosData.id != -1){
            try {
                mContext.getContentResolver().delete(mContentUri, "_id=?", new String[]{String.valueOf(qosData.id)});
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                handleDatabaseException(e, "PM_DB_delete_qos_data", "");
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                } else {
                    PingbackLog.e(TAG, e);
                }
            }

        }
    }

    /**
     * _id is not put into the values, so the row id is assigned on insert and reaches the caller
     * only through the returned URI.
     */
    private ContentValues dataToValues(QosData data) {
        ContentValues values = new ContentValues();
        values.put("start_time", data.getStartTime());
        values.put("end_time", data.getEndTime());

        values.put("content_json", data.toJson());

        return values;
    }

    @Nullable
    private QosData cursor2QosData(Cursor cursor){
        QosData ret = null;

        try {
            // The -1 fallback matches the marker that delete treats as having no row.
            long _id = getLongSafe(cursor, cursor.getColumnIndexOrThrow("_id"), -1L);
            String json = getStringSafe(cursor, cursor.getColumnIndexOrThrow("content_json"), "");

            ret = QosData.fromJson(json);
            if(ret != null){
                //update qos data id.
                ret.id = _id;
            }
        } catch (IllegalArgumentException e) {
            PingbackLog.e(TAG, e);
        }

        return ret;
    }
}
