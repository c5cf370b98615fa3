/*
 * Holds one global on/off switch, true by default, that any caller can read or change.
 */
package com.bralazo.wonderland.lib.share.flags;

public class FeatureFlags {
    public static boolean enabled = true;
}
