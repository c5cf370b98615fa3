/*
 * A PingbackDataSource that stores nothing. Writes and deletes do nothing and return zero, counts
 * are zero, and every query returns a new empty list. Callers therefore get valid empty results
 * without null checks. A single shared instance is created lazily through a holder class.
 */
package org.velreren.android.pingback.internal.db;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

public class DummyPingbackDataSource implements PingbackDataSource {

    private DummyPingbackDataSource() {

    }

    public static PingbackDataSource getInstance() {
        return DummyPingbackRepositoryHolder.INSTANCE;
    }

    @Override
    public long saveOrUpdateOne(Pingback pingback) {
        return 0;
    }

    @Override
    public int saveOrUpdateAll(List<Pingback> pingbackList) {
        return 0;
    }

    @Override
    public int deleteOne(Pingback pingback) {
        return 0;
    }

    @Override
    public int deleteAll(List<Pingback> pingbackList) {
        return 0;
    }

    @Override
    public List<Pingback> getAll() {
        // A new list is returned on each call, so a caller that adds to the result does not affect
        // what other callers receive.
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getAllForStart(long until, int maxCount) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getDelayPending(long until) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPending(int transmission, int limit) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPending(int transmission, int limit, long until) {
        return new ArrayList<>(1);
    }

    @Override
    public List<Pingback> getPingbacks(int transmission, int limit, long until, int state) {
        return new ArrayList<>(1);
    }

    @Override
    public int getAllCount() {
        return 0;
    }

    @Override
    public int getPingbackCount() {
        return 0;
    }

    @Override
    public int getPingbackCount(int transmission) {
        return 0;
    }

    @Override
    public int getPingbackCount(int transmission, int state) {
        return 0;
    }

    @Override
    public void saveRawData(@Pingback.Priority int priority,
                            @Pingback.Transmission int transmission, String uuid, byte[] raw,
                            long insertTimeMills) {

    }

    @Override
    public int cleanStaled(long until) {
        return 0;
    }

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance call. Class
     * initialization gives a single instance without explicit locking.
     */
    private static class DummyPingbackRepositoryHolder {
        private static final DummyPingbackDataSource INSTANCE = new DummyPingbackDataSource();
    }
}
