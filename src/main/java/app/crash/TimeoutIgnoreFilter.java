/*
 * Accepts only a TimeoutException whose message contains the fixed ten-second timeout phrase, so
 * CrashHandler swallows those and passes every other throwable on.
 */
package app.crash;

import java.util.concurrent.TimeoutException;

public class TimeoutIgnoreFilter implements CrashHandler.IgnoreFilter {

    @Override
    public boolean accept(Thread t, Throwable e) {
        if (!(e instanceof TimeoutException)) {
            return false;
        }
        String msg = e.getMessage();
        return msg != null
                && msg.contains("timed out after 10 seconds");
    }
}
