/*
 * Integer ids for two XML resources; the private constructor prevents instances.
 */
package com.bralazo.wonderland;

public final class R$xml {
    public static final int file_paths = 2131755008;
    public static final int filepaths = 2131755009;

    private R$xml() {
    }
}
