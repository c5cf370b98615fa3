/*
 * Hands out four shared ImageConfig instances, one plain and three built with a placeholder
 * drawable, each created lazily on first request. Every getter uses double-checked locking on the
 * class monitor. The volatile fields make a finished instance visible to other threads, and the
 * second null check inside the lock stops two threads from both creating one. Callers get the same
 * object on every call.
 */
package com.bralazo.wonderland.lib.share.fragment;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.image.ImageConfig;

public class ImageOptionsProvider {
    private static volatile ImageConfig defaultOptions = null;
    private static volatile ImageConfig noTitleOptions = null;
    private static volatile ImageConfig titleInOptions = null;
    private static volatile ImageConfig titleOutOptions = null;

    public static ImageConfig getDefaultOptions() {
        if (defaultOptions == null) {
            synchronized (ImageOptionsProvider.class) {
                if (defaultOptions == null) {
                    defaultOptions = new ImageConfig();
                }
            }
        }
        return defaultOptions;
    }

    public static ImageConfig getNoTitleOptions() {
        if (noTitleOptions == null) {
            synchronized (ImageOptionsProvider.class) {
                if (noTitleOptions == null) {
                    // Both constructor arguments use the same drawable, as in the other two titled
                    // variants.
                    noTitleOptions = new ImageConfig(R.drawable.uk_notitle_img_dft_val, R.drawable.uk_notitle_img_dft_val);
                }
            }
        }
        return noTitleOptions;
    }

    public static ImageConfig getTitleInOptions() {
        if (titleInOptions == null) {
            synchronized (ImageOptionsProvider.class) {
                if (titleInOptions == null) {
                    titleInOptions = new ImageConfig(R.drawable.uk_titlein_img_dft_val, R.drawable.uk_titlein_img_dft_val);
                }
            }
        }
        return titleInOptions;
    }

    public static ImageConfig getTitleOutOptions() {
        if (titleOutOptions == null) {
            synchronized (ImageOptionsProvider.class) {
                if (titleOutOptions == null) {
                    titleOutOptions = new ImageConfig(R.drawable.uk_titleout_img_dft_val, R.drawable.uk_titleout_img_dft_val);
                }
            }
        }
        return titleOutOptions;
    }
}
