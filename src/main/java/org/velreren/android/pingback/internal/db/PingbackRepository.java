/*
 * Implements PingbackDataSource by forwarding every call unchanged to a PingbackSQLiteDataSource
 * that it creates and owns, returning each result as is. It adds no caching, batching or error
 * handling of its own. Behavior on empty lists, failures or limits is therefore whatever the
 * SQLite source does. Each repository builds its own SQLite source from the context it is given.
 */
package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public class PingbackRepository implements PingbackDataSource {

    /**
     * The only state; fixed at construction and used by every method.
     */
    private final PingbackSQLiteDataSource mDataSource;

    public PingbackRepository(Context context) {
        mDataSource = new PingbackSQLiteDataSource(context);
    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        return mDataSource.saveOrUpdateOne(pingback);
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbackList) {
        return mDataSource.saveOrUpdateAll(pingbackList);
    }

    @Override
    public int deleteOne(Pingback pingback) {
        return mDataSource.deleteOne(pingback);
    }

    @Override
    public int deleteAll(List<Pingback> pingbackList) {
        return mDataSource.deleteAll(pingbackList);
    }

    @Override
    public List<Pingback> getAll() {
        return mDataSource.getAll();
    }

    /**
     * until and maxCount are passed through untouched, so any limiting or time filtering happens
     * in the SQLite source.
     */
    @Override
    public List<Pingback> getAllForStart(long until, int maxCount) {
        return mDataSource.getAllForStart(until, maxCount);
    }

    @Override
    public List<Pingback> getDelayPending(long until) {
        return mDataSource.getDelayPending(until);
    }

    @Override
    public List<Pingback> getPending(int transmission, int limit) {
        return mDataSource.getPending(transmission, limit);
    }

    /**
     * Each overload maps to the SQLite source overload with the same parameters; this form adds
     * the until cutoff to transmission and limit.
     */
    @Override
    public List<Pingback> getPending(int transmission, int limit, long until) {
        return mDataSource.getPending(transmission, limit, until);
    }

    @Override
    public List<Pingback> getPingbacks(int transmission, int limit, long until, int state) {
        return mDataSource.getPingbacks(transmission, limit, until, state);
    }

    @Override
    public int getAllCount() {
        return mDataSource.getAllCount();
    }

    @Override
    public int getPingbackCount() {
        return mDataSource.getPingbackCount();
    }

    @Override
    public int getPingbackCount(int transmission) {
        return mDataSource.getPingbackCount(transmission);
    }

    @Override
    public int getPingbackCount(int transmission, int state) {
        return mDataSource.getPingbackCount(transmission, state);
    }

    /**
     * Restricted to test code by its annotations; the raw bytes, uuid and insert time are passed
     * to the SQLite source as given.
     */
    @Override
    @RestrictTo(RestrictTo.Scope.TESTS)
    @VisibleForTesting
    public void saveRawData(@Pingback.Priority int priority,
                            @Pingback.Transmission int transmission, String uuid, byte[] raw,
                            long insertTimeMills) {
        mDataSource.saveRawData(priority, transmission, uuid, raw, insertTimeMills);
    }

    /**
     * The parameter is named timePoint here but is passed through as the until argument of the
     * interface method.
     */
    @Override
    public int cleanStaled(long timePoint) {
        return mDataSource.cleanStaled(timePoint);
    }
}
