/*
 * Loads one page of videos from the search list API and turns it into a PageInfoModel.
 * createRequest asks for the page that follows the given base, or for the first page when there is
 * none. It filters by the supplied category or, when that is empty, by a term built from the app
 * mode and the child's age. parseResponse builds cards from the JSON, sets the next page index,
 * and sets a has-next flag that tells whether paging goes on.
 */
package com.bralazo.wonderland.app.epg.common;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.share.uikit2.buildtools.PageInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.TransformUtil;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.VideoLibraryData;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.uikit.event.BaseDataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.RequestParams;

public class VideoListDataLoader extends BaseDataLoader<PageInfoModel> {

    private String threeCategory;

    public VideoListDataLoader(String threeCategory) {

        super(PageInfoModel.class);
        this.threeCategory = threeCategory;
    }

    @Override
    protected String getCacheKey(RequestParams request) {
        return null;
    }

    @Override
    protected RequestParams createRequest(Base base) {
        // A null base means the first request. Otherwise the index parseResponse stored is used,
        // which is the previous page plus one: after page 1 it asks for pageNo 2.
        String pageNo = base == null ? "1" : String.valueOf(base.getPage_index());
        LogUtils2.debug("VideoListDataLoader", "loader setting, PageNo = " + pageNo);
        String birthday = BabyInfoDataManager.getInstance().getBirthday();
        StringBuilder builder = new StringBuilder();

        // Mode 1 puts an extra tag term in front, separated from the age term by a comma.
        if (ModeManager.getInstance().getMode() == 1) {
            builder.append("英语;must,");
        }

        // With no birthday the age term is the range 4-6. Otherwise the age in years is clamped to
        // 1..12: age 0 gives 1, 15 gives 12, and 7 stays 7.
        if (TextUtils.isEmpty(birthday)) {
            builder.append(4).append("-").append(6).append("岁;must");
        } else {
            int age = AgeUtils.getAgeYears(birthday);
            if (age < 1) {
                builder.append("1岁;must");
            } else if (age > 12) {
                builder.append("12岁;must");
            } else {
                builder.append(age).append("岁;must");
            }
        }
        LogUtils2.debug("VideoListDataLoader", "threeCategory = " + threeCategory);
        RequestParams.Builder requestBuilder = new RequestParams.Builder();
        requestBuilder.url(ApiConfig.getBaseUrl() + "api/search/list");
        // The built term is used only when no category was given; an explicit category replaces
        // both the mode term and the age term.
        requestBuilder.param("threeCategory", StringUtils2.isEmpty(threeCategory) ? builder.toString() : threeCategory);
        requestBuilder.param("pageSize", "50");
        requestBuilder.param("dataType", "1");
        requestBuilder.header("Authorization", RegisterDataManager.getInstance().getAuthorization());
        requestBuilder.param("pageNo", pageNo);
        return requestBuilder.build();
    }

    @Override
    protected PageInfoModel parseResponse(HttpResponse response, RequestParams request) {
        try {
            int httpCode = response.getHttpCode();
            String content = response.getContent();
            LogUtils2.debug("VideoListDataLoader", "httpcode = " + httpCode + ", content = " + content);
            // The page number is read back from the request rather than the response, with 1 as
            // the fallback value.
            int pageNo = StringUtils2.parseInt(request.getParams().get("pageNo"), 1);

            // No content or an empty body still returns a model, with has_next false and the index
            // moved on by one, so paging stops without an error.
            if (request.getNoContentCode() == httpCode || TextUtils.isEmpty(content)) {
                // empty result: last page without next
                PageInfoModel pageModel = new PageInfoModel();
                Base pageBaseModel = new Base();
                pageBaseModel.setPage_index(pageNo + 1);
                pageBaseModel.setHas_next(false);
                pageModel.setBase(pageBaseModel);
                return pageModel;
            }

            VideoLibraryData videoData = JSON.parseObject(content, VideoLibraryData.class);

            // A body with an empty data list returns null instead of a model that marks the last
            // page.
            if (CollectionUtils.isListEmpty(videoData.data)) {
                return null;
            }

            PageInfoModel model = PageInfoBuildTool.BuildVideoList(videoData.data, pageNo);
            TransformUtil.transformPageInfoModel(model);
            Base baseModel = new Base();
            baseModel.setPage_index(pageNo + 1);
            // More pages are expected whenever this page built any cards, so paging ends only on
            // an empty page, an empty response, or a null result.
            if (CollectionUtils.isListEmpty(model.getCards())) {
                baseModel.setHas_next(false);
            } else {
                baseModel.setHas_next(true);
            }
            model.setBase(baseModel);
            LogUtils2.debug("VideoListDataLoader", "has next = " + baseModel.getHasnext());
            return model;
        } catch (Exception e) {
            Log.d("VideoListDataLoader", "parse data exception", e);
        }
        return null;
    }
}
