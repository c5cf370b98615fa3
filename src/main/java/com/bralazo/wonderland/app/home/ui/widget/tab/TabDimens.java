package com.bralazo.wonderland.app.home.ui.widget.tab;

import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

/**
 * Sizes of the tab items, scaled to the screen: the widest an image tab may be, and the space on
 * each side of a text tab's title.
 */
public class TabDimens {
    private static final TabDimens sInstance = new TabDimens();
    public final int imageWidth = ResourceHelper.scaleSize(240);
    public final int textPadding = ResourceHelper.scaleSize(30);

    public static TabDimens getInstance() {
        return sInstance;
    }
}
