/*
 * A focusable base view for a VIP status item that inflates its subclass layout into itself, then
 * hands control to initView. While the view is attached to a window, one shared listener is
 * subscribed to four named bus events, and each event re-runs updateVipStatus. updateVipStatus
 * calls exactly one of seven abstract status hooks, chosen from the login state and values held by
 * UserManager. updateUI lets the subclass paint its background from non-null EPGData before
 * refreshing the status.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.BaseUikitView;

public abstract class VipBaseView extends BaseUikitView<VipStatusPresenter> implements VipStatusView {

    /**
     * Stored only after bindData has run in setView, so it stays null until a presenter is set.
     */
    public VipStatusPresenter mPresenter;

    /**
     * The same instance is registered under all four event names, which lets unRegisterListener
     * remove it using the identical object.
     */
    private VipStatusListener mListener = new VipStatusListener();

    protected View mRootView;

    public VipBaseView(@NonNull Context context) {
        this(context, null);
    }

    public VipBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so overrides of getLayoutId and initView run before the
        // subclass's own field initializers and must not depend on them.
        initLayout();
    }

    @Override
    protected void setView(VipStatusPresenter presenter) {
        // The presenter is bound to this view first and only then remembered.
        presenter.bindData(this);
        mPresenter = presenter;
    }

    private void initLayout() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With a root given and attachToRoot true, inflate returns the root, so mRootView is this
        // view with the layout added as children.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initBackGround(EPGData data);

    @Override
    public void updateUI(EPGData data) {
        // Null data is ignored: neither the background nor the status is refreshed.
        if (data == null) {
            return;
        }
        initBackGround(data);
        updateVipStatus();
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils2.d("BaseItemView", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        // Subscriptions follow window attachment, so a detached view is not updated by bus events.
        registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils2.d("BaseItemView", "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        unRegisterListener();
    }

    /**
     * 监听
     */
    public void registerListener() {
        EventBusImpl.getDefault().registerForName("vip_success_event", mListener);
        EventBusImpl.getDefault().registerForName("vip_failed_event", mListener);
        EventBusImpl.getDefault().registerForName("login_failed_event", mListener);
        EventBusImpl.getDefault().registerForName("update_baby_info", mListener);


    }

    public void unRegisterListener() {
        EventBusImpl.getDefault().unregisterName("vip_success_event", mListener);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", mListener);
        EventBusImpl.getDefault().unregisterName("login_failed_event", mListener);
        EventBusImpl.getDefault().unregisterName("update_baby_info", mListener);
    }


    public abstract void inValidVipStatus();

    public abstract void notLoginStatus();

    public abstract void galaTvVipStatus();

    public abstract void childVipStatus();

    public abstract void diamondVipStatus();

    public abstract void goldVipStatus();

    public abstract void notVipStatus();

    /**
     * The checks run in a fixed order: not logged in wins, then the last-play tag "3", then the
     * session key values "5", "54" and "57", then the child VIP flag, and otherwise the not-VIP
     * hook.
     */
    public void updateVipStatus() {
        LogUtils2.d("BaseItemView", "updateVipStatus");
        if (!UserManager.getInstance().isLoggedIn()) {
            notLoginStatus();

        } else {
            if (StringUtils2.equals("3", UserManager.getInstance().getLastPlayTag())) {
                inValidVipStatus();
            } else if(StringUtils2.equals(UserManager.getInstance().getSessionKey(), "5")){
                goldVipStatus();
            } else if (StringUtils2.equals(UserManager.getInstance().getSessionKey(), "54")){
                diamondVipStatus();
            } else if(StringUtils2.equals(UserManager.getInstance().getSessionKey(), "57")){
                galaTvVipStatus();
            } else if(UserManager.getInstance().isChildVip()){
                childVipStatus();
            } else {
                notVipStatus();
            }
        }
    }


    /**
     * Events are delivered on the main thread, so the status hooks may touch views directly.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, executeInOneThread = true, sticky = true)
    private class VipStatusListener implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String event) {
            // The event string is not inspected; any of the four events triggers a full
            // re-evaluation.
            updateVipStatus();
        }
    }

}
