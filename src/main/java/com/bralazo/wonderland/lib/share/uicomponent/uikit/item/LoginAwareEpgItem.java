package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;

import java.util.List;

/**
 * Keeps a LoginStateView in step with the user's VIP state and the model's first EPG entry.
 * bindData stores the view, then pushes the VIP flag and after it the entry. While the item is
 * attached to a window, one shared subscriber listens to three named VIP and login events. Each
 * event re-reads isVip from UserManager and sends it to the stored view.
 */
public class LoginAwareEpgItem extends Item implements LoginAwarePresenter {
    /**
     * Null until bindData runs; the subscriber skips updates while it is null.
     */
    LoginStateView loginView;
    private LoginAwareEpgItemSubscriber subscriber = new LoginAwareEpgItemSubscriber();

    /**
     * Ignores the event payload and pushes only the current VIP flag to the stored view.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN, executeInOneThread = true)
    private class LoginAwareEpgItemSubscriber implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String data) {
            if (loginView != null) {
                loginView.updateUI(UserManager.getInstance().isVip());
            }
        }
    }

    /**
     * Gives the first source entry, or null for a missing model or a null or empty list.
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
    public void onAttachedToWindow() {
        // Registers one subscriber instance under three names; onDetachedFromWindow must
        // unregister those same names with that same instance.
        EventBusImpl.getDefault().registerForName("vip_success_event", subscriber);
        EventBusImpl.getDefault().registerForName("vip_failed_event", subscriber);
        EventBusImpl.getDefault().registerForName("login_failed_event", subscriber);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusImpl.getDefault().unregisterName("vip_success_event", subscriber);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", subscriber);
        EventBusImpl.getDefault().unregisterName("login_failed_event", subscriber);
    }

    protected void bindLoginState(LoginStateView itemPresenter) {
        // Sends the VIP flag first, then the first entry, which may be null because it is not
        // checked here.
        itemPresenter.updateUI(UserManager.getInstance().isVip()); // first
        itemPresenter.updateUI(getFirstEpgData()); // second
    }

    @Override
    public void bindData(LoginStateView itemPresenter) {

        loginView = itemPresenter;

        bindLoginState(itemPresenter);
    }

    @Override
    public int getType() {
        return 6008;
    }
}
