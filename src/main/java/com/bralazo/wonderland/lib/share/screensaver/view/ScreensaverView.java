package com.bralazo.wonderland.lib.share.screensaver.view;

/**
 * A marker type for views a presenter can bind. It declares no methods.
 */
public interface ScreensaverView<T> {

}
