package com.norlelor.video.player.ui.trunkad;

import android.content.Context;

/** Makes the view content of a naming (trunk) ad slot. */
public class AdFactory {
    private static final AdFactory sInstance = new AdFactory();

    public static AdFactory getInstance() {
        return sInstance;
    }

    public NamingAdContent createAd(Context context) {
        return new NamingAdContent(context);
    }
}
