/*
 * Stand-in for the crash SDK's configuration (the maker's crash reporter is not served): the
 * crash callback the builder was given.
 */
package com.qualafen.crashreporter.b;

public class a {
    final d_2 callback;

    a(b_2 builder) {
        this.callback = builder.callback;
    }

    public d_2 getCallback() {
        return callback;
    }
}
