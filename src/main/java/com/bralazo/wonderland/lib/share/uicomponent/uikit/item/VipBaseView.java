/*
 * Inflates a subclass layout inside itself and redraws from an EPGData item by choosing one of
 * several account-status displays. Every constructor ends in init, which calls the subclass hooks
 * getLayoutId and initView, so those hooks run before any subclass constructor body and can't use
 * fields set there. updateUI draws the background before the status hook runs. setView hands this
 * view to its presenter, and window attach and detach call into z.a().
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public abstract class VipBaseView extends BaseUikitView<b.b_2> implements b.a {

    /**
     * With attachToRoot true, inflate returns this view itself, not the layout's top element.
     */
    protected View mRootView;

    /**
     * Stays null until setView runs.
     */
    b.b_2 mPresenter;


    public VipBaseView(@NonNull Context context) {
        this(context, null);
    }

    public VipBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setRoundCornerRadius(RoundCornerViewConfig.CORNER_RADIUS);
        // Attaching to this view puts the layout's views directly under it.
        mRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    @Override
    public void updateUI(EPGData data) {
        // A null item leaves the view unchanged: neither the background nor the status display is
        // redrawn.
        if (data != null) {
            initBackGround(data);
            updateVipStatus();
        }
    }

    // 按登录状态与会员类型切换显示
    @Override
    public void updateVipStatus() {
        // Checks run in order and the first match wins, so a logged-in user whose A() equals "3"
        // gets the invalid display even when p() is "5".
        if (!com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.d.a().i()) {
            notLoginStatus();
        } else if (com.bralazo.wonderland.lib.framework.core.utils.l.a((CharSequence) "3",
                (CharSequence) com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.d.a().A())) {
            inValidVipStatus();
        } else if (com.bralazo.wonderland.lib.framework.core.utils.l.a(
                (CharSequence) com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.d.a().p(), (CharSequence) "5")) {
            goldVipStatus();
        } else if (com.bralazo.wonderland.lib.framework.core.utils.l.a(
                (CharSequence) com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.d.a().p(), (CharSequence) "54")) {
            diamondVipStatus();
        } else if (com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.d.a().g()) {
            childVipStatus();
        } else {
            notVipStatus();
        }

    }



    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initBackGround(EPGData data);

    protected abstract void notLoginStatus();

    protected abstract void inValidVipStatus();

    protected abstract void goldVipStatus();

    protected abstract void diamondVipStatus();

    protected abstract void childVipStatus();

    protected abstract void notVipStatus();

    @Override
    protected void setView(b.b_2 presenter) {
        // The presenter gets this view before the field is stored.
        presenter.a(this);
        mPresenter = presenter;
    }


    @Override
    protected void onAttachedToWindow() {
        com.bralazo.wonderland.lib.framework.core.utils.f.a("BaseItemView", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        z.a()
                .a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        com.bralazo.wonderland.lib.framework.core.utils.f.a("BaseItemView", "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        // Attach passes this view to a(), while detach calls b() with no argument.
        z.a().b();
    }
}
