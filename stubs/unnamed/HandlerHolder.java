/*
 * Stand-in for the crash SDK's shared handler (the maker's crash reporter is not served): a
 * handler on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class HandlerHolder {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return sHandler;
    }
}
