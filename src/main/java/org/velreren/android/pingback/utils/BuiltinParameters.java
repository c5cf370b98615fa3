/*
 * Public static facade over BuiltinParametersInternal: each method passes its argument on
 * unchanged and returns the internal result, so null handling, caching and randomness all live in
 * that class, which is marked as restricted to the library group.
 */
package org.velreren.android.pingback.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Description: Builtin Pingback Parameters
 */
public class BuiltinParameters {
    /**
     * Private constructor so the class is only used through its static methods.
     */
    private BuiltinParameters() {
    }

    @NonNull
    public static String iqid(Context context) {
        return BuiltinParametersInternal.iqid(context);
    }

    @NonNull
    public static String biqid(Context context) {
        return BuiltinParametersInternal.biqid(context);
    }


    /**
     * 构造de字段
     */
    @NonNull
    public static String buildDe() {
        return BuiltinParametersInternal.buildDe();
    }

    /**
     * 构造ce字段：uid、当前时间与随机数拼接后的MD5
     */
    @NonNull
    public static String buildCe(@Nullable String uid) {
        return BuiltinParametersInternal.buildCe(uid);
    }

    /**
     * Forwards to citime(), which returns SessionManager's value with no unit conversion of its
     * own.
     */
    public static long citimeInMillis() {
        return BuiltinParametersInternal.citime();
    }

    /**
     * Provides sessionId of Pingback for the given de.
     */
    public static String sid(String de) {
        // The de argument is passed through as given, including null, with no checks here.
        return BuiltinParametersInternal.sid(de);
    }

}
