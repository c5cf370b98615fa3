package com.velreren;

/**
 * Stand-in for the app-protection library's loader hook: it keeps the init hook and the remote
 * path that ProtectWrapperInit hands it. No protected native library exists here, so nothing
 * runs the hook or loads from the path.
 */
public class ProtectSoPath {
    public static Runnable sRunnable;
    public static String sRemotePath;
}
