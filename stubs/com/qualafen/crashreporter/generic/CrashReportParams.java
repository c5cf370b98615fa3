/*
 * Stand-in for the crash SDK's parameters (the maker's crash reporter is not served): the block
 * monitor's settings, with the block threshold the app configures and plain defaults for the rest.
 */
package com.qualafen.crashreporter.generic;

public class CrashReportParams {
    private final int blockThreshold;
    private final String qyid;

    public CrashReportParams(int blockThreshold, String qyid) {
        this.blockThreshold = blockThreshold;
        this.qyid = qyid;
    }

    public int getBlockThreshold() {
        return blockThreshold;
    }

    /** The threshold for the high level: twice the block threshold. */
    public int getBlockThresholdHigh() {
        return blockThreshold * 2;
    }

    /** No device is whitelisted: reports are limited by threshold and daily count. */
    public String getBlockPostWhitelist() {
        return "{\"qyid\":[]}";
    }

    public String getQyid() {
        return qyid;
    }

    public int getBlockSwitch() {
        return 1;
    }

    public int getBlockMaxcountDay() {
        return 10;
    }

    public boolean isSelfManageLooperPrinter() {
        return false;
    }

    public String getCrpo() {
        return "0";
    }

    public String getCrplg() {
        return "";
    }

    public boolean isCalculateFPS() {
        return false;
    }
}
