package com.bralazo.wonderland.app.home.ui.widget.tab;

/**
 * Told when all the icons of a tab item have loaded.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded();
}
