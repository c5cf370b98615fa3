/*
 * Holds the current resource id and category and builds a MultipleListUikitLoader from them as its
 * page model. updateResId pushes a new id into that model, together with the unchanged category,
 * and then reloads the page.
 */
package com.bralazo.wonderland.app.epg.common;

import com.bralazo.wonderland.lib.share.page.BasePagePresenter;
import com.bralazo.wonderland.lib.share.page.PageView;

public class MultipleListPresenter extends BasePagePresenter<MultipleListUikitLoader> {
    private String resId;
    private String threeCategory;

    public MultipleListPresenter(PageView lifecycle, String resid, String category) {
        super(lifecycle);
        this.resId = resid;
        this.threeCategory = category;
    }

    public void updateResId(String resId) {
        this.resId = resId;
        // The category is set again with the new id, even though only the id has changed.
        getModel().setResgroupId(this.resId);
        getModel().setLibraryId(threeCategory);
        reload();
    }

    @Override
    protected MultipleListUikitLoader createModel() {
        return new MultipleListUikitLoader(resId, threeCategory);
    }
}
