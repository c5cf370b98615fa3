/*
 * Exposes the Fragment behind a search view so a screen can host it.
 */
package com.bralazo.wonderland.app.epg.search.ui;

import android.support.v4.app.Fragment;

import com.bralazo.wonderland.app.epg.view.BaseView;

public interface FragmentProvider extends BaseView {
    /**
     * 获取fragment
     */
    Fragment getFragment();
}
