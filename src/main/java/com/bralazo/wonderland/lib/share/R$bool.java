/*
 * Holds one int constant that names a boolean resource, 0x7f040000.
 */
package com.bralazo.wonderland.lib.share;

public final class R$bool {

    private R$bool() {

    }

    public static final int abc_action_bar_embed_tabs=0x7f040000;
}
