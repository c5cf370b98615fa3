/*
 * FragmentStatePagerAdapter that builds one page per tab through a PageFactory and caches pages by
 * position. setPrimaryItem tracks the page the pager shows and, on change, tells every other
 * cached page it went out and the new one it came in. setTabs copies a new list and empties the
 * cache; with getItemPosition returning POSITION_NONE the pager then rebuilds all pages.
 */
package com.bralazo.wonderland.app.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.page.PageFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter<T> extends FragmentStatePagerAdapter {
    private final PageFactory<T> pageFactory;
    private final List<T> tabs;
    private PageFragment primaryPage = null;
    /**
     * Entries are added by getItem, removed by destroyItem and emptied by setTabs.
     */
    private final SparseArray<PageFragment> pageCache = new SparseArray<PageFragment>();

    public TabPagerAdapter(FragmentManager fm, PageFactory<T> pageFactory, List<T> pages) {
        super(fm);
        this.pageFactory = pageFactory;
        // Copied, so later changes to the caller's list do not reach the adapter.
        tabs = new ArrayList<T>(pages);
    }

    public void dispatchPageEvents() {
        LogUtils2.info("PageFragment", "dispatchPageInOutEvents: ");
        final int n = pageCache.size();
        for (int i=0; i<n; ++i) {
            PageFragment page = pageCache.valueAt(i);
            if (page != null && page != primaryPage) {
                page.notifyPageOut();
            }
        }
        if (primaryPage != null) {
            primaryPage.notifyPageIn();
        }
    }

    public Fragment getPrimaryPage() {
        return primaryPage;
    }

    public List<T> getTabs() {
        return tabs;
    }

    /**
     * Maps a cached page back to its position key.
     */
    public int getPositionOf(PageFragment page) {
        int idx = pageCache.indexOfValue(page);
        return pageCache.keyAt(idx);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        LogUtils2.d("PageFragment", "destroyItem: p=", position, ", this=", this);
        pageCache.delete(position);
    }

    public void setTabs(List<T> tabs) {
        // Cleared first so the following getItem calls build pages from the new list.
        pageCache.clear();
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment page = pageCache.get(position);
        if (page == null) {
            // The factory runs only on a cache miss.
            page = pageFactory.createPage(position, this.tabs.get(position));
            pageCache.put(position, page);
        }
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same item, so events fire only when the primary
        // page actually changes.
        if (primaryPage != object) {
            primaryPage = (PageFragment) object;
            dispatchPageEvents();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return TabPagerAdapter.POSITION_NONE;
    }

    public interface PageFactory<T> {
        PageFragment createPage(int index, T params);
    }
}
