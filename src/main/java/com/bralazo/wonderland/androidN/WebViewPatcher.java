package com.bralazo.wonderland.androidN;

import android.content.Context;

/**
 * Host stand-in: adds the WebView package's assets to the context's asset paths on a device. The
 * app here has no system WebView package, so there is no path to add.
 */
public class WebViewPatcher {
    public void addWebViewAssetPath(Context context) {
    }
}
