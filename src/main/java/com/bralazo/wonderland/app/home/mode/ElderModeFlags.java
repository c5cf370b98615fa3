/*
 * Supplies a single feature switch whose isEnabled check always returns false.
 */
package com.bralazo.wonderland.app.home.mode;

public class ElderModeFlags {
    public static boolean isEnabled() {
        return false;
    }
}
