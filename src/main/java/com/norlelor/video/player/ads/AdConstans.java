/*
 * Integer codes for the ad guide types, numbered consecutively from 1000 for none up to 1005.
 */
package com.norlelor.video.player.ads;

public class AdConstans {
    public static final int   AD_GUIDE_TYPE_NONE = 1000; // 无
    public static final int   AD_GUIDE_TYPE_CONCURRENT = 1001; // 并行广告
    public static final int   AD_GUIDE_TYPE_FULL_SCREEN_MARKETING = 1002; // 全屏营销广告
    public static final int   AD_GUIDE_TYPE_SMALL_WINDOW_MARKETING = 1003; // 小窗营销广告
    public static final int   AD_GUIDE_TYPE_VIP = 1004; // 会员引导广告
    public static final int   AD_GUIDE_TYPE_SPORTS = 1005;
}
