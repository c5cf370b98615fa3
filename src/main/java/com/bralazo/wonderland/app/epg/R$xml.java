/*
 * Holds one integer resource identifier, filepaths, in a class that cannot be instantiated.
 */
package com.bralazo.wonderland.app.epg;

public final class R$xml {
    public static final int filepaths = 2131755009;

    private R$xml() {
    }
}
