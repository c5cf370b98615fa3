/*
 * Returns an item style name with a skin suffix appended, but only when both inputs are non-empty
 * and CuteUtils finds the suffixed name. In every other case the original style is returned
 * unchanged, null included.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.cloudui.utils.CuteUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class ItemStyleSkinUtil {

    public ItemStyleSkinUtil() {
    }

    public static String parseItemStyle(String itemStyle, String skinSuffix) {
        if (!TextUtils.isEmpty(itemStyle) && !TextUtils.isEmpty(skinSuffix)) {
            String styleWithSuffix = StringUtils2.appendSuffix(itemStyle, skinSuffix);
            // Use the skinned style only when a matching style is registered
            if (CuteUtils.getCutes(styleWithSuffix) != null) {
                return styleWithSuffix;
            }
        }
        return itemStyle;
    }
}
