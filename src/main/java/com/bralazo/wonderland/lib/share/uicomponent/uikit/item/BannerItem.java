/*
 * Drives a banner view from the user's VIP state and the model's first EPG entry, and refreshes
 * that view when VIP or login events arrive. bindData stores the view and pushes both values.
 * onAttachedToWindow subscribes one shared subscriber to three named events, and
 * onDetachedFromWindow removes it from the same three. Each event makes the subscriber re-read
 * isVip and pass it to the stored view. A click jumps to a fixed multiple-list resource, and
 * showing the item starts login with a fixed extras entry.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;

import java.util.HashMap;
import java.util.List;

public class BannerItem extends Item implements BannerPresenter {

    /**
     * Set in bindData and read by the subscriber; it stays null until the first bind, so events
     * before then are ignored.
     */
    VipStateView bannerView;
    /**
     * One instance is used for both register and unregister, so the same object must reach both
     * calls for the removal to match.
     */
    private BannerItemSubscriber subscriber = new BannerItemSubscriber();


    @Override
    public void onItemShown(View card) {
        HashMap<String, Object> extrainfo = new HashMap<>();
        extrainfo.put("fc", "973d3ec130cb5583");

        // Starts login each time the item is shown, passing false where the join click in the baby
        // info item passes true.
        LoginRouter.startLogin(card.getContext(), extrainfo, false);
    }

    @Override
    public void onBannerClicked(View v) {
        // Builds a stand-alone EPGData with a fixed resource id, qipuId -1 and the MULTIPLE_LIST
        // function type, instead of using the model's data.
        EPGData data = new EPGData();
        data.kvPairs = new EPGData.KvPairs();

        data.kvPairs.resourceId = "4805164912";
        data.qipuId = -1;
        data.kvPairs.functionType = BuildConstants.ItemFunctionType.MULTIPLE_LIST.getValue();

        JumpAction.jumpItem(data, v.getContext());
    }

    /**
     * The event payload string is ignored; only the current VIP flag from UserManager is sent to
     * the view.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN, executeInOneThread = true)
    private class BannerItemSubscriber implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String data) {
            if (bannerView != null) {
                bannerView.updateUI(UserManager.getInstance().isVip());
            }
        }
    }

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
    public void onAttachedToWindow() {
        // The subscriber is registered under three event names; each must be matched in
        // onDetachedFromWindow.
        EventBusImpl.getDefault().registerForName("vip_success_event", subscriber);
        EventBusImpl.getDefault().registerForName("vip_failed_event", subscriber);
        EventBusImpl.getDefault().registerForName("login_failed_event", subscriber);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the same three names so the subscriber stops updating the view once the item
        // leaves the window.
        EventBusImpl.getDefault().unregisterName("vip_success_event", subscriber);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", subscriber);
        EventBusImpl.getDefault().unregisterName("login_failed_event", subscriber);
    }

    protected void bindVipState(VipStateView itemPresenter) {
        // The VIP flag is pushed before the data entry; the entry can be null when the model has
        // no source items.
        itemPresenter.updateUI(UserManager.getInstance().isVip()); // first
        itemPresenter.updateUI(getFirstEpgData()); // second
    }

    @Override
    public void bindData(VipStateView itemPresenter) {
        // Stored before binding so later events update this same view.
        bannerView = itemPresenter;

        bindVipState(itemPresenter);
    }

    @Override
    public int getType() {
        return 5004;
    }
}
