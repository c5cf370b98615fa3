package com.norlelor.sdk.player;

/** The player's settings by name (white list and forced values). */
public interface IConfigProvider {
    String getString(String key);

    boolean getBoolean(String key);

    int getInt(String key);
}
