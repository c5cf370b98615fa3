/*
 * Holds process-wide pingback tuning values in static fields. Each field starts from a
 * compile-time default and can be changed through a setter that ignores out-of-range input, so a
 * bad value leaves the previous setting in force. Time values are stored in milliseconds, but the
 * setters take minutes or days and convert them with the unit constants. The body-size limit is
 * stored in bytes but set in kilobytes.
 */
package org.velreren.android.pingback.internal;

/**
 * 配置信息类
 */
public final class PingbackConfig {

    /**
     * Millisecond unit constants, each built on the previous one, so DAY works out to 86,400,000
     * ms.
     */
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final int MAX_ACCUMULATE_PINGBACK_COUNT = 20;
    private static final int MAX_PINGBACK_PER_REQUEST = 20;
    private static final int MAX_PINGBACK_LIMIT_FROM_DB = 120;
    /**
     * Converts kilobytes to bytes at 1024 per kilobyte; the default of 500 KB gives 512,000 bytes.
     */
    @SuppressWarnings("SameParameterValue")
    private static int calcMaxBodySizeBytes(int kiloByte) {
        return kiloByte * 1024;
    }
    private static final int MAX_BODY_SIZE_KILOBYTES = 500;
    /**
     * Defaults in milliseconds, built from the unit constants: 7 days, 12 hours and 15 minutes.
     */
    private static final long PINGBACK_MAXIMUM_LIFETIME = 7 * DAY;
    private static final long SID_TOTAL_TIME_DEFAULT = 12 * HOUR;
    private static final long SID_HOT_INTERVAL_DEFAULT = 15 * MINUTE;

    /********************************                         ***********************************
     ********************************     Dynamic Setting     ***********************************
     ********************************                         ***********************************/
    /**
     * Pingback 有效期，默认7天。
     */
    private static long sPingbackMaximumLifetime = PINGBACK_MAXIMUM_LIFETIME;

    /**
     * Session 的时间间隔，默认15分钟。
     */
    private static long sSidHotInterval = SID_HOT_INTERVAL_DEFAULT;

    /**
     * Session 的有效期，默认12小时。
     */
    private static long sSidTotalTime = SID_TOTAL_TIME_DEFAULT;

    /**
     * 每次请求发送条数限制。
     */
    private static int sMaxCountPerRequest = MAX_PINGBACK_PER_REQUEST;

    /**
     * 一次从数据库获取的最大 Pingback 条数限制。
     */
    private static int sMaxDbLoadLimitation = MAX_PINGBACK_LIMIT_FROM_DB;

    /**
     * Pingback 积攒消息条数。
     */
    private static int sMaxAccumulateCount = MAX_ACCUMULATE_PINGBACK_COUNT;

    /**
     * Pingback 消息总大小的限制。
     */
    private static int sMaxBodySizeBytes = calcMaxBodySizeBytes(MAX_BODY_SIZE_KILOBYTES);

    /**
     * 默认不延迟，可以使用 #setStartDelayTimeMillis 来修改
     */
    private static long sStartDelayTimeMillis = 0;


    /********************************                         ***********************************
     ********************************     Getter & Setter     ***********************************
     ********************************                         ***********************************/
    private PingbackConfig() {
    }

    /**
     * Only a positive value replaces the delay. Zero or negative input keeps the current value, so
     * once a delay is set, this method cannot return it to zero.
     */
    public static void setStartDelayTimeMillis(long startDelayTimeMillis) {
        if (startDelayTimeMillis > 0) {
            sStartDelayTimeMillis = startDelayTimeMillis;
        }
    }

    public static long getSidHotInterval() {
        return sSidHotInterval;
    }

    /**
     * Multiplying by the long MINUTE promotes the int minutes to long, so 30 minutes becomes
     * 1,800,000 ms. Zero or negative input is ignored.
     */
    public static void setSidHotInterval(int minute) {
        if (minute > 0) {
            sSidHotInterval = minute * MINUTE;
        }
    }

    public static long getSidTotalTime() {
        return sSidTotalTime;
    }

    /**
     * Uses the same minute-to-millisecond conversion as the hot interval; 720 minutes gives the
     * 12-hour default of 43,200,000 ms.
     */
    public static void setSidTotalTime(int minute) {
        if (minute > 0) {
            sSidTotalTime = minute * MINUTE;
        }
    }

    public static long getStartDelay() {
        return sStartDelayTimeMillis;
    }

    public static int getMaxCountPerRequest() {
        return sMaxCountPerRequest;
    }

    /**
     * Requires at least 2, so a value of 1 is rejected along with zero and negatives and the
     * previous limit stays.
     */
    public static void setMaxCountPerRequest(int countPerRequest) {
        if (countPerRequest > 1) {
            sMaxCountPerRequest = countPerRequest;
        }
    }

    public static int getMaxDbLoadLimitation() {
        return sMaxDbLoadLimitation;
    }

    /**
     * Any positive limit is accepted here, including 1, unlike the per-request and accumulate
     * counts.
     */
    public static void setMaxDbLoadLimitation(int limitation) {
        if (limitation > 0) {
            sMaxDbLoadLimitation = limitation;
        }
    }

    public static int getMaxAccumulateCount() {
        return sMaxAccumulateCount;
    }

    /**
     * 最大积攒消息条数，只接受大于 1 的值
     *
     * @param count 消息数量
     */
    public static void setMaxAccumulateCount(int count) {
        if (count > 1) {
            sMaxAccumulateCount = count;
        }
    }

    public static int getMaxBodySizeBytes() {
        return sMaxBodySizeBytes;
    }

    /**
     * The value is stored in bytes, so getMaxBodySizeBytes then returns kiloBytes times 1024; for
     * example, 100 KB gives 102,400.
     */
    public static void setMaxBodySizeKilobytes(int kiloBytes) {
        if (kiloBytes > 0) {
            sMaxBodySizeBytes = calcMaxBodySizeBytes(kiloBytes);
        }
    }

    public static long getPingbackMaximumLifetime() {
        return sPingbackMaximumLifetime;
    }

    /**
     * Days are multiplied by the long DAY constant, so 3 days becomes 259,200,000 ms. Non-positive
     * input is ignored.
     */
    public static void setPingbackMaximumLifetime(int days)  {
        if (days > 0) {
            sPingbackMaximumLifetime = days * DAY;
        }
    }
}
