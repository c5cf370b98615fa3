/*
 * Chooses the loader for each page of a list backed by a resource group and optionally followed by
 * a video library. The first page and refreshes always come from the resource group. Further pages
 * switch to VideoListDataLoader once a library id is set and the page index is above 0. onEvent
 * adjusts each incoming page first, so a single resource-group page can still lead into the
 * library.
 */
package com.bralazo.wonderland.app.epg.common;

import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.uikit.event.DataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.PageEventInfo;
import com.bralazo.wonderland.lib.share.uikit.event.BaseUikitDataLoader;

public class MultipleListUikitLoader extends BaseUikitDataLoader {
    private String resgroupId;
    private String libraryId;

    public MultipleListUikitLoader(String resgroupId, String libraryId) {
        this.resgroupId = resgroupId;
        this.libraryId = libraryId;
    }

    private void prepareNextPage(PageInfoModel model) {
        if (model != null && model.getBase() != null) {
            // With a library id set, mark the first page as having a next page so the library list is loaded
            if (!model.getBase().getHasnext() && model.getBase().getPage_index() <= 0 && !StringUtils2.isEmpty(libraryId)) {
                // E.g. a first page with hasnext false, page index 0 and a non-empty library id
                // becomes has_next true and page index 1, which createMoreLoader then routes to
                // the library loader.
                model.getBase().setHas_next(true);
                model.getBase().setPage_index(1);
                LogUtils2.debug("MulipleListUikitDataLoader", "transformLoader！load video library list!");
            }
        }
    }

    @Override
    protected void onEvent(PageEventInfo pageEventInfo) {
        // Runs before super so the base class handles the adjusted paging flags.
        prepareNextPage(pageEventInfo.pageInfo);
        super.onEvent(pageEventInfo);
    }

    @Override
    protected DataLoader<PageInfoModel> createMoreLoader(Base base) {
        // Without a library id, without a Base, or while the page index is still 0 or below,
        // further pages keep coming from the resource group.
        if (!StringUtils2.isEmpty(libraryId) && base != null && base.getPage_index() > 0) {
            return new VideoListDataLoader(libraryId);
        }
        return new MultipleListDataLoader(resgroupId);
    }

    @Override
    protected DataLoader<PageInfoModel> createFirstPageLoader() {
        return new MultipleListDataLoader(this.resgroupId);
    }

    @Override
    protected DataLoader<PageInfoModel> createRefreshLoader() {
        return new MultipleListDataLoader(this.resgroupId);
    }

    public void setResgroupId(String resgroupId) {
        this.resgroupId = resgroupId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

}
