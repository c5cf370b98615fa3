/*
 * Fills a three-line membership panel (title, status line, action label) for the user's current
 * membership state, with VipBaseView deciding which status method to call. initView binds the
 * three text views from mRootView, so every status method depends on it having run first. The four
 * paid tiers share one pattern: a tier title, an expiry line built from UserManager's getVipCode
 * value passed through CalendarHelper.normalizeDate, and the rebook label. The lapsed state shows
 * a day count instead, and the logged-out and non-member states show fixed descriptions with login
 * or buy labels.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipBaseView;

/**
 * 会员状态区域
 *
 */
public class MinePageVipView extends VipBaseView {

    /**
     * These three views stay null until initView runs; each status method writes all three, so no
     * text from an earlier state is left behind.
     */
    private TextView titleView;
    private TextView statusView;
    private TextView joinVipView;

    public MinePageVipView(@NonNull Context context) {
        super(context);
    }

    public MinePageVipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MinePageVipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置条目背景，默认没有，如果需要额外设置则覆盖此方法
     */
    @Override
    protected void initBackGround(EPGData data) {

    }

    @Override
    public void childVipStatus() {
        titleView.setText(R.string.string_child_vip);
        // The normalized value is substituted into the string_vip_invalid_date resource with
        // String.format, so that resource must carry exactly the placeholder this single argument
        // fills; the same line is repeated for every paid tier.
        statusView.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void diamondVipStatus() {
        titleView.setText(R.string.string_diamond_vip);
        statusView.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void galaTvVipStatus() {
        titleView.setText(R.string.string_gala_vip);
        statusView.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mine_tab_vip_view;
    }

    @Override
    public void goldVipStatus() {
        titleView.setText(R.string.string_gold_vip);
        statusView.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void inValidVipStatus() {
        titleView.setText(R.string.string_vip_invalid);
        // The lapsed state formats the getVipInvalidDays count into string_vip_invalid_days
        // instead of a date; it reads the template through getResources rather than getContext,
        // which resolves the same resource.
        statusView.setText(String.format(getResources().getString(R.string.string_vip_invalid_days), UserManager.getInstance().getVipInvalidDays()));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    protected void initView() {
        // Clickable and focusable, including in touch mode, so the whole panel can take focus and
        // clicks as one item.
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        titleView = (TextView) mRootView.findViewById(R.id.vip_title);
        statusView = (TextView) mRootView.findViewById(R.id.vip_status);
        joinVipView = (TextView) mRootView.findViewById(R.id.tv_join_vip);
    }

    @Override
    public void notLoginStatus() {
        titleView.setText(R.string.string_not_login);
        statusView.setText(R.string.string_login_description);
        joinVipView.setText(R.string.string_login_confirm);
    }

    @Override
    public void notVipStatus() {
        titleView.setText(R.string.string_not_vip);
        statusView.setText(R.string.string_vip_description);
        joinVipView.setText(R.string.string_buy_vip_confirm);
    }
}
