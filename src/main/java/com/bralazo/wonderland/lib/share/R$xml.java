/*
 * Holds one int constant, filepaths, in a class that cannot be instantiated.
 */
package com.bralazo.wonderland.lib.share;

public final class R$xml {
    public static final int filepaths = 2131755009;

    private R$xml() {
    }
}
