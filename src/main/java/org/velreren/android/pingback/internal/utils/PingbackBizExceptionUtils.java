/*
 * Passes business exception reports to one static reporter installed by setReporter. Until a
 * reporter is set, every overload does nothing. The shorter overloads fill in defaults and hand
 * off to the five-argument report, which replaces an empty tag and a null throwable.
 */
package org.velreren.android.pingback.internal.utils;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PingbackBizExceptionUtils {
    private static final String TAG_DEFAULT = "PingbackManager_Default";

    private static IBizExceptionReporter sReporter;

    private PingbackBizExceptionUtils() {
    }

    public static void setReporter(IBizExceptionReporter reporter) {
        sReporter = reporter;
    }

    public static void report(String tag, String message, int percentage) {
        if (null != sReporter) {
            // A new Exception supplies a stack trace from the call site, and the report is marked
            // as not caught.
            report(tag, message, new Exception(), false, percentage);
        }
    }

    public static void report(String tag, String message, Throwable throwable, boolean catched) {
        if (null != sReporter) {
            // The percentage defaults to 10.
            report(tag, message, throwable, catched, 10);
        }
    }

    public static void report(String tag, String message, Throwable throwable, boolean catched, int percentage) {
        if (null != sReporter) {
            if (TextUtils.isEmpty(tag)) {
                tag = TAG_DEFAULT;
            }

            // A null throwable is replaced by a new Exception, and the report is then flagged as
            // not caught whatever the caller passed.
            if (null == throwable) {
                throwable = new Exception();
                catched = false;
            }
            sReporter.report(tag, message, throwable, catched, percentage);
        }
    }
}
