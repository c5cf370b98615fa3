/*
 * Loads one page of a resource group's list over HTTP and turns the JSON reply into a
 * PageInfoModel. createRequest builds the request from the paging position in the previous page's
 * Base, the group id and the child-home mode. parseResponse parses the content as ResGroupData,
 * builds a home page model from it and runs the transform step. Failures give null instead of an
 * exception.
 */
package com.bralazo.wonderland.app.epg.common;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.PageInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.TransformUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.uikit.event.BaseDataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.RequestParams;

public class MultipleListDataLoader extends BaseDataLoader<PageInfoModel> {
    private String resgroupId;

    public MultipleListDataLoader(String resgroupId) {
        super(PageInfoModel.class);
        this.resgroupId = resgroupId;
    }

    /**
     * Returns no cache key for any request.
     */
    @Override
    protected String getCacheKey(RequestParams request) {
        return null;
    }

    @Override
    protected RequestParams createRequest(Base base) {
        // With no previous Base this is the first page and the position is "0"; otherwise the
        // request_pos from that Base is sent back unchanged.
        String nextPag = base == null ? "0" : String.valueOf(base.getRequest_pos());
        LogUtils2.d("MultipleListDataLoader", "request pos = ", nextPag);
        // Falls back to mode 0 when the ChildHome module is not registered.
        int mode = 0;
        ChildHomeApi childHomeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (childHomeApi != null) {
            mode = childHomeApi.getMode();
        }
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.param("resgroupId", this.resgroupId);
        // Each request asks for 20 items.
        builder.param("num", "20");
        builder.header("Authorization", RegisterDataManager.getInstance().getAuthorization());
        builder.param("pos", nextPag);
        builder.param("mode", String.valueOf(mode));
        return builder.build();
    }

    @Override
    protected PageInfoModel parseResponse(HttpResponse response, RequestParams request) {
        try {
            String content = response.getContent();
            LogUtils2.d("MultipleListDataLoader", "parseResult: content = ", content);
            ResGroupData data = JSON.parseObject(content, ResGroupData.class);
            // A null parse result, or any exception while reading, parsing or building, ends in a
            // null return.
            if (data != null) {
                PageInfoModel model = PageInfoBuildTool.buildHomePageInfo(data, BuildConstants.SourceType.MULTIPLE);
                TransformUtil.transformPageInfoModel(model);
                // Pingback data is copied only when the reply carries it, leaving the model's own
                // value otherwise.
                if (data.pingback != null) {
                    model.setPingback(data.pingback);
                }
                return model;
            }
        } catch (Exception e) {
            LogUtils2.error("MultipleListDataLoader", "parse data exception", e);
        }
        return null;
    }
}
