/*
 * Renders a VIP album card whose look depends on the account's VIP state in UserManager. A
 * LoginAwarePresenter reaches the view in onBind, which registers the view with it and resets the
 * card to a neutral placeholder; onShow then fills the VIP or non-VIP layout. Presenter pushes
 * arrive through updateUI: the EPGData overload only stores data for the next refresh, while the
 * boolean overload redraws only while the card is shown. onUnbind returns the card to the
 * placeholder and clears the shown flag.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VipAlbumView extends FrameLayout implements LoginStateView, IViewLifecycle<LoginAwarePresenter> {
    private View containerView;
    private GalaImageView bgImage;
    private TextView joinVipText;
    private RelativeLayout vipInfoArea;
    private ImageView headIcon;
    private TextView deadLineTip;
    private TextView vipTypeText;
    private ImageView vipIcon;
    private LoginAwarePresenter presenter;
    /**
     * Set between onShow and onHide or onUnbind; updateUI(boolean) redraws only while it is true,
     * so hidden cards skip the work.
     */
    private boolean isShown;
    /**
     * Last data pushed by the presenter; it is read only on the next refresh to fill the join
     * text, so storing it does not redraw.
     */
    private EPGData epgData;

    public VipAlbumView(@NonNull Context context) {
        this(context, null);
    }

    public VipAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        containerView = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_album_view,
            this, true);

        bgImage = (GalaImageView) containerView.findViewById(R.id.iv_vip_bg);
        joinVipText = (TextView) containerView.findViewById(R.id.tv_join_vip);
        vipInfoArea = (RelativeLayout) containerView.findViewById(R.id.rl_vip_info_area);
        headIcon = (ImageView) containerView.findViewById(R.id.head_icon);
        deadLineTip = (TextView) containerView.findViewById(R.id.vip_dead_line_tip);
        vipTypeText = (TextView) containerView.findViewById(R.id.vip_type);
        vipIcon = (ImageView) containerView.findViewById(R.id.vip_icon);
    }

    /**
     * Placeholder state used on bind and unbind: the default background, with both the info area
     * and the join text gone, so no account state shows before the next onShow.
     */
    private void hideVipViews() {
        bgImage.setImageResource(R.drawable.uk_titlein_img_dft_val);
        vipInfoArea.setVisibility(GONE);
        joinVipText.setVisibility(GONE);
    }

    /**
     * Picks one of two layouts from isVip: members see the info area with avatar and crown, others
     * see the join text, filled from the stored market value once data has arrived.
     * updateVipStatus runs in both branches, so the info area's texts are refreshed even while it
     * is hidden.
     */
    private void updateVipViews() {
        bgImage.setImageResource(UserManager.getInstance().isVip() ? R.drawable.vip_album_bg : R.drawable.non_vip_album_bg);

        if (UserManager.getInstance().isVip()) {
            joinVipText.setVisibility(GONE);
            vipInfoArea.setVisibility(VISIBLE);
            headIcon.setImageResource(R.drawable.epg_ic_avatar_vip);
            vipIcon.setImageResource(R.drawable.vip_crown_icon);
        } else {
            headIcon.setImageResource(R.drawable.epg_ic_avatar_normal);
            joinVipText.setVisibility(VISIBLE);
            if (epgData != null) {
                joinVipText.setText(epgData.kvPairs.market);
            }
            vipInfoArea.setVisibility(GONE);
        }
        updateVipStatus();
    }

    /**
     * Whole days from olddate to nowdate, truncated toward zero by long division: 36 hours gives
     * 129600000 / 86400000 = 1, and minus 36 hours gives -1. If either date is null the result is
     * 0.
     */
    public long getDiffDays(Date nowdate, Date olddate) {
        if (nowdate == null || olddate == null) {
            return 0;
        }
        long diff = nowdate.getTime() - olddate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        return days;
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d("VipView", "onAttachedToWindow: ");
        super.onAttachedToWindow();

        // presenter is set only in onBind and is used here without a null check, so the view must
        // be bound before it is attached.
        presenter.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d("VipView", "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        presenter.onDetachedFromWindow();
    }

    /**
     * Parses with the pattern yyyy-MM-dd hh:mm:ss. A non-empty string shorter than 16 characters,
     * such as a 10-character date, gets a midnight time appended first so that it matches. Empty
     * input or a parse failure returns null.
     */
    public Date stringToDate(String strDate) {
        if (!TextUtils.isEmpty(strDate) && strDate.length() < 16) {
            strDate += " 00:00:00";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if (!TextUtils.isEmpty(strDate)) {
            try {
                return dateFormat.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onBind(LoginAwarePresenter presenter) {
        LogUtils.d("VipView", "onBind: ");
        presenter.bindData(this);
        this.presenter = presenter;

        hideVipViews();
    }

    @Override
    public void onHide(LoginAwarePresenter presenter) {
        isShown = false;
    }

    @Override
    public void onShow(LoginAwarePresenter presenter) {
        isShown = true;
        updateVipViews();
    }

    @Override
    public void onUnbind(LoginAwarePresenter presenter) {
        hideVipViews();
        isShown = false;
    }

    @Override
    public void updateUI(EPGData epgData) {
        LogUtils.d("VipView", "updateUI: epgData: ", epgData);
        this.epgData = epgData;
    }

    /**
     * 更新会员状态
     */
    public void updateVipStatus() {
        LogUtils.d("VipView", "updateVipStatus");
        // The label follows the session key: "5" selects the gold text, "54" the diamond text, and
        // otherwise the child text if the account is a child VIP. If none of these match, the
        // previous label stays.
        if (StringUtils.isEqual(UserManager.getInstance().getSessionKey(), "5")) {
            vipTypeText.setText(R.string.string_gold_vip);
        } else if (StringUtils.isEqual(UserManager.getInstance().getSessionKey(), "54")) {
            vipTypeText.setText(R.string.string_diamond_vip);
        } else if (UserManager.getInstance().isChildVip()) {
            vipTypeText.setText(R.string.string_child_vip);
        }

        // The VIP code is normalized and parsed as the end time. If it cannot be parsed,
        // getDiffDays returns 0 and the countdown text below is used.
        Date endTime = stringToDate(CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode()));
        long days = getDiffDays(endTime, new Date());

        // More than 7 days left shows the end date. Seven or fewer, including 0 or a negative
        // count once expired, shows the day count instead.
        if (days > 7) {
            deadLineTip.setText(String.format(getContext().getString(R.string.string_vip_invalid_date), CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
        } else {
            deadLineTip.setText(String.format(getContext().getString(R.string.string_vip_invalid_date_last), days));
        }
    }

    @Override
    public void updateUI(boolean isVip) {
        LogUtils.d("VipView", "updateUI: isVip: ", isVip);
        // Changes that arrive while the card is hidden are not drawn; the next onShow redraws from
        // UserManager.
        if (isShown) {
            updateVipViews();
        }
    }
}
