package com.norlelor.video.lib.share.uikit2.core;

import android.view.View;

/**
 * Holder types of the view binders.
 */
public class ViewHolderCreator {
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
