package com.norlelor.cloudui;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.cache.CuteBgCache;
import com.norlelor.cloudui.cache.CuteImageCache;
import com.norlelor.cloudui.cache.CuteTextCache;

/**
 * Copies of an item style's blocks, taken from the block pools.
 */
public class CuteCacheUtils {
    /**
     * A new array with a pooled copy of each template block (null stays null).
     */
    public static Cute[] getCutes(Object owner, Cute[] templates) {
        if (templates == null) {
            return null;
        }
        Cute[] cutes = new Cute[templates.length];
        for (int i = 0; i < templates.length; i++) {
            Cute template = templates[i];
            if (template instanceof CuteImage) {
                cutes[i] = CuteImageCache.newInstance().pop(template);
            } else if (template instanceof CuteText) {
                cutes[i] = CuteTextCache.newInstance().pop(template);
            } else if (template instanceof CuteBg) {
                cutes[i] = CuteBgCache.newInstance().pop(template);
            }
        }
        return cutes;
    }
}
