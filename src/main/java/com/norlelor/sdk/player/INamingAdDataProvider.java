package com.norlelor.sdk.player;

/** Receives the naming (trunk) ad for a slot (1 bitstream, 2 menu, 3 episode), or null. */
public interface INamingAdDataProvider {
    void setAdData(int type, NamingAdData adData);
}
