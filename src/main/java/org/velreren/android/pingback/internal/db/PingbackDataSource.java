package org.velreren.android.pingback.internal.db;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Storage of pingbacks waiting to be sent.
 */
public interface PingbackDataSource {
    long saveOrUpdateOne(Pingback pingback);

    int saveOrUpdateAll(List<Pingback> pingbackList);

    int deleteOne(Pingback pingback);

    int deleteAll(List<Pingback> pingbackList);

    List<Pingback> getAll();

    List<Pingback> getAllForStart(long until, int maxCount);

    List<Pingback> getDelayPending(long until);

    List<Pingback> getPending(int transmission, int limit);

    List<Pingback> getPending(int transmission, int limit, long until);

    List<Pingback> getPingbacks(int transmission, int limit, long until, int state);

    int getAllCount();

    int getPingbackCount();

    int getPingbackCount(int transmission);

    int getPingbackCount(int transmission, int state);

    void saveRawData(@Pingback.Priority int priority, @Pingback.Transmission int transmission,
                     String uuid, byte[] raw, long insertTimeMills);

    int cleanStaled(long timePoint);
}
