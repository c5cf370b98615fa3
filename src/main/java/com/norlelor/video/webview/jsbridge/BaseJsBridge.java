package com.norlelor.video.webview.jsbridge;

/**
 * Base of the objects a web view hands to its page; the page reaches them under {@link #JS_NAME}.
 */
public abstract class BaseJsBridge {
    public static final String JS_NAME = "Android";
}
