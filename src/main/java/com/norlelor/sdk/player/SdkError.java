package com.norlelor.sdk.player;

/**
 * The plain ISdkError, filled by its setters.
 */
public class SdkError implements ISdkError {
    private int mCode;
    private int mModule;
    private int mHttpCode;
    private String mMessage = "";
    private String mServerCode = "";
    private String mExtra1 = "";

    public SdkError() {
    }


    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public int getModule() {
        return mModule;
    }

    public void setModule(int module) {
        mModule = module;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(int httpCode) {
        mHttpCode = httpCode;
    }

    public int getUniAPIUniqueId() {
        return 0;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getErrorInfo() {
        return mMessage;
    }

    public String getExtra1() {
        return mExtra1;
    }


    public String getExtra2() {
        return "";
    }

    public String getServerCode() {
        return mServerCode;
    }

    public void setServerCode(String serverCode) {
        mServerCode = serverCode;
    }


    public String getServerMessage() {
        return "";
    }

    public String getHttpMessage() {
        return "";
    }

    public String getUniqueId() {
        return toUniqueCode();
    }

    public String getString() {
        return toString();
    }

    public String getBacktrace() {
        return "";
    }

    public String getErrorTrace() {
        return "";
    }

    public String toUniqueCode() {
        return mModule + "-" + mCode;
    }

    @Override
    public String toString() {
        return "SdkError{module=" + mModule + ", code=" + mCode + ", http=" + mHttpCode + ", server=" + mServerCode + ", " + mMessage + "}";
    }
}
