package com.norlelor.video.module.v2;

@Deprecated
public interface ILogger {
    boolean isDebug();

    void d(String tag, Object... as);

    void e(String tag, Object... as);

    void i(String tag, Object... as);

    void v(String tag, Object... as);

    void w(String tag, Object... as);
}
