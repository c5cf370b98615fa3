/*
 * Holds the IDs of two raw resources, for Resources.openRawResource.
 */
package com.bralazo.wonderland.app.home;

public final class R$raw {
    public static final int itemstyle_v1 = 2131492864;
    public static final int networkoff = 2131492865;

    private R$raw() {
    }
}
