/*
 * Holds the display labels for the player settings choices and converts a stored guide-time choice
 * into a duration.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.playset;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

public class PlaySetOptions {
    public static final String[] playerNames = new String[]{"系统播放器（默认）", "自研播放器"};
    public static final String[] decoderNames = new String[]{"H264（默认）", "H265（降低带宽占用 减少卡顿）"};
    public static final String[] guideTimeOptions = new String[]{"4分钟（默认）", "8分钟", "12分钟", "关闭"};
    public static final String[] switchOptions = new String[]{"关闭", "开启"};

    // Maps the selected option index to a duration in milliseconds; 0 means off
    public static long getGuideDuration(String guideTime) {
        // The index follows guideTimeOptions. For example, "1" gives 8 * 60 * 1000 = 480000 ms,
        // while any value other than 1, 2 or 3 gives the four-minute 240000 ms.
        int position = StringUtils2.parseInt(guideTime);
        switch (position) {
            case 1:
                return 8 * 60 * 1000L;
            case 2:
                return 12 * 60 * 1000L;
            case 3:
                return 0;
            default:
                return 4 * 60 * 1000L;
        }
    }
}
