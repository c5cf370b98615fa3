/*
 * Keeps the time of each TrackPoint per request id in static state shared by the whole process,
 * and logs the gap between two points. It is disabled by default, and while disabled every call
 * except setEnabled and isEnabled does nothing. Callers must mark both points with markPoint
 * before logElapsed. Logging with an end point whose clearsRecord flag is set drops that id's
 * record afterwards.
 */
package com.norlelor.imageprovider.internal;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 执行时间记录器 详细的标志点请参考枚举类型TrackPoint
 *
 * @see {@link TrackPoint}
 */
public class ElapsedTimeTracker {

    public static final String TAG_ELAPSED_TIME = "elapsedTime";

    /**
     * For each id, holds the System.currentTimeMillis value last marked for each TrackPoint.
     */
    private final static ConcurrentHashMap<String, HashMap<TrackPoint, Long>> timestampsById = new ConcurrentHashMap<>();

    /**
     * Declared volatile so a flip by setEnabled is seen at once by threads already marking or
     * logging.
     */
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Only String ids are accepted. Any other type throws IllegalArgumentException, and a null id
     * throws NullPointerException from getClass.
     */
    private static String checkUniqueId(Object uniqueId) {
        if (!(uniqueId instanceof String)) {
            throw new IllegalArgumentException("uniqueId must be string , uniqueId type = " + uniqueId.getClass().getSimpleName());
        }

        return (String) uniqueId;
    }

    /**
     * 记录结束
     */
    public static void reset() {
        // When the tracker is disabled, stored records survive a reset.
        if (isEnabled()) {
            timestampsById.clear();
        }
    }

    /**
     * 当前时间打点 如果该打点已经存在则更新时间戳
     */
    public static void markPoint(Object uniqueId, TrackPoint point) {
        if (!isEnabled()) {
            return;
        }

        if (!point.tracked) {
            return;
        }

        final String id = checkUniqueId(uniqueId);
        final long now = System.currentTimeMillis();

        HashMap<TrackPoint, Long> pointMapping = timestampsById.get(id);

        // The first mark for an id creates its map. The put below stores it, or stores the same
        // map again.
        if (pointMapping == null) {
            pointMapping = new HashMap<>();
        }

        // Marking the same point twice keeps only the later time.
        pointMapping.put(point, now);

        timestampsById.put(id, pointMapping);
    }

    /**
     * 获取两个标志点之间的时间差
     */
    public static void logElapsed(Object uniqueId, TrackPoint startPoint, TrackPoint endPoint, String msg) {
        logElapsedWithLevel(false, uniqueId, startPoint, endPoint, msg);
    }

    public static void logElapsedWithLevel(boolean error, Object uniqueId, TrackPoint startPoint, TrackPoint endPoint, String msg) {
        if (!isEnabled()) {
            return;
        }

        // Pairs that include an untracked point, such as LOAD_BEGIN, never log.
        if (!startPoint.tracked || !endPoint.tracked) {
            return;
        }

        final String id = checkUniqueId(uniqueId);

        HashMap<TrackPoint, Long> pointMapping = timestampsById.get(id);

        // If the id or either point was never marked, the error goes to reportError and nothing is
        // logged.
        if (pointMapping == null) {
            reportError(new IllegalArgumentException("there is no any tracking point with uniqueId = " + uniqueId));
            return;
        }

        Long startTime = pointMapping.get(startPoint);

        if (startTime == null) {
            reportError(new IllegalArgumentException("there is no " + startPoint + " tracking time with uniqueId = " + uniqueId));
            return;
        }

        Long endTime = pointMapping.get(endPoint);

        if (endTime == null) {
            reportError(new IllegalArgumentException("there is no +" + endTime + " tracking time with uniqueId = " + uniqueId));
            return;
        }

        // For example, a start marked at 1000 and an end at 1250 log "cast time = 250". Marking
        // the end before the start gives a negative value.
        String logMsg = msg + ", cast time = " + (endTime - startTime) + "   , id=" + uniqueId;

        if (error) {
            Log.e(TAG_ELAPSED_TIME, logMsg);
        } else {
            Log.d(TAG_ELAPSED_TIME, logMsg);
        }

        // Removal happens only after a successful log, so a failed lookup keeps the record.
        if (endPoint.clearsRecord) {
            remove(uniqueId);
        }
    }

    /**
     * 移除某个存储在{@link #timestampsById} 中某个记录
     */
    public static void remove(Object uniqueId) {
        if (!isEnabled()) {
            return;
        }

        final String id = checkUniqueId(uniqueId);

        timestampsById.remove(id);
    }

    /**
     * Disabling keeps the stored timestamps, and reset and remove ignore them until tracking is
     * enabled again.
     */
    public static void setEnabled(boolean enabled) {
        ElapsedTimeTracker.enabled = enabled;
    }

    private static void reportError(Exception e) {

    }
}
