/*
 * Fills the VIP page's first-row card through VipBaseView's status callbacks, each of which sets a
 * title, a status line and an action label. The gold, diamond, child and galaTv callbacks share
 * one pattern: a title for the type, the normalized VIP code as the end date in the status, and a
 * renew action. The not-logged-in, not-VIP and expired callbacks show their own title and action,
 * and the expired one adds the day count from getVipInvalidDays. No background is drawn.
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

public class VipViewInVipPage extends VipBaseView {
    private TextView vipTitle;
    private TextView vipStatus;
    private TextView actionText;

    public VipViewInVipPage(@NonNull Context context) {
        super(context);
    }

    public VipViewInVipPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipViewInVipPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initBackGround(EPGData epgData) {

    }

    @Override
    protected void initView() {
        // Only three views are looked up; mRootView must already hold the getLayoutId layout.
        vipTitle = (TextView) mRootView.findViewById(R.id.vip_title);
        vipStatus = (TextView) mRootView.findViewById(R.id.vip_status);
        actionText = (TextView) mRootView.findViewById(R.id.tv_join_vip);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_vip_first_row_view;
    }

    @Override
    public void notVipStatus() {
        vipTitle.setText(R.string.string_not_vip);
        vipStatus.setText(R.string.string_vip_description);
        actionText.setText(R.string.string_buy_vip_confirm);
    }

    @Override
    public void diamondVipStatus() {
        vipTitle.setText(R.string.string_diamond_vip);
        // The VIP code is read on each call, so the status reflects UserManager's value at the
        // time the callback runs.
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void goldVipStatus() {
        vipTitle.setText(R.string.string_gold_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void childVipStatus() {
        vipTitle.setText(R.string.string_child_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void galaTvVipStatus() {
        vipTitle.setText(R.string.string_gala_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    public void notLoginStatus() {
        vipTitle.setText(R.string.string_not_login);
        vipStatus.setText(R.string.string_login_description);
        actionText.setText(R.string.string_login_confirm);
    }

    @Override
    public void inValidVipStatus() {
        vipTitle.setText(R.string.string_vip_invalid);
        // The day count comes directly from UserManager and is formatted into the invalid-days
        // string.
        vipStatus.setText(String.format(getResources().getString(R.string.string_vip_invalid_days), UserManager.getInstance().getVipInvalidDays()));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }
}
