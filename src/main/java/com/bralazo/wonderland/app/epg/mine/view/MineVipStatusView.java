/*
 * Shows the signed-in user's VIP state as a focusable card with a title, a status line and an
 * action label, or a one-key-login view in its place. The constructors read a corner radius and
 * stroke width from styled attributes and build two rounded backgrounds: a plain one and a focused
 * one with a white border. They also send the card's block pingbacks. init() must run once the
 * child views exist, because every status method writes to the views it binds. A bus listener
 * re-runs updateVipStatus() on four named events until unRegisterListener() removes it.
 */
package com.bralazo.wonderland.app.epg.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.LoginRouter;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.HashMap;

/**
 * Mine page Vip card view.
 */

public class MineVipStatusView extends RelativeLayout {
    private TextView titleView;
    private TextView statusView;
    private TextView joinVipView;
    private TextView oneKeyLoginView;
    private LinearLayout vipInfoLayout;
    private float borderRadius;
    private int strokeWidth;
    private GradientDrawable normalBackground;
    private GradientDrawable focusBackground;
    private Context context;
    /**
     * One instance is created per view and passed to both registerForName and unregisterName, so
     * unregistering targets the same subscriber that was registered.
     */
    private VipStatusListener listener = new VipStatusListener();

    public MineVipStatusView(Context context) {
        super(context);
        // With null attrs, the fallbacks in applyAttributes are used: radius 0 and a scaled stroke
        // of 6.
        applyAttributes(context, null);
    }

