/*
 * Holds a global mutable dataEnabled flag and a four-value PageType enum.
 */
package com.bralazo.wonderland.app.home.startup.datarequest;

public class HomeDataConfig {
    public static boolean dataEnabled;

    public enum PageType {
        HOME,
        EPG,
        PLAYER,
        NONE
    }
}
