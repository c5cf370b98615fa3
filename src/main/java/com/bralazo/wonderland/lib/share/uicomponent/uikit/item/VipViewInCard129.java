/*
 * Fills a home-page VIP card whose layout and status callbacks come from VipBaseView. The gold,
 * diamond and child VIP callbacks switch to the video layout. The not-logged-in, not-VIP, expired
 * and galaTvVipStatus callbacks show the info layout with a title, a status line and an action
 * label. setVipInfoVisible also sets the model's from value, so the state chosen here feeds the
 * presenter's model. initBackGround loads the card image and title and installs the focus
 * animation on the root view.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.image.ImageLoader;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.fragment.ImageOptionsProvider;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.vipstatus.VipBaseView;

public class VipViewInCard129 extends VipBaseView {
    private TextView vipTitle;
    private TextView vipStatus;
    private TextView actionText;
    private RelativeLayout vipVideoLayout;
    private TextView title;
    private ImageView vipPic;
    private RelativeLayout background;
    private RelativeLayout vipInfoLayout;

    public VipViewInCard129(@NonNull Context context) {
        super(context);
    }

    public VipViewInCard129(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipViewInCard129(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Members see the video layout and the model's from value is cleared; others see the info
     * layout and from is set to the home-page VIP card marker. Both branches leave the model alone
     * when the presenter or its model is null.
     */
    private void setVipInfoVisible(boolean isVip) {
        if (isVip) {
            vipVideoLayout.setVisibility(VISIBLE);
            vipInfoLayout.setVisibility(GONE);
            if (mPresenter != null && mPresenter.getModel() != null) {
                mPresenter.getModel().setFrom(null);
            }
        } else {
            vipVideoLayout.setVisibility(GONE);
            vipInfoLayout.setVisibility(VISIBLE);
            if (mPresenter != null && mPresenter.getModel() != null) {
                mPresenter.getModel().setFrom("home_page_vip_card");
            }
        }
    }

    @Override
    public void childVipStatus() {
        // The child, diamond and gold callbacks only switch layouts; they set no texts.
        setVipInfoVisible(true);
    }

    @Override
    public void diamondVipStatus() {
        setVipInfoVisible(true);
    }

    @Override
    public void galaTvVipStatus() {
        setVipInfoVisible(false);
        vipTitle.setText(R.string.string_gala_vip);
        // The status shows the normalized VIP code as the end date inside the invalid-date string.
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_vip_card_one_four;
    }

    @Override
    public void goldVipStatus() {
        setVipInfoVisible(true);
    }

    @Override
    public void inValidVipStatus() {
        setVipInfoVisible(false);
        vipTitle.setText(R.string.string_vip_invalid);
        // The status shows the day count from getVipInvalidDays inside the invalid-days string.
        vipStatus.setText(String.format(getResources().getString(R.string.string_vip_invalid_days), UserManager.getInstance().getVipInvalidDays()));
        actionText.setText(R.string.string_rebook_vip_confirm);
    }

    @Override
    protected void initBackGround(EPGData epgData) {
        // The image URL is resolved from resource data for the big-four-small card type on the
        // home page.
        String url = BuildUtil.getResImage(epgData, BuildUtil.getMediaType(epgData), BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue(), BuildConstants.PageType.HOME, BuildConstants.DataInterfaceType.RESOURCE);
        // Sets the corner flags on the title-out options, the first two true and the last two
        // false, before the load call.
        ImageOptionsProvider.getTitleOutOptions().setCornerFlags(true, true, false, false);
        ImageLoader.getInstance().loadImage(background, url, ImageOptionsProvider.getTitleOutOptions());

        String title = BuildUtil.getResTitle(epgData, BuildUtil.getMediaType(epgData), BuildConstants.DataInterfaceType.RESOURCE);
        this.title.setText(title);

        // The VIP badge shows only when the data's vipInfo counts as VIP media; epgData must be
        // non-null here because its field is read directly.
        vipPic.setVisibility(BuildUtil.isVipMedia(epgData.vipInfo) ? View.VISIBLE : View.GONE);
        mRootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The scale tags and the animation run only when a CardFocusHelper exists for the
                // context. On focus the tags go from 1 to 1.08 and on loss from 1.08 to 1, with a
                // duration argument of 300 going in and 200 going out.
                if (CardFocusHelper.get(mRootView.getContext()) != null) {
                    if (hasFocus) {
                        v.setTag(R.id.focus_start_scale, Float.valueOf(1f));
                        v.setTag(R.id.focus_end_scale, Float.valueOf(1.08f));
                    } else {
                        v.setTag(R.id.focus_start_scale, Float.valueOf(1.08f));
                        v.setTag(R.id.focus_end_scale, Float.valueOf(1f));
                    }
                    CardFocusHelper.triggerFoucs(v, hasFocus);
                    ViewAnimations.scaleAnimateWithCallback(v, hasFocus, 1.08f, hasFocus ? 300 : 200, false, null);
                }

                // The title colour and background switch on every focus change, whether or not the
                // helper exists.
                if (hasFocus) {
                    VipViewInCard129.this.title.setTextColor(ResourceHelper.getColor(R.color.uk_titleout_title_fs_ft_cor));
                    VipViewInCard129.this.title.setBackgroundResource(R.drawable.uk_titleout_titlebg_fs_val);
                } else {
                    VipViewInCard129.this.title.setTextColor(ResourceHelper.getColor(R.color.uk_titleout_title_ft_cor));
                    VipViewInCard129.this.title.setBackgroundResource(R.drawable.uk_titleout_titlebg_fs_val_gray);
                }
            }
        });

    }

    @Override
    protected void initView() {
        // Looks up views in mRootView, so it must already hold the layout from getLayoutId.
        vipTitle = (TextView) mRootView.findViewById(R.id.vip_title);
        vipStatus = (TextView) mRootView.findViewById(R.id.vip_status);
        actionText = (TextView) mRootView.findViewById(R.id.tv_join_vip);
        vipVideoLayout = (RelativeLayout) mRootView.findViewById(R.id.vip_video_layout);
        title = (TextView) mRootView.findViewById(R.id.tv_title);
        vipPic = (ImageView) mRootView.findViewById(R.id.tv_vip_pic);
        background = (RelativeLayout) mRootView.findViewById(R.id.tv_background);
        vipInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.vip_info_layout);
    }

    @Override
    public void notLoginStatus() {
        setVipInfoVisible(false);
        vipTitle.setText(R.string.string_not_login);
        vipStatus.setText(R.string.string_login_description);
        actionText.setText(R.string.string_login_confirm);
    }

    @Override
    public void notVipStatus() {
        setVipInfoVisible(false);
        vipTitle.setText(R.string.string_not_vip);
        vipStatus.setText(R.string.string_vip_description);
        actionText.setText(R.string.string_buy_vip_confirm);
    }
}
