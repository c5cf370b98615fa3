package com.bralazo.wonderland.hook;

/**
 * Told once the dex files are installed.
 */
public interface DexInstalledListener {
    void onSuccess();
}
