package org.velreren.android.pingback.logger;

public interface IPingbackLogger {
    void setDebug(boolean isDebug);

    boolean isDebug();

    void v(String tag, Object... msg);

    void d(String tag, Object... msg);

    void i(String tag, Object... msg);

    void w(String tag, Object... msg);

    void w(String tag, Throwable tr);

    void e(String tag, Throwable tr);

    void e(String tag, Object... msg);
}
