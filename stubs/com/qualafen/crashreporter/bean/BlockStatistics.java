/*
 * Stand-in for the crash SDK's block report header (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.bean;

public class BlockStatistics {
    public final String crpo;
    public final String crplg;
    public final String logType;
    public final String patchVersion;

    public BlockStatistics(String crpo, String crplg, String logType, String patchVersion) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.logType = logType;
        this.patchVersion = patchVersion;
    }

    /** The collector path of this kind of report. */
    public String getPath() {
        return "/crash/block";
    }
}
