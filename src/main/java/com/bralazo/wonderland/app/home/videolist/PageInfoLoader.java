/*
 * Requests one batch of a resource group's cards and turns the JSON reply into a PageInfoModel.
 * createRequest builds parameters from the group id, mode, a position taken from the previous
 * page's base, vip and device state, and adds an authorization header. getCacheKey ties cached
 * replies to the URL and position, and parseResponse maps the reply through the home page builder
 * and transform step. A failed parse is logged and yields null instead of throwing.
 */
package com.bralazo.wonderland.app.home.videolist;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.PageInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.utils.TransformUtil;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.uikit.event.BaseDataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.RequestParams;

public class PageInfoLoader extends BaseDataLoader<PageInfoModel> {
    private int mode;
    private String resGroupId;

    public PageInfoLoader(String resGroupId, int mode) {
        super(PageInfoModel.class);
        this.resGroupId = resGroupId;
        this.mode = mode;
    }

    @Override
    protected RequestParams createRequest(Base base) {
        String pos;
        // A null base means the first page, so requests start at position 0; later pages send the
        // base's request_pos, e.g. the next pos logged when the previous page was parsed.
        if (base == null) {
            pos = "0";
        } else {
            pos = String.valueOf(base.getRequest_pos());
        }
        LogUtils2.d("FSDataLoader", "loader setting, pos = " + pos + ", mResGroupId = " + this.resGroupId);
        // vipType is 3 for a vip user and 1 otherwise, and num is fixed at 5 for every request.
        String vipType = UserManager.getInstance().isVip() ? "3" : "1";
        RequestParams.Builder builder = new RequestParams.Builder();
        builder.param("resgroupId", this.resGroupId);
        builder.param("num", "5");
        builder.header("Authorization", RegisterDataManager.getInstance().getAuthorization());
        builder.param("pos", pos);
        builder.param("vipType", vipType);
        builder.param("isLowConfigDevice", DeviceConfigLoader.getInstance().isLowConfigDevice() ? "true" : "false");
        builder.param("mode", String.valueOf(this.mode));
        return builder.build();
    }

    @Override
    protected String getCacheKey(RequestParams apiRequestParam) {
        // No URL gives an empty key; otherwise the position is appended so each page of the same
        // group caches separately, e.g. pos 0 gives the url followed by -0.
        if (apiRequestParam == null || TextUtils.isEmpty(apiRequestParam.getUrl())) {
            return "";
        }
        return apiRequestParam.getUrl() + "-" + apiRequestParam.getParams().get("pos");
    }

    @Override
    protected PageInfoModel parseResponse(HttpResponse response, RequestParams apiRequestParam) {
        try {
            String content = response.getContent();
            LogUtils2.d("FSDataLoader", "content = " + content);
            ResGroupData resGroupData = JSON.parseObject(content, ResGroupData.class);
            // A null parse result gives null; pingback data, when present, is copied onto the
            // model.
            if (resGroupData != null) {
                PageInfoModel pageInfoModel = PageInfoBuildTool.buildHomePageInfo(resGroupData, BuildConstants.SourceType.HOME);
                TransformUtil.transformPageInfoModel(pageInfoModel);
                if (pageInfoModel.getBase() != null) {
                    LogUtils2.d("FSDataLoader", "has next = " + pageInfoModel.getBase().getHasnext() + ", next pos = " + pageInfoModel.getBase().getRequest_pos());
                }
                if (resGroupData.pingback != null) {
                    pageInfoModel.setPingback(resGroupData.pingback);
                }
                return pageInfoModel;
            }
            return null;
        } catch (Exception e) {
            Log.d("FSDataLoader", "parse data exception", e);
            return null;
        }
    }
}
