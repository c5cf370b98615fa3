/*
 * Lazily creates one shared instance that turns a raw item style's blocks into theme-resolved
 * blocks. loadUIStyleIfNeed builds a key from the raw style name, THEME and the theme, and works
 * only when CuteUtils.getCutes finds nothing under that key. In that case it takes the raw blocks,
 * passes them through CuteCacheUtils, resolves their drawables and colors through ThemeManager in
 * loadRes, and stores them under the key with CuteUtils.putItemStyle. A later call for the same
 * name and theme then finds blocks under the key and returns without reloading.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import android.text.TextUtils;

import com.norlelor.cloudui.CuteCacheUtils;
import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;
import com.norlelor.cloudui.block.CuteImage;
import com.norlelor.cloudui.block.CuteText;
import com.norlelor.cloudui.utils.CuteUtils;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class UIStyleManager
{
    private static final String TAG = "UIStyleManager";
    public  static final String THEME = "_theme";

    /**
     * volatile makes the double-checked locking in getIntance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UIStyleManager sIntance = null;

    private UIStyleManager()
    {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static UIStyleManager getIntance()
    {
        if (null == sIntance)
        {
            synchronized (UIStyleManager.class)
            {
                if (null == sIntance)
                {
                    sIntance = new UIStyleManager();
                }
            }
        }

        return sIntance;
    }

    /**
     * Writes resolved values back into the given blocks in place; nothing is returned. A null or
     * empty array returns at once, null entries are skipped, and blocks that are not image, text
     * or background blocks are left unchanged. Each string goes to ThemeManager together with the
     * theme exactly as the block holds it.
     */
    public void loadRes(Cute[] cutes, String theme)
    {
        if (CollectionUtils.isArrayEmpty(cutes))
        {
            return;
        }
        ThemeManager instance = ThemeManager.getInstance();
        for (Cute cute : cutes)
        {
            if (cute == null)
            {
                continue;
            }
            if (cute instanceof CuteImage)
            {
                // Image blocks get their normal, focused and default drawables.
                CuteImage cuteImage = (CuteImage)cute;
                String drawableStr = cuteImage.getDrawableStr();
                String focusDrawableStr = cuteImage.getFocusDrawableStr();
                String defaultDrawableStr = cuteImage.getDefaultDrawableStr();
                cuteImage.setDrawable(instance.getDrawable(drawableStr, theme));
                cuteImage.setFocusDrawable(instance.getDrawable(focusDrawableStr, theme));
                cuteImage.setDefaultDrawable(instance.getDrawable(defaultDrawableStr, theme));
            }
            else if (cute instanceof CuteText)
            {
                // Text blocks get font, focused font and shadow colors, plus normal and focused
                // background drawables.
                CuteText cuteText = (CuteText)cute;
                String fontColorStr = cuteText.getFontColorStr();
                String focusFontColorStr = cuteText.getFocusFontColorStr();
                String shadowLayerColorStr = cuteText.getShadowLayerColorStr();
                String bgDrawableStr = cuteText.getBgDrawableStr();
                String bgFocusDrawableStr = cuteText.getBgFocusDrawableStr();

                cuteText.setFontColor(instance.getIntColor(fontColorStr, theme));
                cuteText.setFocusFontColor(instance.getIntColor(focusFontColorStr, theme));
                cuteText.setShadowLayerColor(instance.getIntColor(shadowLayerColorStr, theme));
                cuteText.setBgDrawable(instance.getDrawable(bgDrawableStr, theme));
                cuteText.setBgFocusDrawable(instance.getDrawable(bgFocusDrawableStr, theme));
            }
            else if (cute instanceof CuteBg)
            {
                // Background blocks have a single drawable to resolve.
                CuteBg cuteBg = (CuteBg)cute;
                String backgroundStr = cuteBg.getBackgroundStr();
                cuteBg.setBackground(instance.getDrawable(backgroundStr, theme));
            }
        }
    }

    public void loadUIStyleIfNeed(String itemStyleRaw, String theme)
    {
        // An empty or null raw name has no blocks to load.
        if (TextUtils.isEmpty(itemStyleRaw))
        {
            return;
        }

        // Each theme gets its own key for the same raw style, so switching themes loads a separate
        // set instead of reusing blocks resolved for another theme.
        String key = StringUtils2.concat(StringUtils2.concat(itemStyleRaw, THEME), theme);
        Cute[] cutes = CuteUtils.getCutes(key);
        if (CollectionUtils.isArrayEmpty(cutes))
        {
            Cute[] rawCutes = CuteUtils.getCutes(itemStyleRaw);
            // loadRes runs on the blocks this call returns, not directly on rawCutes.
            cutes = CuteCacheUtils.getCutes(null, rawCutes);
            loadRes(cutes, theme);
            // Storing under the themed key is what makes the emptiness check above find blocks
            // next time and skip this whole branch.
            CuteUtils.putItemStyle(key, cutes);
            LogUtils.i(TAG, new Object[] { "loadUIStyleIfNeed load itemstyle ", key });
        }

    }
}
