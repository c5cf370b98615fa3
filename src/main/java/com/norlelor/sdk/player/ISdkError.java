package com.norlelor.sdk.player;

/**
 * An error from the SDK or a player: module and code, with the server's and HTTP's details.
 */
public interface ISdkError {
    int getCode();

    int getModule();

    int getHttpCode();

    int getUniAPIUniqueId();

    String getMessage();

    String getErrorInfo();

    String getExtra1();

    String getExtra2();

    String getServerCode();

    String getServerMessage();

    String getHttpMessage();

    String getUniqueId();

    String getString();

    String getBacktrace();

    String getErrorTrace();

    String toUniqueCode();
}
