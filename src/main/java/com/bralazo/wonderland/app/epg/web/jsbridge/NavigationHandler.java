package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.app.Activity;
import android.content.Context;

/**
 * The page's finish/onClose and goBack calls: each closes the screen.
 */
public class NavigationHandler extends BaseFunction {

    public NavigationHandler(Context context) {
        this.context = context;
    }

    public void close() {
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }

    public void goBack() {
        close();
    }
}
