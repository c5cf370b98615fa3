package common.time;

/**
 * Day counts between wall-clock times.
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from time until now; a time that was never set (below 0) counts as long ago.
     */
    public static long elapsedDays(long time) {
        if (time < 0) {
            return Long.MAX_VALUE;
        }
        return (System.currentTimeMillis() - time) / DAY_MILLIS;
    }
}
