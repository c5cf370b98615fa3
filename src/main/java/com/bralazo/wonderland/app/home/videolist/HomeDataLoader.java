/*
 * Chooses which loader fetches each page of one tab's content. The first page and every refresh go
 * to a PageInfoLoader for the tab's value and language index, while later pages go through
 * selectLoader, which switches to a VideoListDataLoader once the page base carries a positive page
 * index. onEvent runs before the base class sees each event and, for the default focus tab or a
 * tab whose personal tabCode is vip, marks a finished first page as having a next page so paging
 * carries on into the video list.
 */
package com.bralazo.wonderland.app.home.videolist;

import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.tabs.TabUtils;
import com.bralazo.wonderland.lib.share.uikit.event.BaseUikitDataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.DataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.PageEventInfo;

public class HomeDataLoader extends BaseUikitDataLoader {
    private TabInfoData.TabData.TCont tCont;

    public HomeDataLoader(TabInfoData.TabData.TCont tCont) {
        this.tCont = tCont;
    }

    @Override
    protected DataLoader<PageInfoModel> createFirstPageLoader() {
        return new PageInfoLoader(this.tCont.value, TabUtils.getLanguageIndex(this.tCont));
    }

    @Override
    protected DataLoader<PageInfoModel> createRefreshLoader() {
        return createFirstPageLoader();
    }

    @Override
    protected DataLoader<PageInfoModel> createMoreLoader(Base base) {
        return selectLoader(base);
    }

    @Override
    protected void onEvent(PageEventInfo call) {
        if (!this.tCont.isDefaultFocusTab()) {
            TabInfoData.TabData.TCont.PersonalConf personalConf = this.tCont.personalConf;
            if (personalConf != null && StringUtils2.isEqual(personalConf.tabCode, "vip")) {
                markHasNext(call.pageInfo);
            }
        } else {
            markHasNext(call.pageInfo);
        }
        super.onEvent(call);
    }

    private void markHasNext(PageInfoModel pageInfo) {
        // Only a base that reports no next page and a page index of 0 or less is changed; e.g.
        // hasnext false with index 0 becomes hasnext true with index 1, which selectLoader then
        // routes to VideoListDataLoader.
        if (pageInfo != null && pageInfo.getBase() != null && !pageInfo.getBase().getHasnext() && pageInfo.getBase().getPage_index() <= 0) {
            pageInfo.getBase().setHas_next(true);
            pageInfo.getBase().setPage_index(1);
            LogUtils2.d("FSUikitDataLoader", "transformLoader！load video library list!");
        }
    }

    private DataLoader<PageInfoModel> selectLoader(Base base) {
        if (base != null) {
            if (base.getPage_index() > 0) {
                LogUtils2.d("FSUikitDataLoader", "pageNo = " + base.getPage_index() + ", use VideoListDataLoader");
                TabInfoData.TabData.TCont.PersonalConf personalConf = this.tCont.personalConf;
                // A tab without personal config hands an empty tabCode to the video list loader,
                // and the base's request position is set to -1 before the handoff.
                String tabCode = personalConf != null ? personalConf.tabCode : "";
                base.setRequest_pos(-1L);
                return new VideoListDataLoader(tabCode);
            }
            // A null base or a page index of 0 or less keeps paging through the resource group
            // loader.
            LogUtils2.d("FSUikitDataLoader", "pageNo = " + base.getPage_index() + ", pos = " + base.getRequest_pos() + ", use FSDataLoader");
            return createFirstPageLoader();
        }
        LogUtils2.d("FSUikitDataLoader", "use FSDataLoader");
        return createFirstPageLoader();
    }
}
