/*
 * Builds a log line of the form "time level pid tid package tag  : msg", with an optional stack
 * trace, and maps one-letter level names to android.util.Log priority constants. The time comes
 * from TimeCalculate.getCurrentTime. The package name is read from a Context once and then cached
 * in a static field, which every later line reuses.
 */
package com.norlelor.report.sdk.helper.ilog;

import android.content.Context;
import android.os.Process;
import android.util.Log;

public class GalaLogUtils {
    private static final String TAG = "LogRecord/GalaLogUtils";
    private static final String BLANKSIGN = " ";
    private static String mPackagename = "unkonow package name";    //包名
    private static String DEFAULT_PKNAME = "unkonow package name"; //默认字串
    private static String mLastDateString = "";

    public GalaLogUtils() {}


    public static String convertToGalaLogStructure(Context context, String level, String tag, String msg, Throwable tr)
    {
        StringBuffer log = new StringBuffer();
        // The formatted time is kept in a static field and overwritten on every call.
        mLastDateString = TimeCalculate.getCurrentTime(System.currentTimeMillis());

        log.append(mLastDateString);
        log.append(" ");
        log.append(level);
        log.append(" ");
        log.append(Process.myPid());
        log.append(" ");
        log.append(Process.myTid());
        log.append(" ");
        log.append(getPackageName(context));//包名
        log.append(" ");
        log.append(tag); //tag
        log.append("  : ");
        log.append(msg);
        // The stack trace follows msg directly with no separator.
        if (tr != null) {
            log.append(Log.getStackTraceString(tr));
        }

        return log.toString();
    }

    private static String getPackageName(Context context) {
        // The cache is used only after a real name replaced the placeholder, so until then every
        // call asks the Context again.
        if (!DEFAULT_PKNAME.equals(mPackagename) && mPackagename != null) {
            if (mPackagename == null) {
                Log.v("GalaLogUtils", "packagename is null");
            }
            return mPackagename;
        }
        try {
            // A null context yields a fixed name without caching it, so a later call that has a
            // Context can still fill the cache.
            if (context == null) {
                Log.v(TAG, "context is null");
                return "com.norlelor.video";
            }

            mPackagename = context.getPackageName();
        } catch (Exception e) {
            Log.v(TAG, "context.getPackageName() Exception");
            e.printStackTrace();
        }
        return mPackagename;
    }

    /**
     * Matching is exact and case-sensitive, for example "E" gives Log.ERROR, which is 6. The value
     * 2 for "V" equals Log.VERBOSE, and any other string falls through to Log.VERBOSE too. A null
     * level throws NullPointerException.
     */
    public static int getVersion(String level) {
        if (level.equals("V")) {
            return 2;
        }
        if (level.equals("D")) {
            return Log.DEBUG; //调试信息
        }
        if (level.equals("I")) {
            return Log.INFO; //显示正常信息
        }
        if (level.equals("W")) {
            return Log.WARN; //显示警告信息
        }
        if (level.equals("E")) {
            return Log.ERROR; //显示错误信息
        }
        if (level.equals("A")) {
            return Log.ASSERT; //断言级别
        }

        return Log.VERBOSE; // 全部显示
    }

}
