/*
 * Holds one corner radius, computed once at class load as ResourceHelper.scaleSize(12).
 */
package com.norlelor.video.lib.share.uikit2.utils;

import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class RoundCornerViewConfig {

    public static final int CORNER_RADIUS = ResourceHelper.scaleSize(12);

    public RoundCornerViewConfig() {
    }
}
