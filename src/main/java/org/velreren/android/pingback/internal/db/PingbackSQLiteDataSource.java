/*
 * Stores Pingback objects in one table reached through a ContentResolver. Each row holds the
 * serialized Pingback as a blob, plus uuid, state, type, target timestamp and create time columns
 * that queries filter and sort on. Writes use insert or applyBatch. Reads build a where clause and
 * an order string, deserialize each blob, then overwrite id, state and, when needed, uuid and
 * timing policy from the row's columns. Rows whose blob deserializes to null are collected by uuid
 * during a read and deleted after the cursor closes. Most entry points return an empty result when
 * mDataSourceAvailable is false, and most database calls route known database errors to
 * handleDatabaseException, rethrow other runtime errors in debug builds and only log them
 * otherwise.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.ObjectUtils;

/**
 * Keeps no state of its own; it works through the inherited mContext, mContentUri and
 * mDataSourceAvailable.
 */
class PingbackSQLiteDataSource extends BaseSQLiteDataSource implements PingbackDataSource {

    private static final String   TAG            = "PingbackManager.PingbackSQLiteDataSource";
    /**
     * Maximum try to clean up data whose "create_at" is null.
     */
    private static final int      MAX_CLEANING_LOOP = 10;

    /**
     * Projection used by every query here. create_at is not in it, so code that needs a create
     * time reads it from the deserialized object instead.
     */
    private static final String[] COLUMNS          = {
            "_id"
            , "uuid"
            , "state"
            , "type"
            , "target_timestamp"
            , "object"
    };

    PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        // The count queries pass this table name as a literal to queryNumEntries, so a rename has
        // to change those calls too.
        return "pingback_storage";
    }

    @Override
    public long saveOrUpdateOne(final Pingback pingback) {
        // A null pingback or an unavailable source returns 0, while a failed insert or a uri
        // without a numeric id returns -1.
        if (pingback == null || !mDataSourceAvailable) {
            return 0;
        }

        long id = -1;
        ContentValues values = pingbackToValues(pingback);
        Uri uri = null;
        try {
            // If the provider throws, uri stays null and the method returns -1.
            uri = mContext.getContentResolver().insert(mContentUri, values);
        } catch (SQLException | IllegalArgumentException e) {
            handleDatabaseException(e, "PM_db_insert_failure", String.valueOf(pingback));
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        }
        if (uri != null) {
            // The row id is the uri's last path segment, so a uri ending in /42 gives 42.
            id = parseId(uri);
            PingbackLog.d(TAG, "Pingback inserted with id: ", id);
        }
        return id;
    }

    @Override
    public int saveOrUpdateAll(final List<Pingback> pingbackList) {
        if (!mDataSourceAvailable || pingbackList == null || pingbackList.isEmpty()) {
            return 0;
        }

        // Builds one insert per pingback, in list order, so the results line up with the list.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(pingbackList
                .size());
        for (Pingback pingback : pingbackList) {
            operations.add(ContentProviderOperation.newInsert(mContentUri)
                    .withValues(pingbackToValues(pingback))
                    .build());
        }
        int savedCount = 0;
        ContentProviderResult[] result = null;
        try {
            // If any operation throws, result stays null and the method reports 0 saved.
            result = mContext.getContentResolver()
                    .applyBatch(PingbackContentProvider.sAuthority, operations);
        } catch (SQLException | IllegalArgumentException | RemoteException | OperationApplicationException e) {
            handleDatabaseException(e, "PM_db_insert_multiple_failure", pingbackList);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        }

        if (result != null) {
            // Counts only the results whose uri carries a parseable id. Results with a null uri
            // parse to -1 and are skipped.
            for (ContentProviderResult operationResult : result) {
                long id = parseId(operationResult.uri);
                if (id >= 0) {
                    savedCount++;
                }
            }
        }
        return savedCount;
    }

    @Override
    public int deleteOne(final Pingback pingback) {
        if (!mDataSourceAvailable || pingback == null || pingback.getUuid() == null) {
            return 0;
        }

        int count = 0;
        final StringBuilder where = new StringBuilder()
                .append("uuid")
                .append("=?");

        try {
            // Matches rows on the uuid column through a bound argument, not on _id. A pingback
            // that was never stored still deletes any row with the same uuid.
            count = mContext.getContentResolver().delete(mContentUri, where.toString(),
                    new String[]{String.valueOf(pingback.getUuidValue())});
        } catch (SQLException | IllegalArgumentException e) {
            handleDatabaseException(e, "PM_db_deleteOne_failure", pingback);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "deleteOne, affected: ", count, ", uuid: ", pingback.getUuidValue());
        }
        return count;
    }

    /**
     * The where string runs as raw SQL with no arguments, so callers must escape the values. Both
     * callers do this with sqlEscapeString.
     */
    private int delete(@NonNull String where) {
        int count = 0;
        try {
            count = mContext.getContentResolver().delete(mContentUri, where, null);
        } catch (SQLException | IllegalArgumentException e) {
            handleDatabaseException(e, "PM_db_delete_failure", where);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "deleteAll, affected: ", count, " Where: ", where);
        }
        return count;
    }

    public int deletePingbacksById(List<String> ids) {
        int count = 0;
        if (mDataSourceAvailable && ids != null && !ids.isEmpty()) {
            // Each non-null id is quoted by sqlEscapeString, so the list [x, y] becomes uuid IN
            // ('x','y'), and a quote inside an id is doubled.
            String[] strIds = new String[ids.size()];
            int index = 0;
            for (String id : ids) {
                if (id != null) {
                    strIds[index++] = DatabaseUtils.sqlEscapeString(id);
                }
            }
            String where = "uuid IN (" + TextUtils.join(",", strIds) + ")";
            count = delete(where);
        }
        return count;
    }

    /**
     * Changes the caller's list: entries with id -1 are removed from it, and null entries are
     * skipped but stay in it. The remaining uuids are deleted in one statement. If none remain,
     * nothing runs and the method returns 0.
     */
    @Override
    public int deleteAll(final List<Pingback> pingbackList) {
        int count = 0;

        if (mDataSourceAvailable && pingbackList != null && !pingbackList.isEmpty()) {
            List<String> ids = new ArrayList<>(pingbackList.size());
            for (Iterator<Pingback> it = pingbackList.iterator(); it.hasNext(); ) {
                Pingback pb = it.next();
                if (pb == null) {
                    continue;
                }
                // -1 is the id this class uses when no row id is known, both from parseId and as
                // the cursor default.
                if (pb.getId() == -1) {
                    it.remove();
                } else {
                    ids.add(DatabaseUtils.sqlEscapeString(String.valueOf(pb.getUuidValue())));
                }
            }
            if (!ids.isEmpty()) {
                String where = "uuid IN (" + TextUtils.join(",", ids) + ")";
                count = delete(where);
            }
        }
        return count;
    }

    @Override
    public List<Pingback> getAll() {
        // A state and type of -1 turn off those filters and a timestamp of 0 turns off the time
        // filter, so this returns every row, newest _id first.
        return getPingbacks(-1, Integer.MAX_VALUE, 0, -1);
    }

    @Override
    public List<Pingback> getDelayPending(final long timeStamp) {
        // Returns type-0 rows in state 0. When timeStamp > 0, only rows whose target_timestamp is
        // at or before it are kept, ordered by latest target first.
        return getPingbacks(0, Integer.MAX_VALUE, timeStamp, 0);
    }

    @Override
    public List<Pingback> getPending(int type, final int limit) {
        // Only state 0 rows of the given type, with no time filter. A limit of 0 or less adds no
        // LIMIT.
        return getPingbacks(type, limit, 0, 0);
    }

    @Override
    public List<Pingback> getPending(int type, final int limit, final long targetTimeStamp) {
        return getPingbacks(type, limit, targetTimeStamp, 0);
    }

    /**
     * Unlike getPingbacks, this ignores state. It takes every row of a non-zero type, plus type-0
     * rows whose target time has passed. For targetTimeStamp 1000 the clause is type<>0 OR (type=0
     * AND target_timestamp<=1000), ordered by target_timestamp DESC. With targetTimeStamp <= 0
     * only non-zero types match.
     */
    @Override
    public List<Pingback> getAllForStart(long targetTimeStamp, final int limit) {
        List<Pingback> ret = new ArrayList<>();
        if (mDataSourceAvailable) {
            Cursor cursor = null;
            List<String> failed = null;

            final StringBuilder where = new StringBuilder();
            String order;
            where.append("type")
                    .append("<>")
                    .append(0);
            if (targetTimeStamp > 0) {
                order = "target_timestamp" + " DESC";
                where.append(" OR (")
                        .append("type")
                        .append("=")
                        .append(0)
                        .append(" AND ")
                        .append("target_timestamp")
                        .append("<=")
                        .append(targetTimeStamp)
                        .append(")");
            } else {
                order = "_id" + " DESC";
            }
            if (limit > 0) {
                // The row limit goes into the sort order string because the resolver query takes
                // no separate limit, e.g. "_id DESC LIMIT 50".
                order += " LIMIT " + limit;
            }
            try {
                cursor = mContext.getContentResolver()
                        .query(mContentUri, COLUMNS, where.toString(), null, order);
                if (cursor != null) {
                    // The failed list exists only when a cursor came back. It collects uuids of
                    // rows whose blob could not be turned into a Pingback.
                    failed = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Pingback pingback = cursor2Pingback(cursor, failed);
                        if (pingback != null) {
                            ret.add(pingback);
                        }
                    }
                }
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                handleDatabaseException(e, "PM_db_getAllForStart",
                        String.format(Locale.SIMPLIFIED_CHINESE, "getAllForStart: limit: %d, " +
                                "targetTime: %d", limit, targetTimeStamp));
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.e(TAG, e);
            } finally {
                // Closes the cursor on every path, before any cleanup deletes run against the same
                // table.
                closeCursor(cursor);
            }

            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "getAllForStart: ", ret.size(), " pingbacks");
            }

            // Corrupt rows are removed after the read, so the next read does not hit them again.
            if (failed != null && !failed.isEmpty()) {
                int count = deletePingbacksById(failed);
                PingbackLog.v(TAG, "Failed to convert persistent Pingback: ", String.valueOf(failed
                        .size()), "; Deleted ", String.valueOf(count));
            }
        }

        return ret;
    }

    /**
     * Joins each active filter with AND. For type 2, state 0, targetTimeStamp 500 and limit 10,
     * the clause is state=0 AND type=2 AND target_timestamp<=500 and the order is target_timestamp
     * DESC LIMIT 10. With all filters off the clause is empty and the whole table is read.
     */
    @Override
    public List<Pingback> getPingbacks(final int type, final int limit, final long targetTimeStamp, final
    int state) {
        List<Pingback> ret = new ArrayList<>();

        if (mDataSourceAvailable) {
            Cursor cursor = null;
            String order;
            List<String> failed = null;
            final StringBuilder where = new StringBuilder();

            if (state >= 0) {
                where.append("state").append("=").append(state);
            }
            if (type >= 0) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append("type").append("=").append(type);
            }
            if (targetTimeStamp > 0) {
                order = "target_timestamp" + " DESC";
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append("target_timestamp").append("<=").append(targetTimeStamp);
            } else {
                order = "_id" + " DESC";
            }
            if (limit > 0) {
                order += " LIMIT " + limit;
            }

            try {
                cursor = mContext.getContentResolver()
                        .query(mContentUri, COLUMNS, where.toString(), null, order);
                if (cursor != null) {
                    failed = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Pingback pingback = cursor2Pingback(cursor, failed);
                        if (pingback != null) {
                            ret.add(pingback);
                        }
                    }
                }
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                // The locale only affects how the numbers in this error message are formatted.
                handleDatabaseException(e, "PM_db_getPingbacks", String.format(Locale.SIMPLIFIED_CHINESE,
                        "type: %d, limit: %d, targetTime: %d", type, limit, targetTimeStamp));
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.e(TAG, e);
            } finally {
                closeCursor(cursor);
            }

            if (PingbackLog.isDebug()) {
                PingbackLog.v(TAG, "getPending: ", ret.size(), " pingbacks");
            }
            if (failed != null && !failed.isEmpty()) {
                int count = deletePingbacksById(failed);
                PingbackLog.v(TAG, "Failed to convert persistent Pingback: ", String.valueOf(failed
                        .size()), "; Deleted ", String.valueOf(count));
            }
        }

        return ret;
    }


    /**
     * Returns null when the blob is null or deserializes to null. In the second case the row's
     * non-empty uuid is added to outFailed. The columns take priority over the stored object: _id
     * and state are always copied, uuid only when the object has none, and type when it differs
     * from the object's timing policy.
     */
    @Nullable
    private Pingback cursor2Pingback(@NonNull final Cursor cursor, @Nullable final List<String>
            outFailed) {
        Pingback ret = null;
        byte[] data = getBlobSafe(cursor, cursor.getColumnIndexOrThrow("object"));
        if (data != null) {
            try {
                // A blob of another type fails this cast with a ClassCastException, which reaches
                // the caller's RuntimeException handler.
                ret = (Pingback) ObjectUtils.byteArray2Object(data);
                long id = getLongSafe(cursor, cursor.getColumnIndexOrThrow("_id"), -1);
                int state = getIntSafe(cursor, cursor.getColumnIndexOrThrow("state"), -1);
                if (ret != null) {
                    ret.setId(id);
                    ret.setState(state);
                    if (ret.getUuid() == null) {
                        String uuid = getStringSafe(cursor, cursor.getColumnIndexOrThrow
                                ("uuid"), "");
                        ret.setUuid(uuid);
                    }
                    int type = getIntSafe(cursor, cursor.getColumnIndexOrThrow("type"), -1);
                    // A type of -1 means the column could not be read, so the object keeps its own
                    // policy.
                    if (type != -1 && type != ret.getTimingPolicy()) {
                        setTimingPolicy(ret, type);
                    }
                } else if (outFailed != null) {
                    String uuid = getStringSafe(cursor, cursor.getColumnIndexOrThrow("uuid"),
                            "");
                    if (!TextUtils.isEmpty(uuid)) {
                        outFailed.add(uuid);
                    }
                }
            } catch (IllegalArgumentException | ExceptionInInitializerError e) {
                // Outside debug builds the error is swallowed and ret is returned as it stands. It
                // is null if deserialization threw, or an object whose id and state may not have
                // been applied if a column lookup threw.
                if (PingbackLog.isDebug()) {
                    throw e;
                }
            }
        }
        return ret;
    }

    @Override
    public int getAllCount() {
        // Counts every row. The no-argument getPingbackCount counts only state 0, and the
        // one-argument form adds a type filter.
        return getPingbackCount(-1, -1);
    }

    @Override
    public int getPingbackCount() {
        return getPingbackCount(-1, 0);
    }

    @Override
    public int getPingbackCount(final int type) {
        return getPingbackCount(type, 0);
    }

    /**
     * Uses the same filter rules as getPingbacks but has no time filter. An empty clause counts
     * the whole table, and any error leaves the count at 0.
     */
    @Override
    public int getPingbackCount(final int type, final int state) {
        int count = 0;
        if (mDataSourceAvailable) {
            final StringBuilder where = new StringBuilder();
            if (state >= 0) {
                where.append("state").append("=").append(state);
            }
            if (type >= 0) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                where.append("type").append("=").append(type);
            }

            try {
                long tCount = PingbackContentProvider.queryNumEntries(mContext,
                        "pingback_storage", where.toString(), null);
                count = (int) tCount;
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                handleDatabaseException(e, "PM_db_getPingbacks", "Failed");
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.e(TAG, e);
            }
        }
        return count;
    }

    @Override
    public int cleanStaled(long maxCreateTime) {
        // A maxCreateTime of 0 or less deletes nothing, and the method returns 0.
        if (!mDataSourceAvailable) {
            return 0;
        }

        int count = 0;

        // Clean up all of out-dated pingbacks.
        if (maxCreateTime > 0) {
            // Rows with a null create_at do not match this comparison, so they are handled by the
            // batch sweep below.
            final String where = "create_at" + "<?";
            try {
                count = mContext.getContentResolver().delete(mContentUri, where, new String[]{
                        String.valueOf(maxCreateTime)
                });
            } catch (SQLException | IllegalArgumentException e) {
                handleDatabaseException(e, "PM_db_cleanStaled_failure", null);
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.e(TAG, e);
            }
            /*
              Rows persisted without 'create_at' are not matched above; load them in batches
              and remove those whose pingback was created before the limit.
             */
            long oldDataCount = queryNullCreateAtCount();
            int cleanLoop = 0;
            // Stops when the estimated count of rows without create_at reaches 0, when a batch
            // deletes nothing, or after MAX_CLEANING_LOOP batches. With 250 such rows, all old,
            // and a batch size of 100, it deletes 100, 100 and 50 in three passes. If the first
            // batch holds only recent rows, it deletes 0 and the loop ends even if later rows are
            // stale, because each batch rereads the lowest _id rows.
            while (oldDataCount > 0 && cleanLoop < MAX_CLEANING_LOOP) {
                int count1 = removeStaledPingbackWithoutCreateAt(maxCreateTime);
                if (count1 == 0) {
                    break;
                }
                // Only deleted rows are subtracted, so rows kept as recent still count toward
                // oldDataCount.
                oldDataCount -= count1;
                count += count1;
                cleanLoop++;
            }

            if (PingbackLog.isDebug()) {
                PingbackLog.d(TAG, "cleanStaled, affected: ", count);
            }
        }
        return count;
    }

    /**
     * Returns 0 when the source is unavailable or the count query fails, which makes cleanStaled
     * skip the sweep.
     */
    private long queryNullCreateAtCount() {
        long count = 0;
        if (mDataSourceAvailable) {
            try {
                long tCount = PingbackContentProvider.queryNumEntries(mContext,
                        "pingback_storage", "create_at" + " is NULL", null);
                count = (int) tCount;
            } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
                handleDatabaseException(e, "PM_db_getPingbacks", "Failed");
            } catch (RuntimeException | ExceptionInInitializerError e) {
                if (PingbackLog.isDebug()) {
                    throw e;
                }
                PingbackLog.e(TAG, e);
            }
        }
        return count;
    }


    /**
     * Loads at most getMaxDbLoadLimitation rows that have no create_at, lowest _id first. It
     * deserializes each and deletes, through deleteAll, those whose object createAt is before
     * validateCreateTime. Rows that fail to deserialize are not collected (outFailed is null) and
     * stay in the table. Returns how many rows were deleted.
     */
    private int removeStaledPingbackWithoutCreateAt(final long validateCreateTime) {
        Cursor c = null;
        List<Pingback> updatedPingbacks = null;
        int count = 0;
        try {
            String order = "_id" + " ASC LIMIT " + PingbackConfig.getMaxDbLoadLimitation();
            c = mContext.getContentResolver().query(mContentUri, COLUMNS, "create_at" + " is " +
                    "NULL", null, order);
            if (c != null && c.getCount() > 0) {
                updatedPingbacks = new ArrayList<>();
                while (c.moveToNext()) {
                    Pingback pingback = cursor2Pingback(c, null);
                    if (pingback != null && pingback.getCreateAt() < validateCreateTime) {
                        updatedPingbacks.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            handleDatabaseException(e, "PM_db_tempMethodToClearOldData", null);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
            PingbackLog.e(TAG, e);
        } finally {
            closeCursor(c);
        }
        if (updatedPingbacks != null) {
            // deleteAll deletes by uuid. Pingbacks read here carry their row _id, so the id -1
            // rule drops them only if the _id column could not be read.
            count += deleteAll(updatedPingbacks);
        }

        return count;
    }


    /**
     * Inserts a row straight from the caller's blob, with state 0 and target_timestamp 0. An id of
     * 0 or less lets the provider assign _id, and an empty uuid is replaced by a random one. It
     * does not check mDataSourceAvailable, and errors are only logged.
     */
    @Override
    @VisibleForTesting
    @RestrictTo(RestrictTo.Scope.TESTS)
    public void saveRawData(int id, int type, String uuid, byte[] data, long createTime) {
        ContentValues values = new ContentValues();
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("create_at", createTime);
        values.put("uuid", TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid);
        values.put("state", 0);
        values.put("type", type);
        values.put("target_timestamp", 0);
        values.put("object", data);
        try {
            mContext.getContentResolver().insert(mContentUri, values);
        } catch (SQLException | IllegalArgumentException | ExceptionInInitializerError e) {
            PingbackLog.e(TAG, e);
        }
    }

    /**
     * _id is set only for pingbacks marked as loaded from the database, so their insert carries
     * the existing row id. The object column holds the whole serialized Pingback, including the
     * values also copied into the other columns.
     */
    private static ContentValues pingbackToValues(@NonNull final Pingback pingback) {
        ContentValues values = new ContentValues();
        if (pingback.isFromDb()) {
            values.put("_id", pingback.getId());
        }
        values.put("create_at", pingback.getCreateAt());
        values.put("uuid", pingback.getUuidValue());
        values.put("state", pingback.getState());
        values.put("type", pingback.getTimingPolicy());
        values.put("target_timestamp", pingback.getSendTargetTimeMillis());
        values.put("object", ObjectUtils.object2ByteArray
                (pingback));
        return values;
    }

    /**
     * Returns -1 for a null uri or one whose last segment is not a number, e.g.
     * .../pingback_storage/7 gives 7.
     */
    private static long parseId(Uri uri) {
        long id = -1;
        if (uri != null) {
            try {
                id = ContentUris.parseId(uri);
            } catch (UnsupportedOperationException | NumberFormatException ignored) {
            }
        }
        return id;
    }

    /**
     * Writes the private mTimingPolicy field through reflection. If the field is missing or cannot
     * be set, the error is ignored and the object keeps its old policy.
     */
    private static void setTimingPolicy(@NonNull Pingback pingback, int expectTiming) {
        try {
            Field field = Pingback.class.getDeclaredField("mTimingPolicy");
            field.setAccessible(true);
            field.set(pingback, expectTiming);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}
