/*
 * Implements ILogger by forwarding each call and the debug flag to LogUtils, so it logs only when
 * LogUtils debug is on.
 */
package com.norlelor.video.module.v2;

import com.norlelor.video.module.utils.LogUtils;

@Deprecated
public class DefaultLogger implements ILogger {

    @Override
    public boolean isDebug() {
        return LogUtils.isDebug();
    }

    @Override
    public void d(String tag, Object... as) {
        // The varargs array is passed through as the message list itself, not wrapped as a single
        // element.
        LogUtils.d(tag, as);
    }

    @Override
    public void e(String tag, Object... as) {
        LogUtils.e(tag, as);
    }

    @Override
    public void i(String tag, Object... as) {
        LogUtils.i(tag, as);
    }

    @Override
    public void v(String tag, Object... as) {
        LogUtils.v(tag, as);
    }

    @Override
    public void w(String tag, Object... as) {
        LogUtils.w(tag, as);
    }
}
