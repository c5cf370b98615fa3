package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.widget.ImageView;

/** The image of the 5 s brief ad along the bottom of the video. */
public class BriefBottomView extends ImageView {
    public BriefBottomView(Context context) {
        super(context);
    }
}
