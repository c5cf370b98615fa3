package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

/**
 * The header line of a card.
 */
public class HeaderView extends AbsHeaderView {
    public HeaderView(Context context) {
        super(context);
    }
}
