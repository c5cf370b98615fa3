/*
 * Builds a single paged grid page from the intent's "epgdata" extra. By default it has a title and
 * padding. When the function type is IP_LIST, a fixed-title, unpaged layout with different
 * paddings is used, and page-view pingbacks are sent. The function type is kept so that back
 * presses in IP_LIST mode can return the grid to page state 0 instead of leaving.
 */
package com.bralazo.wonderland.app.epg.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import base.android.app.core.utils.IntentUtils;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.j.DefaultItemClickListener;
import com.bralazo.wonderland.app.epg.common.model.EPGData2ResDataModel;
import com.bralazo.wonderland.app.epg.common.view.GridFragment;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParameters;
import com.bralazo.wonderland.app.epg.common.view.GridFragmentParametersFactory;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

/**
 * @desc 单列多数据页面
 */
@Route(path = "/common/single_list")
public class SingleListActivity extends QBaseActivity {
    /**
     * Saved in onCreate from the intent data; onBackPressed compares it with IP_LIST.
     */
    private String functionType;
    @ParamsType(Object = "epgdata")
    private EPGData loadEpgData() {
        return IntentUtils.getExtra(getIntent(), "epgdata", EPGData.class);
    }

    /**
     * In IP_LIST mode, back calls setPageState(0, true) while isErrorHidden is false and the item
     * count is not 1. In every other case the activity handles back normally.
     */
    @Override
    public void onBackPressed() {
        GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag("grid");
        if (gridFragment != null && !gridFragment.isErrorHidden() &&
                gridFragment.getItemCount() != 1 && BuildConstants.ItemFunctionType.IP_LIST.getValue().equals(functionType))
            gridFragment.setPageState(0, true);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.info("SingleListActivity", "onCreate:");
        setContentView(R.layout.epg_common_single_list_activity);
        EPGData epgData = loadEpgData();
        // Default parameters; the IP_LIST branch below replaces this object, so none of these
        // settings carry over to it.
        GridFragmentParameters parameters = GridFragmentParametersFactory.createParameters(0);
        parameters.setPadding(ResourceHelper.getDimenPixelSize(R.dimen.dimen_60dp));
        parameters.hasPaging = true;
        parameters.hasTitle = true;
        parameters.paddingTop = 0;
        // Read before the branch, because both the layout choice and onBackPressed depend on it.
        functionType = BuildUtil.getFunctionType(epgData);

        if (BuildConstants.ItemFunctionType.IP_LIST.getValue().equals(functionType)) {
            parameters = GridFragmentParametersFactory.createParameters(4);
            parameters.pageType = BuildConstants.PageType.IP_LIST;
            parameters.paddingTop = 40;
            parameters.paddingLeft = 40;
            parameters.paddingBottom = 40;
            parameters.hasPaging = false;
            parameters.hasTitle = true;
            parameters.fixedTitle = ResourceHelper.getString(R.string.epg_cartoon_star);
            // Value passed unchanged to the grid.
            parameters.focusViewType = 3;
            // Both pingback channels record the same page name.
            PingbackUtil.sendRpageMsg("qygkids_cartoonall");//for cartoon
            BabelPingback.sendRpageByName("qygkids_cartoonall");
        }
        // All four directions are forbidden, so focus cannot leave the grid by arrow keys.
        parameters.focusForbidden = View.FOCUS_LEFT | View.FOCUS_UP | View.FOCUS_RIGHT | View.FOCUS_DOWN;
        // COLLECTION media uses the COLLECTION data interface; everything else uses RESOURCE, as
        // in CategoryActivity.
        parameters.dataInterfaceType = BuildUtil.getMediaType(epgData) == BuildConstants.MediaType.COLLECTION
                ? BuildConstants.DataInterfaceType.COLLECTION
                : BuildConstants.DataInterfaceType.RESOURCE;
        parameters.supportedMediaTypes = new BuildConstants.MediaType[]{BuildConstants.MediaType.EPISODE, BuildConstants.MediaType.ALBUM};
        parameters.itemClickAction = new DefaultItemClickListener("thematic_page");

        // Reuses a grid the system restored under the tag "grid", reconfiguring it instead of
        // adding a second one.
        GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentByTag("grid");
        if (gridFragment == null) {
            gridFragment = GridFragment.newInstance(new EPGData2ResDataModel(), epgData, parameters);
            getSupportFragmentManager().beginTransaction().add(R.id.epg_common_single_list_container, gridFragment, "grid").commit();
        } else {
            gridFragment.setDataSource(new EPGData2ResDataModel());
            gridFragment.setRequestBean(epgData);
            gridFragment.setParameters(parameters);
        }
    }
}
