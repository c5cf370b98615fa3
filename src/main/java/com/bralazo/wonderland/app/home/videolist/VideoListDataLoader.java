/*
 * Loads paged video-library lists as PageInfoModel for the base loader. createRequest builds each
 * request; its endpoint depends on libraryType and on the ChildHome mode read once in the
 * constructor, and it adds an age and language category filter. parseResponse decodes the body in
 * one of two formats. In the video-list path (mode 1) or the resource-group path, attachPageBase
 * stamps the next page index and has_next. The base loader feeds that Base back into the next
 * createRequest. No cache key is produced.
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
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.basic.model.http.VideoLibraryData;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.uikit.event.BaseDataLoader;
import com.bralazo.wonderland.lib.share.uikit.event.RequestParams;

public class VideoListDataLoader extends BaseDataLoader<PageInfoModel> {
	private String libraryType;
	private int mode = 0;

	public VideoListDataLoader(String libraryType) {
		super(PageInfoModel.class);
		this.libraryType = libraryType;

		// mode stays 0 when the ChildHome module is absent. It is read only here, so later mode
		// changes do not affect an existing loader.
		ChildHomeApi childHomeApi = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (childHomeApi != null) {
        	mode = childHomeApi.getMode();
        }
	}
	
	/**
	 * page_index holds the next page to request. Parsing page 2 stores 3, which createRequest then
	 * sends as pageNo. has_next is false only when the transformed model has no cards.
	 */
	private PageInfoModel attachPageBase(int pageNo, PageInfoModel pageModel) {
		TransformUtil.transformPageInfoModel(pageModel);
		
		Base base = new Base();
		base.setPage_index(pageNo + 1);
		if (CollectionUtils.isListEmpty(pageModel.getCards())) {
			base.setHas_next(false);
		} else {
			base.setHas_next(true);
		}
		
		pageModel.setBase(base);
		
		return pageModel;
	}

	@Override
	protected RequestParams createRequest(Base base) {
		String pageNo;
		// The first request has no Base and asks for page 1.
		if (base == null) {
			pageNo = "1";
		} else {
			pageNo = String.valueOf(base.getPage_index());
		}
		
		LogUtils2.debug("VideoListDataLoader", "loader setting, PageNo = " + pageNo);
		
		String birthday = BabyInfoDataManager.getInstance().getBirthday();

		// Ages are clamped to 1..12. With ModeManager mode 1 and age 5 the value is
		// "英语;must,5岁;must"; with no birthday and another mode it is "4-6岁;must".
		StringBuilder threeCategory = new StringBuilder();
		// This reads ModeManager's mode, which is separate from the ChildHome mode held in the
		// mode field.
		if (ModeManager.getInstance().getMode() == 1) {
			threeCategory.append("英语;must,");
		}
		if (TextUtils.isEmpty(birthday)) {
			threeCategory.append("4-6岁;must");
		} else {
			int age = AgeUtils.getAgeYears(birthday);
			if (age < 1) {
				threeCategory.append("1岁;must");
			} else if (age > 12) {
				threeCategory.append("12岁;must");
			} else {
				threeCategory.append(age).append("岁;must");
			}
		}

		LogUtils2.debug("VideoListDataLoader", "threeCategory = " + threeCategory);
		
		String path;
		if (StringUtils2.isEqual(libraryType, "vip")) {
			path = "api/vip_lib";
		} else {
			path = "api/feed_lib";
		}

		// Mode 1 overrides the library type and always uses the search endpoint.
		if (mode == 1) {
			path = "api/search/list";
		}

		RequestParams.Builder builder = new RequestParams.Builder();
		builder.url(ApiConfig.getBaseUrl() + path);
		builder.param("threeCategory", threeCategory.toString());
		// Page size and data type are fixed on every request.
		builder.param("pageSize", "50");
		builder.param("dataType", "1");
		builder.header("Authorization", RegisterDataManager.getInstance().getAuthorization());
		builder.param("pageNo", pageNo);
		return builder.build();
	}

	@Override
	protected PageInfoModel parseResponse(HttpResponse response, RequestParams request) {
		String content = response.getContent();
		String pageNo = request.getParams().get("pageNo");
		// A missing or non-numeric pageNo falls back to 1.
		int pageIndex = StringUtils2.parseInt(pageNo, 1);

		if (mode == 1) {
			int http = response.getHttpCode();
			LogUtils2.debug("VideoListDataLoader", "httpcode = " + http + ", content = " + content);
			// A no-content status or an empty body yields an empty model with has_next false. This
			// ends paging without returning null.
			if (request.getNoContentCode() == http || TextUtils.isEmpty(content)) {
				PageInfoModel pageInfoModel = new PageInfoModel();

				Base base = new Base();
				base.setPage_index(pageIndex + 1);
				base.setHas_next(false);

				pageInfoModel.setBase(base);

				return pageInfoModel;
			}

			VideoLibraryData videoLibraryData = JSON.parseObject(content, VideoLibraryData.class);
			// An empty data list returns null instead of a page.
			if (!CollectionUtils.isListEmpty(videoLibraryData.data)) {
				PageInfoModel pageInfoModel = PageInfoBuildTool.BuildVideoList(videoLibraryData.data, pageIndex);

				attachPageBase(pageIndex, pageInfoModel);

				return pageInfoModel;
			} else {
				return null;
			}
		} else {
			// In the resource-group path, any parse failure is logged and the method returns null.
			try {
				ResGroupData resGroupData = JSON.parseObject(content, ResGroupData.class);
				if (resGroupData != null) {
					PageInfoModel pageInfoModel = PageInfoBuildTool.buildHomePageInfo(resGroupData,
							BuildConstants.SourceType.HOME);
					// The pingback is copied only when the response carries one.
					if (resGroupData.pingback != null) {
						pageInfoModel.setPingback(resGroupData.pingback);
					}

					attachPageBase(pageIndex, pageInfoModel);

					return pageInfoModel;
				}
			} catch (Exception e) {
				Log.d("VideoListDataLoader", "parse data exception", e);
			}
		}

		return null;
	}

	/**
	 * Returning null means no cache key is supplied for any request.
	 */
	@Override
	protected String getCacheKey(RequestParams request) {
		return null;
	}

}
