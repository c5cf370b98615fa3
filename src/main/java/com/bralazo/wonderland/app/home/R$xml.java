/*
 * Holds the resource id of the filepaths XML resource.
 */
package com.bralazo.wonderland.app.home;

public final class R$xml {
    public static final int filepaths = 2131755009;

    private R$xml() {
    }
}
