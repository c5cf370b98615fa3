package com.norlelor.sdk.player;

/**
 * What this player build is: type 0 is the app's own build, 1 the TV SDK build.
 */
public class Build {
    private static final String VERSION = "1.0.0";

    public static int getBuildType() {
        return 0;
    }

    public static String getVersion() {
        return VERSION;
    }
}
