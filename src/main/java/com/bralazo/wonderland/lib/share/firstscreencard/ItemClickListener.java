/*
 * Scroll callbacks that card action policies forward to items implementing them.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import android.view.ViewGroup;

public interface ItemClickListener {

    void onScrollStart(ViewGroup parent);

    void onScrollStop(ViewGroup parent);

}
