/*
 * Holder whose standardView is set only when the wrapped view is a StandardItemView; for any other
 * view it stays null.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.tagadapter;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

public class StandardItemHolder extends ItemViewHolder {
    public StandardItemView standardView;
    public String tag;

    public StandardItemHolder(View v) {
        super(v);
        if (v instanceof StandardItemView) {
            this.standardView = (StandardItemView) v;
        }
    }
}
