package com.bralazo.wonderland.lib.framework.core.utils;

/**
 * 日志管理类: the forms of LogUtils2 under the name its callers import, plus the joined forms.
 */
public class LogUtils extends LogUtils2 {

    public static void infoJoined(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void errorJoined(String tag, Object... msg) {
        errorParts(tag, msg);
    }

    public static void warnArgs(String tag, Object... msg) {
        warnParts(tag, msg);
    }

    public static void exception(String tag, Object msg, Throwable throwable) {
        error(tag, msg, throwable);
    }
}
