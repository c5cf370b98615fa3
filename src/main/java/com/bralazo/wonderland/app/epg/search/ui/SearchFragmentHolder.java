/*
 * Holds a Fragment given from outside and returns it as the SearchDataView's fragment; null until
 * setFragment is called.
 */
package com.bralazo.wonderland.app.epg.search.ui;

import android.support.v4.app.Fragment;

import com.bralazo.wonderland.app.epg.search.contract.SearchDataView;

public class SearchFragmentHolder implements SearchDataView{
    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
