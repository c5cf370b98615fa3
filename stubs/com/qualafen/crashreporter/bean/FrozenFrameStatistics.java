/*
 * Stand-in for the crash SDK's frozen-frame report header (the maker's crash reporter is not
 * served).
 */
package com.qualafen.crashreporter.bean;

public class FrozenFrameStatistics extends BlockStatistics {

    public FrozenFrameStatistics(String crpo, String crplg, String logType, String patchVersion) {
        super(crpo, crplg, logType, patchVersion);
    }

    @Override
    public String getPath() {
        return "/crash/frozen";
    }
}
