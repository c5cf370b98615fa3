/*
 * Shows the first EPG entry of its model and handles two clicks. The join click sets page and
 * block on LoginRouter, then starts login with an extras map. The area click sends a plain click
 * pingback and a babel click pingback. It then opens a web page for a logged-out user, or the baby
 * detail route for a logged-in one.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.HashMap;
import java.util.List;

public class BabyInfoItem extends Item implements VipActionListener {

    /**
     * Returns the first source entry, or null when the model is missing or its source list is null
     * or empty, so callers must check for null.
     */
    private EPGData getFirstEpgData() {
        ItemInfoModel itemInfoModel = getModel();
        if (itemInfoModel == null) {
            return null;
        }

        List<EPGData> datas = itemInfoModel.getSourceItemData();
        if (datas != null && datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    @Override
    public void onJoinVipClick(View v) {
        // Page and block are set on LoginRouter before startLogin is called; the extras map
        // carries one fixed fc entry.
        LoginRouter.setPageConfig(mRpage, mBlock);
        HashMap<String, Object> extrainfo = new HashMap<>();
        extrainfo.put("fc", "973d3ec130cb5583");
        LoginRouter.startLogin(v.getContext(), extrainfo, true);

    }

    @Override
    public void onVipAreaClick(View v) {
        PingbackUtil.sendClickMsg(mRpage, mBlock, "qygkids_info");
        BabelPingback.sendClick(mRpage, mBlock, "qygkids_info");

        // A logged-out user gets a web page opened by type 0, with the babel query stored under
        // login_babel_s, and the early return keeps them off the detail route.
        if (!UserManager.getInstance().isLoggedIn()) {
            HashMap extras = new HashMap<>();
            extras.put("login_babel_s", BabelPingback.buildParamQuery(mRpage, mBlock, "qygkids_info"));
            JumpAction.openWebPageWithMapByType(getContext(), 0, extras, -1);
            return;
        }
        JumpAction.navigateTo(getContext(), "/mine/baby_detail");
    }

    @Override
    public void bindData(EpgDataSink itemPresenter) {
        EPGData data = getFirstEpgData();
        // With no first entry the presenter is never called, so nothing is pushed to the view.
        if (data == null) return;

        itemPresenter.updateUI(data);
    }

    @Override
    public int getType() {
        return 5011;
    }
}
