package com.norlelor.data;

/**
 * The package config this build of the player ships (a JSON object, written to files/sdk.cfg).
 * This build ships none.
 */
public class SdkPackageConfig {
    public static String getPackageConfig() {
        return "";
    }
}
