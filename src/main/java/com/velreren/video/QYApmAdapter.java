/*
 * Tracing entry points whose four methods all have empty bodies, so calling them has no effect.
 */
package com.velreren.video;

import android.webkit.WebView;

public class QYApmAdapter {
    public static void traceEnter(String str) {
    }

    public static void traceLeave(String str) {
    }

    public static void traceEnter(WebView webView, String str) {
    }

    public static void traceLeave(WebView webView, String str) {
    }
}
