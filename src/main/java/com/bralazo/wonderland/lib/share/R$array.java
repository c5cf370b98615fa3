/*
 * Holds the single int constant that names an array resource.
 */
package com.bralazo.wonderland.lib.share;

public final class R$array {

    private R$array() {

    }

    public static final int icons=0x7f020000;
}
