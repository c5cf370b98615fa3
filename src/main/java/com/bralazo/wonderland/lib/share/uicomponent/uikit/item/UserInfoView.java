/*
 * Shows a card with two focusable areas: one for the baby's nickname and age, and one for the
 * account's membership state. Both are filled from the BabyInfoDataManager and UserManager
 * singletons, not from the EPGData passed to updateUI. The same refresh runs when one of four
 * named bus events arrives, and the view listens only while attached to a window. setView stores
 * the presenter and calls bindData on it, and onClick forwards every click to that presenter, so
 * clicks depend on setView having run first.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.fragment.AgeUtils;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class UserInfoView extends BaseUikitView<VipActionListener> implements EpgDataSink, View.OnClickListener {
    RelativeLayout vipLayout;
    LinearLayout babyInfoLayout;
    /**
     * Set only by setView, and read by onClick.
     */
    VipActionListener presenter;
    private View rootView;
    private TextView vipTitle;
    private TextView vipStatus;
    private TextView nameView;
    private TextView ageView;
    private TextView vipTitleCenter;
    private LinearLayout vipInfoLayout;

    /**
     * Every constructor chains to the three-argument one, so the layout is always inflated and its
     * listeners wired at construction.
     */
    public UserInfoView(@NonNull Context context) {
        this(context, null);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onUnbind(VipActionListener presenter) {

    }

    @Override
    protected void setView(VipActionListener presenter) {
        this.presenter = presenter;
        presenter.bindData(this);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        // Turning off clipping lets the 1.08 focus scale of the inner areas draw past this view's
        // bounds.
        setClipChildren(false);
        setClickable(true);
        setFocusable(true);
        // This view takes focus itself only when none of its descendants can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusableInTouchMode(true);

        // With attachToRoot set to true, inflate returns the parent, so rootView is this view with
        // the layout added as children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_info, this, true);
        babyInfoLayout = rootView.findViewById(R.id.rl_baby_info);
        nameView = rootView.findViewById(R.id.tv_name_info);
        ageView = rootView.findViewById(R.id.tv_age_info);

        babyInfoLayout.setOnClickListener(this);

        // When a CardFocusHelper exists for the context, the start and end scales are stored as
        // tags (1.0 to 1.08 on gain, reversed on loss) before triggering it. The scale animation
        // runs in every case, taking 300 ms on gain and 200 ms on loss.
        babyInfoLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (CardFocusHelper.get(rootView.getContext()) != null) {
                    if (hasFocus) {
                        v.setTag(R.id.focus_start_scale, 1.0f);
                        v.setTag(R.id.focus_end_scale, 1.08f);
                    } else {
                        v.setTag(R.id.focus_start_scale, 1.08f);
                        v.setTag(R.id.focus_end_scale, 1.0f);
                    }
                    CardFocusHelper.triggerFoucs(v, hasFocus);
                }
                ViewAnimations.scaleAnimateWithCallback(v, hasFocus, 1.08f, hasFocus ? 300 : 200, false, null);
            }
        });

        vipLayout = rootView.findViewById(R.id.rl_vip_info);
        vipLayout.setOnClickListener(this);
        // This listener is the same as the one on the baby area, applied to the membership area.
        vipLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (CardFocusHelper.get(rootView.getContext()) != null) {
                    if (hasFocus) {
                        v.setTag(R.id.focus_start_scale, 1.0f);
                        v.setTag(R.id.focus_end_scale, 1.08f);
                    } else {
                        v.setTag(R.id.focus_start_scale, 1.08f);
                        v.setTag(R.id.focus_end_scale, 1.0f);
                    }
                    CardFocusHelper.triggerFoucs(v, hasFocus);
                }
                ViewAnimations.scaleAnimateWithCallback(v, hasFocus, 1.08f, hasFocus ? 300 : 200, false, null);
            }
        });

        vipTitle = rootView.findViewById(R.id.vip_title);
        vipStatus = rootView.findViewById(R.id.vip_status);
        vipTitleCenter = rootView.findViewById(R.id.vip_title_center);
        vipInfoLayout = rootView.findViewById(R.id.vip_info);

        View focusParent = rootView.findViewById(R.id.rl_user_info_item);
        focusParent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Whenever the wrapper layout loses focus, both inner areas are made focusable
                // again.
                if (!hasFocus) {
                    babyInfoLayout.setFocusable(true);
                    vipLayout.setFocusable(true);
                }
            }
        });
    }

    @Override
    public void onHide(VipActionListener presenter) {

    }

    @Override
    public void onShow(VipActionListener presenter) {

    }

    /**
     * The data argument is ignored; both sections are refreshed from the singletons.
     */
    @Override
    public void updateUI(EPGData data) {
        updateVipStatus();
        updateBabyInfo();
    }

    /**
     * An empty nickname shows a prompt string and hides the age. A nickname longer than five
     * characters is cut to five plus "..", so "Wonderland" becomes "Wonde..". An empty age leaves
     * the age view's visibility as it was.
     */
    private void updateBabyInfo() {
        String nickName = BabyInfoDataManager.getInstance().getNickName();
        String age = AgeUtils.formatAge(BabyInfoDataManager.getInstance().getBirthday());

        if (StringUtils2.isEmpty(nickName)) {
            nameView.setText(getContext().getString(R.string.string_perfect_baby_info));
            ageView.setVisibility(View.GONE);
        }else{
            String name = nickName;
            if (nickName.length() > 5) {
                name = nickName.substring(0, 5)+"..";
            }
            nameView.setText(name);
            if (!StringUtils2.isEmpty(age)) {
                ageView.setText(age);
                ageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 未登录状态
     */
    public void notLoginStatus() {
        // The centred title replaces the detail block, and notVipStatus produces the same layout.
        vipInfoLayout.setVisibility(View.GONE);
        vipTitleCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 享受vip权益（未开通vip）
     */
    public void notVipStatus() {
        vipInfoLayout.setVisibility(View.GONE);
        vipTitleCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 黄金vip状态
     */
    public void goldVipStatus() {
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipTitleCenter.setVisibility(View.GONE);
        vipTitle.setText(R.string.string_gold_vip);
        // The string_vip_invalid_date format is filled with CalendarHelper.normalizeDate applied
        // to UserManager's vip code. The gold, diamond, child and gala states all use this same
        // text and differ only in the title.
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
    }

    /**
     * 钻石vip状态
     */
    public void diamondVipStatus() {
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipTitleCenter.setVisibility(View.GONE);
        vipTitle.setText(R.string.string_diamond_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
    }

    /**
     * 会员过期
     */
    public void inValidVipStatus() {
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipTitleCenter.setVisibility(View.GONE);
        vipTitle.setText(R.string.string_vip_invalid);
        // Unlike the other member states, this one shows a fixed string and no formatted value.
        vipStatus.setText(R.string.string_rebook_vip_confirm);
    }

    /**
     * 儿童会员
     */
    public void childVipStatus() {
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipTitleCenter.setVisibility(View.GONE);
        vipTitle.setText(R.string.string_child_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
    }

    public void galaTvVipStatus() {
        vipInfoLayout.setVisibility(View.VISIBLE);
        vipTitleCenter.setVisibility(View.GONE);
        vipTitle.setText(R.string.string_gala_vip);
        vipStatus.setText(String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode())));
    }

    @Override
    public void onClick(View v) {
        // The baby area calls onVipAreaClick; any other clicked view, including the membership
        // area, calls onJoinVipClick.
        if (v.getId() == R.id.rl_baby_info) {
            presenter.onVipAreaClick(v);
        } else {
            presenter.onJoinVipClick(v);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils2.d("BaseItemView", "onAttachedToWindow: ");
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the subscriber only updates this
        // view while it is in a window.
        registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils2.d("BaseItemView", "onDetachedFromWindow: ");
        super.onDetachedFromWindow();
        unRegisterListener();
    }

    public void registerListener() {
        // One subscriber handles all four event names, and every event triggers the same full
        // refresh whatever its payload.
        EventBusImpl.getDefault().registerForName("vip_success_event", busSubscriber);
        EventBusImpl.getDefault().registerForName("vip_failed_event", busSubscriber);
        EventBusImpl.getDefault().registerForName("login_failed_event", busSubscriber);
        EventBusImpl.getDefault().registerForName("update_baby_info", busSubscriber);
    }

    public void unRegisterListener() {
        EventBusImpl.getDefault().unregisterName("vip_success_event", busSubscriber);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", busSubscriber);
        EventBusImpl.getDefault().unregisterName("login_failed_event", busSubscriber);
        EventBusImpl.getDefault().unregisterName("update_baby_info", busSubscriber);
    }

    public void updateVipStatus() {
        LogUtils2.d("BaseItemView", "updateVipStatus");
        // The first matching branch wins, in this order: logged out, then last play tag "3", then
        // session key "5", "54" or "57", then the child flag, otherwise the not-member state. For
        // example, a logged-in user with tag "3" and session key "54" gets the expired state, not
        // the diamond one.
        if (!UserManager.getInstance().isLoggedIn()) {
            notLoginStatus();
        } else if (StringUtils2.equals("3", UserManager.getInstance().getLastPlayTag())) {
            inValidVipStatus();
        } else if (StringUtils2.equals(UserManager.getInstance().getSessionKey(), "5")) {
            goldVipStatus();
        } else if (StringUtils2.equals(UserManager.getInstance().getSessionKey(), "54")) {
            diamondVipStatus();
        } else if (StringUtils2.equals(UserManager.getInstance().getSessionKey(), "57")) {
            galaTvVipStatus();
        } else if (UserManager.getInstance().isChildVip()) {
            childVipStatus();
        } else {
            notVipStatus();
        }
    }

    /**
     * The annotation asks for delivery on the main thread, which the view updates in onEvent
     * require.
     */
    @SubscribeOnType(executeInOneThread = true, sticky = true, threadMode = ThreadMode.MAIN)
    private class VipEventSubscriber implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            updateVipStatus();
            updateBabyInfo();
        }
    }

    /**
     * A single instance is kept so that unRegisterListener removes the same object that
     * registerListener added.
     */
    private VipEventSubscriber busSubscriber = new VipEventSubscriber();
}