    public MineVipStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MineVipStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Childvip.
     */
    public void childVipStatus() {
        // Needs init() to have run first, since titleView, statusView and joinVipView are only
        // bound there.
        toggleLoginLayout(false);
        titleView.setText(R.string.string_child_vip);
        // The resource string is a format pattern that takes the date CalendarHelper derives from
        // getVipCode(). The same build is repeated in the diamond, gala and gold states.
        String date = String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode()));
        statusView.setText(date);
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    /**
     * Diamondvip.
     */
    public void diamondVipStatus() {
        toggleLoginLayout(false);
        titleView.setText(R.string.string_diamond_vip);
        String date = String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode()));
        statusView.setText(date);
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    /**
     * G_vip.
     */
    public void galaTvVipStatus() {
        toggleLoginLayout(false);
        // This state reads its strings from the shared library's R, while the other states use
        // this module's R.
        titleView.setText(com.bralazo.wonderland.lib.share.R.string.string_gala_vip);
        String date = String.format(getContext().getString(com.bralazo.wonderland.lib.share.R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode()));
        statusView.setText(date);
        joinVipView.setText(com.bralazo.wonderland.lib.share.R.string.string_rebook_vip_confirm);
    }

    /**
     * Goldvip.
     */
    public void goldVipStatus() {
        toggleLoginLayout(false);
        titleView.setText(R.string.string_gold_vip);
        String date = String.format(getContext().getString(R.string.string_vip_invalid_date),
                CalendarHelper.normalizeDate(UserManager.getInstance().getVipCode()));
        statusView.setText(date);
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    /**
     * Invalidvip.
     */
    public void inValidVipStatus() {
        toggleLoginLayout(false);
        titleView.setText(R.string.string_vip_invalid);
        // The invalid-days pattern receives the count from UserManager, not a date.
        statusView.setText(String.format(getResources().getString(R.string.string_vip_invalid_days),
                UserManager.getInstance().getVipInvalidDays()));
        joinVipView.setText(R.string.string_rebook_vip_confirm);
    }

    /**
     * Binds the child views and sets up focus and click handling.
     */
    public void init() {
        // The card must be focusable in both touch and D-pad modes, because its background swap
        // and pulse come only from focus changes.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        titleView = findViewById(R.id.vip_title);
        statusView = findViewById(R.id.vip_status);
        joinVipView = findViewById(R.id.tv_join_vip);
        oneKeyLoginView = findViewById(R.id.one_key_login);
        vipInfoLayout = findViewById(R.id.mine_vip_info_layout);
        // The card starts with the borderless background until it gains focus.
        setBackgroundDrawable(normalBackground);
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On focus, the background becomes the one with the white stroke. Both
                    // backgrounds share the same corner radius, so only the border changes.
                    setBackgroundDrawable(focusBackground);
                } else {
                    setBackgroundDrawable(normalBackground);
                }
                ViewAnimations.pulse(view, hasFocus);
            }
        });
        // Every click starts the login route under the parent-center page config, whatever state
        // the card currently shows. It uses the context stored by applyAttributes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("fc", "9aed466ef2ca2972");
                LoginRouter.setPageConfig(PingbackUtil.PAGE_TYPE.PARENT_CENTER.getValue(),
                        "qygkids_vipcard");
                LoginRouter.startLogin(context, params, true);
            }
        });
        // Each call to init() registers the four event names again, so init() should be paired
        // with unRegist() when the view goes away.
        registerListener();

        // Requesting focus on setup makes the focus listener apply the focused background at once.
        if (!this.hasFocus()) {
            this.requestFocus();
        }
    }

    /**
     * Not login.
     */
    public void notLoginStatus() {
        // In legacy mode the text block is hidden and only the one-key login view is shown.
        // Otherwise the not-logged-in text is used.
        if (UserManager.getInstance().isLegacyMode()) {
            toggleLoginLayout(true);
        } else {
            toggleLoginLayout(false);
            titleView.setText(R.string.string_not_login);
            statusView.setText(R.string.string_login_description);
            joinVipView.setText(R.string.string_login_confirm);
        }
    }

    /**
     * Not vip.
     */
    public void notVipStatus() {
        toggleLoginLayout(false);
        titleView.setText(R.string.string_not_vip);
        statusView.setText(R.string.string_vip_description);
        joinVipView.setText(R.string.string_buy_vip_confirm);
    }

    /**
     * Register listener.
     */
    public void registerListener() {
        // Any one of these four events triggers a full refresh through VipStatusListener, whatever
        // its string payload.
        EventBusImpl.getDefault().registerForName("vip_success_event", listener);
        EventBusImpl.getDefault().registerForName("vip_failed_event", listener);
        EventBusImpl.getDefault().registerForName("login_failed_event", listener);
        EventBusImpl.getDefault().registerForName("update_baby_info", listener);
    }

    /**
     * Un regist.
     */
    public void unRegist() {
        unRegisterListener();
    }

    /**
     * Un register listener.
     */
    public void unRegisterListener() {
        EventBusImpl.getDefault().unregisterName("vip_success_event", listener);
        EventBusImpl.getDefault().unregisterName("vip_failed_event", listener);
        EventBusImpl.getDefault().unregisterName("login_failed_event", listener);
        EventBusImpl.getDefault().unregisterName("update_baby_info", listener);
    }

    /**
     * Update vip status.
     */
    public void updateVipStatus() {
        // The checks run in this order: not logged in, then a last-play tag of "3" (invalid), then
        // the session key "5", "54" or "57" (gold, diamond, gala), then isChildVip(), and
        // otherwise not VIP. For example, a logged-in user with tag "1" and key "54" gets
        // diamondVipStatus(). A user with tag "3" gets the invalid state whatever the key.
        if (!UserManager.getInstance().isLoggedIn()) {
            //no login
            notLoginStatus();
        } else {
            // check it's an invalid vip
            if (StringUtils2.isEqual("3", UserManager.getInstance().getLastPlayTag())) {
                inValidVipStatus();
            } else {
                if (StringUtils2.isEqual(UserManager.getInstance().getSessionKey(), "5")) {
                    goldVipStatus();
                } else if (StringUtils2.isEqual(UserManager.getInstance().getSessionKey(), "54")) {
                    diamondVipStatus();
                } else if (StringUtils2.isEqual(UserManager.getInstance().getSessionKey(), "57")) {
                    galaTvVipStatus();
                } else if (UserManager.getInstance().isChildVip()) {
                    childVipStatus();
                } else {
                    notVipStatus();
                }
            }
        }
    }

    /**
     * Stores the context for the click handler and reads both dimensions before recycle(); the
     * TypedArray cannot be read after that call. The pingbacks are sent once per constructed view.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.share_global_button_style);
        borderRadius = a.getDimension(
                com.bralazo.wonderland.lib.share.R.styleable.share_global_button_style_borderRadius, 0);
        // The stroke dimension is cast to int, so a fractional width such as 6.7 becomes 6.
        strokeWidth = (int) a.getDimension(
                com.bralazo.wonderland.lib.share.R.styleable.share_global_button_style_strokeWidth,
                ResourceHelper.scaleSize(6));
        a.recycle();

        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(borderRadius);
        // A zero-width stroke leaves the normal state borderless, while its corners still match
        // the focused shape.
        normalBackground.setStroke(0, Color.WHITE);
        focusBackground = new GradientDrawable();
        focusBackground.setStroke(strokeWidth, Color.WHITE);
        focusBackground.setCornerRadius(borderRadius);
        PingbackUtil.sendBlockMsg(PingbackUtil.PAGE_TYPE.PARENT_CENTER.getValue(),
                "qygkids_vipcard");
        BabelPingback.sendBlock("qygkids_pc", "qygkids_vipcard");
    }

    /**
     * Exactly one of the two is visible: the text block or the login view.
     */
    private void toggleLoginLayout(boolean isShowLogin) {
        if (isShowLogin) {
            vipInfoLayout.setVisibility(View.GONE);
            oneKeyLoginView.setVisibility(View.VISIBLE);
        } else {
            vipInfoLayout.setVisibility(View.VISIBLE);
            oneKeyLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * Declares main-thread delivery, which updateVipStatus() needs because it changes views.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, executeInOneThread = true, sticky = true)
    private class VipStatusListener implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            updateVipStatus();
        }
    }
}
