/*
 * Holds the Context for bridge helpers; clearContext drops the reference.
 */
package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.content.Context;

public class BaseFunction {
    protected Context context;

    public void clearContext() {
        this.context = null;
    }
}
