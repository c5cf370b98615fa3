/*
 * Builds and drives a rounded, pill-shaped tip made of an icon and one line of text, placed at the
 * top-right of the root layout during a paster ad to offer a purchase guide. setAdItem hides any
 * earlier tip, stores the ad item and, if the configuration allows, creates the views once. show
 * waits 500 ms, then picks a tip type from the profile's dynamic guide map and fills text, colours
 * and drawables through updateParams, reporting the display. switchScreen stores the fullscreen
 * flag and a scale ratio that adjustSize applies to sizes and margins. mCurTipParams decides which
 * resources and click extra are used, and mAdItemPosition rotates through the marketing texts.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.utils.ListUtils;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.OnAdStateChangeListener;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Only the tip-related callbacks do work here; the jump, key and hint callbacks do nothing or
 * return fixed values such as false or -1.
 */
public class GuidePurchaseContent implements IPasterAdClickRedirectionContent
{
    private final String TAG;
    /**
     * Matches the 90 px corner radius that updateTipResource sets and adjustSize scales by mRatio.
     */
    private final int ROUND_RADIOUS = 90;
    private ViewGroup mRootview;
    private Context mContext;
    private IAdProfile mAdProfile;
    private AdItem mAdItem;
    private LinearLayout mCountDownTip;
    private ImageView mCountDownTipICon;
    private TextView mCountDownTipTxt;
    private boolean mIsFullScreen;
    /**
     * Created on the first updateParams and then reused; when getCurTipType returns a different
     * type, the type is replaced and its resources reloaded.
     */
    private GuidePurchaseTipParams mCurTipParams;
    /**
     * Scale factor for the tip: 1.0 in fullscreen, otherwise the window zoom. It starts at 0, so
     * isDataValid fails until switchScreen has run at least once.
     */
    private float mRatio;
    /**
     * Reset to false whenever built-in backgrounds are chosen, and set true only when the dynamic
     * config supplies a background resource for type 1004 or 1005; it is sent with the show and
     * click pingbacks.
     */
    private boolean isNewGift;
    private final float MIN_RATIO = 0.7F;
    /**
     * Index into the marketing texts, where -1 means none shown yet; show increments it before
     * updateParams, so the first show uses index 0.
     */
    private int mAdItemPosition = -1;
    private OnAdStateChangeListener mOnAdStateChangeListener;
    
    public GuidePurchaseContent(final ViewGroup root, final Context context, final IAdProfile profile) {
        this.mContext = context;
        this.mAdProfile = profile;
        this.mRootview = root;
        // The identity hash in the tag keeps log lines from separate instances apart.
        this.TAG = "Player/UI/GuidePurchaseContent@" + Integer.toHexString(this.hashCode());
    }
    
    /**
     * Rescales the container height, left padding, top and right margins, corner radius and text
     * size by mRatio, overriding the unscaled values from initView. For example, with mRatio 0.75
     * and dimen_40dp resolving to 40 px, both margins become 30 px; the int casts truncate any
     * fraction.
     */
    private void adjustSize() {
        LogUtils.e(this.TAG, "adjustSize ratio = " + this.mRatio);
        final RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_54dp) * this.mRatio));
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.mCountDownTip.setPadding((int)(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_24dp) * this.mRatio), 0, 0, 0);
        rlLp.topMargin = (int)(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_40dp) * this.mRatio);
        rlLp.rightMargin = (int)(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_40dp) * this.mRatio);
        this.mCountDownTip.setLayoutParams(rlLp);
        // Only a GradientDrawable can be re-rounded; a background loaded from a resource ID keeps
        // its own shape.
        if (this.mCountDownTip.getBackground() != null && this.mCountDownTip.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable)this.mCountDownTip.getBackground()).setCornerRadius(90.0f * this.mRatio);
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp);
        llp.gravity = Gravity.CENTER_VERTICAL;
        this.mCountDownTipTxt.setSingleLine(true);
        this.mCountDownTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_24dp) * this.mRatio);
        // The right margin that takes effect is 82dp scaled by mRatio, leaving room to the right
        // of the text.
        llp.rightMargin = (int)(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_82dp) * this.mRatio);
        this.mCountDownTipTxt.setLayoutParams(llp);
        llp = new LinearLayout.LayoutParams(1, AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_23dp));
        llp.rightMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_74dp);
        llp.gravity = Gravity.CENTER_VERTICAL;
    }
    
    /**
     * Chooses the tip type from the keys of the dynamic guide map. In fullscreen it tries 1001,
     * whose configured concurrent type must equal the account's VIP invalid reason, then 1005,
     * then 1002, and finally falls back to 1004. In window mode, 1005 yields 1000, otherwise 1003
     * if present, else 1000. A null profile or map yields 1000, which isDataValid treats as no
     * tip. Example: fullscreen with keys {1002, 1005} gives 1005.
     */
    private int getCurTipType() {
        int tipType = 1000;
        if (this.mAdProfile != null) {
            final HashMap<Integer, Parameter> map = this.mAdProfile.getDynamicGuideTip();
            if (map != null) {
                if (this.mIsFullScreen) {
                    if (map.containsKey(1001) && map.get(Integer.valueOf(1001)).getInt32("i_ad_dynamic_guide_concurent_type") == PlayerSdkImpl.getInstance().getAccountManager().getVipInvalidReason()) {
                        tipType = 1001;
                        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                        return tipType;
                    }
                    if (map.containsKey(1005)) {
                        tipType = 1005;
                        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                        return tipType;
                    }
                    if (map.containsKey(1002)) {
                        tipType = 1002;
                        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                        return tipType;
                    }
                    // Once the map is non-null, fullscreen always produces a tip, even when no
                    // checked key is present.
                    tipType = 1004;
                    LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                    return tipType;
                }
                else {
                    // In window mode the presence of 1005 suppresses 1003 by returning 1000.
                    if (map.containsKey(1005)) {
                        tipType = 1000;
                        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                        return tipType;
                    }
                    if (map.containsKey(1003)) {
                        tipType = 1003;
                        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
                        return tipType;
                    }
                }
            }
        }
        LogUtils.d(this.TAG, "getCurTipType = ", tipType);
        return tipType;
    }
    
    @Override
    public void clickRedirection() {
        if (this.isConfigCanShow() && this.mCountDownTip != null && this.mCountDownTip.isShown()) {
            this.mOnAdStateChangeListener.onAdTipClicked(this.mAdItem.getType(), this.mAdItem.getId(), this.mCurTipParams.getExtra());
            if (this.mCurTipParams.getTipType() == 1004) {
                AdPingbackUtils.getInstance().sendVipPurchaseTipClickPingback(this.mAdItem, this.isNewGift);
            }
        }
    }
    
    /**
     * Creates the container, icon and text once; later calls return early, and nothing is built
     * without a root. The tip starts GONE with unscaled sizes until updateParams lays it out.
     */
    private void initView() {
        LogUtils.d(this.TAG, "initView() mAdProfile=" + this.mAdProfile + ", mCountDownTip=" + this.mCountDownTip);
        if (this.mCountDownTip != null || this.mRootview == null) {
            return;
        }
        this.mCountDownTip = new LinearLayout(this.mContext);
        final RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_56dp));
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlLp.topMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_40dp);
        rlLp.rightMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_44dp);
        this.mCountDownTip.setLayoutParams(rlLp);
        this.mCountDownTip.setPadding(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_24dp), 0, 0, 0);
        this.mCountDownTip.setVisibility(View.GONE);
        this.mCountDownTip.setId(ViewIDParams.PURCHASE_ID.get());
        AdViewPositionManager.getInstance();
        final int position = AdViewPositionManager.getPosition(this.mRootview, ViewIDParams.PURCHASE_ID.get());
        LogUtils.d(this.TAG, "position:" + position);
        // A negative position falls back to index 0, the first child, which ViewGroup draws
        // beneath later siblings.
        this.mRootview.addView(this.mCountDownTip, (position < 0) ? 0 : position, rlLp);
        this.mCountDownTipICon = new ImageView(this.mContext);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_32dp), AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_32dp));
        llp.gravity = Gravity.CENTER_VERTICAL;
        llp.rightMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_4dp);
        this.mCountDownTip.addView(this.mCountDownTipICon, llp);
        this.mCountDownTipICon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mCountDownTipTxt = new TextView(this.mContext);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.rightMargin = AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_82dp);
        llp.gravity = Gravity.CENTER_VERTICAL;
        this.mCountDownTipTxt.setSingleLine(true);
        this.mCountDownTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_24dp));
        this.mCountDownTipTxt.setEllipsize(TextUtils.TruncateAt.END);
        this.mCountDownTipTxt.setAlpha(0.8f);
        this.mCountDownTip.addView(this.mCountDownTipTxt, llp);
    }
    
    /**
     * Needs an ad item, a profile and a listener, so any of them being null gives false. Otherwise
     * it is true only when the profile enables the guide and allows purchase text, the deliver
     * type is not 2, 4 or 11, and the ad type is not 10.
     */
    private boolean isConfigCanShow() {
        boolean isConfigCanShow = false;
        if (this.mAdItem != null && this.mAdProfile != null && this.mOnAdStateChangeListener != null) {
            final boolean isDymamicGuideOpen = this.mAdProfile.isOpenAdVipGuide();
            final boolean isFilterSourceType = this.mAdProfile.shouldShowPurchaseTipText();
            final boolean isOriginalAd = this.mAdItem.getAdDeliverType() == 4 || this.mAdItem.getAdDeliverType() == 11;
            final boolean isEnjoySeeAd = this.mAdItem.getAdDeliverType() == 2;
            final boolean isBriefAd = this.mAdItem.getType() == 10;
            isConfigCanShow = (isDymamicGuideOpen && isFilterSourceType && !isOriginalAd && !isEnjoySeeAd && !isBriefAd);
            LogUtils.d(this.TAG, "isConfigCanShow:" + isConfigCanShow + ", isDymamicGuideOpen:" + isDymamicGuideOpen + ", isFilterSourceType:" + isFilterSourceType + ", isOriginalAd:" + isOriginalAd + ", isEnjoySeeAd:" + isEnjoySeeAd + ", isBriefAd:" + isBriefAd);
        }
        return isConfigCanShow;
    }
    
    /**
     * Requires a real tip type (not 1000) and a ratio of at least 0.7. For example, a window zoom
     * of 0.54 is laid out at 0.75 and passes, while 0.6 fails and switchScreen hides the tip.
     */
    private boolean isDataValid() {
        final boolean hasTipType = this.getCurTipType() != 1000;
        final boolean hasSuitRatio = this.mRatio >= 0.7f;
        LogUtils.e(this.TAG, "isDataValid = ", hasTipType && hasSuitRatio);
        return hasTipType && hasSuitRatio;
    }
    
    @Override
    public void onAdEnd() {
        LogUtils.d(this.TAG, "onAdEnd()");
        // Resetting to -1 makes the next show start from the first marketing text again.
        this.mAdItemPosition = -1;
    }
    
    @Override
    public void onVideoSizeChanged(final int videoWidth, final int videoHeight) {
    }
    
    @Override
    public void setVideoRatio(final int videoRatio) {
    }
    
    @Override
    public boolean handleJsKeyEvent(final KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean isEnableJump() {
        return false;
    }
    
    @Override
    public void setRightClickHintVisible(final boolean visible) {
    }
    
    @Override
    public void setRightClickHintMarginProportion(final float portait, final float landscape) {
    }
    
    @Override
    public void hideJumpAd() {
    }
    
    @Override
    public int getJumpImgState() {
        return -1;
    }
    
    @Override
    public int getJumpImgShow() {
        return -1;
    }
    
    /**
     * Copies the text (parsed as HTML), colour, background and icon from the current params into
     * the views, checking each view separately.
     */
    private void setResource() {
        LogUtils.d(this.TAG, "initTxt() param=" + this.mCurTipParams);
        if (this.mCurTipParams != null) {
            if (this.mCountDownTipTxt != null) {
                final String guideTipText = this.mCurTipParams.getTxt();
                LogUtils.i(this.TAG, "initTxt() guideTipText: " + guideTipText);
                this.mCountDownTipTxt.setText(Html.fromHtml(guideTipText));
                this.mCountDownTipTxt.setTextColor(this.mCurTipParams.getColor());
            }
            if (this.mCountDownTip != null) {
                this.mCountDownTip.setBackgroundDrawable(this.mCurTipParams.getBg());
            }
            if (this.mCountDownTipICon != null) {
                this.mCountDownTipICon.setImageDrawable(this.mCurTipParams.getIcon());
            }
        }
    }
    
    @Override
    public void setAdItem(final AdItem adItem) {
        LogUtils.d(this.TAG, "setAdItem , mCountDownTip=" + this.mCountDownTip + "isGuidePurchaseCanShow() = " + this.isConfigCanShow());
        this.hide();
        this.mAdItem = adItem;
        if (!this.isConfigCanShow()) {
            return;
        }
        this.initView();
    }
    
    /**
     * isConfigCanShow requires this listener, so without it the tip never shows and clicks are
     * ignored.
     */
    public void setAdStateChangeListener(final OnAdStateChangeListener l) {
        this.mOnAdStateChangeListener = l;
    }
    
    @Override
    public void setInvisible() {
        if (this.mCountDownTip != null) {
            this.mCountDownTip.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void hide() {
        if (this.mCountDownTip != null) {
            this.mCountDownTip.setVisibility(View.GONE);
        }
        // With the item cleared, isConfigCanShow is false, so delayed show runs and clicks do
        // nothing until setAdItem is called again.
        this.mAdItem = null;
    }
    
    @Override
    public void show() {
        LogUtils.d(this.TAG, "show:" + this.mIsFullScreen);
        // The Handler posts to the calling thread's looper. All conditions are checked again when
        // the task runs, because the item or screen mode may change within the 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(GuidePurchaseContent.this.TAG, "show:isGuidePurchaseCanShow" + GuidePurchaseContent.this.isConfigCanShow() + " mCountDownTip = " + String.valueOf(GuidePurchaseContent.this.mCountDownTip) + " mIsFullScreen = " + GuidePurchaseContent.this.mIsFullScreen);
                if (GuidePurchaseContent.this.isConfigCanShow() && GuidePurchaseContent.this.mCountDownTip != null && GuidePurchaseContent.this.isDataValid()) {
                    // Advancing before updateParams makes each show pick the next marketing text.
                    GuidePurchaseContent.this.mAdItemPosition++;
                    // Read before updateParams makes the view visible, so the show report is sent
                    // only when the tip was not already on screen.
                    final boolean isShown = GuidePurchaseContent.this.mCountDownTip.isShown();
                    GuidePurchaseContent.this.updateParams();
                    if (!isShown) {
                        // Types other than 1004 are reported through the listener with the extra;
                        // type 1004, or a missing listener, sends the VIP show pingback instead.
                        if (GuidePurchaseContent.this.mCurTipParams.getTipType() != 1004 && GuidePurchaseContent.this.mOnAdStateChangeListener != null) {
                            GuidePurchaseContent.this.mOnAdStateChangeListener.onAdDynamicTipShow(GuidePurchaseContent.this.mCurTipParams.getExtra());
                        }
                        else {
                            AdPingbackUtils.getInstance().sendVipPurchaseTipShowPingback(GuidePurchaseContent.this.mAdItem, GuidePurchaseContent.this.isNewGift);
                        }
                    }
                }
            }
        }, 500L);
    }
    
    @Override
    public void switchScreen(final boolean isFull, final float videoRatio) {
        LogUtils.d(this.TAG, "switchScreen  isFullScreen = " + isFull + " zoomRation = ", videoRatio);
        this.mIsFullScreen = isFull;
        if (isFull) {
            this.mRatio = 1.0f;
        }
        else {
            // a window zoom of 0.54 is laid out at 0.75
            this.mRatio = ((videoRatio == 0.54f) ? 0.75f : videoRatio);
        }
        if (this.mCountDownTip != null) {
            if (!this.isConfigCanShow() || !this.isDataValid()) {
                this.mCountDownTip.setVisibility(View.GONE);
            }
            else {
                this.updateParams();
            }
        }
    }
    
    /**
     * Fullscreen shows the icon and lets the text grow to 660dp, while window mode hides the icon
     * and caps the text at 308dp.
     */
    private void switchToFullScreen() {
        LogUtils.e(this.TAG, "switchToFullScreen");
        this.adjustSize();
        this.mCountDownTipICon.setVisibility(View.VISIBLE);
        this.mCountDownTipTxt.setMaxWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_660dp));
        this.mCountDownTip.setVisibility(View.VISIBLE);
    }
    
    private void switchToWondow() {
        LogUtils.e(this.TAG, "switchToWondow");
        this.adjustSize();
        this.mCountDownTipTxt.setMaxWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_308dp));
        this.mCountDownTipICon.setVisibility(View.GONE);
        this.mCountDownTip.setVisibility(View.VISIBLE);
    }
    
    /**
     * For types 1002 and 1003, the marketing-text list is cached per type in the params and parsed
     * from the config's JSON array text on first use. A parse failure is logged and leaves the
     * text set by updateTipResource. The extra becomes JSON holding the type, index, ad type and
     * ad ID. For 1001, 1004 and 1005 the extra is the configured click-params string, when that
     * entry exists.
     */
    private void updateCurTipData() {
        final HashMap<Integer, Parameter> guideTipMap = this.mAdProfile.getDynamicGuideTip();
        if (this.mCurTipParams.getTipType() == 1002 || this.mCurTipParams.getTipType() == 1003) {
            List<String> list = this.mCurTipParams.getMarketingTips(this.mCurTipParams.getTipType());
            if (ListUtils.isEmpty(list)) {
                final Parameter p = guideTipMap.get(this.mCurTipParams.getTipType());
                try {
                    list = JSON.parseArray(p.getString("s_ad_dynamic_guide_tip_text"), String.class);
                    this.mCurTipParams.setMarketingTips(this.mCurTipParams.getTipType(), list);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(this.TAG, "initTxt() parseArray failed");
                }
            }
            if (!ListUtils.isEmpty(list)) {
                // The index wraps and stays stored. For example, with 3 texts the fourth show
                // reaches position 3, which is reset to 0, so the next show uses 1.
                if (this.mAdItemPosition >= ListUtils.getCount(list) || this.mAdItemPosition < 0) {
                    this.mAdItemPosition = 0;
                }
                final String text = list.get(this.mAdItemPosition);
                this.mCurTipParams.setTxt(text);
            }
            final GuideAdExtra guideAdExtra = new GuideAdExtra();
            guideAdExtra.setGuideType(this.mCurTipParams.getTipType());
            guideAdExtra.setIndex(this.mAdItemPosition);
            guideAdExtra.setAdType(this.mAdItem.getType());
            guideAdExtra.setAdId(this.mAdItem.getId());
            this.mCurTipParams.setExtra(JSON.toJSONString(guideAdExtra));
        }
        if (this.mCurTipParams.getTipType() == 1001 || this.mCurTipParams.getTipType() == 1004 || this.mCurTipParams.getTipType() == 1005) {
            final Parameter p = guideTipMap.get(this.mCurTipParams.getTipType());
            if (p != null) {
                this.mCurTipParams.setExtra(guideTipMap.get(this.mCurTipParams.getTipType()).getString("s_ad_dynamic_guide_tip_click_params"));
            }
        }
        LogUtils.e(this.TAG, "updateCurTipData text = ", this.mCurTipParams.getTxt() + ", type = ", this.mCurTipParams.getTipType());
    }
    
    /**
     * Resources are reloaded only when the params are new or the type changed, but the rotating
     * text and extra are refreshed on every call. Order matters: updateTipResource sets the base
     * text, updateCurTipData may replace it, and setResource must come after both before the
     * layout switch.
     */
    private void updateParams() {
        LogUtils.d(this.TAG, "getParams:" + this.mAdProfile.getDynamicGuideTip());
        if (this.mAdProfile != null) {
            if (this.mCurTipParams == null) {
                (this.mCurTipParams = new GuidePurchaseTipParams()).setTipType(this.getCurTipType());
                this.updateTipResource();
            }
            else if (this.mCurTipParams.getTipType() != this.getCurTipType()) {
                this.mCurTipParams.setTipType(this.getCurTipType());
                this.updateTipResource();
            }
            this.updateCurTipData();
        }
        this.setResource();
        if (this.mIsFullScreen) {
            this.switchToFullScreen();
        }
        else {
            this.switchToWondow();
        }
    }
    
    /**
     * Types 1001 to 1003 take their text from the config and use a built-in background with a 2 px
     * stroke and the VIP icon. Otherwise, a profile VIP type of 2 takes priority over the
     * 1004/1005 branch and uses a gradient, a string resource and a different icon, leaving
     * isNewGift unchanged. Types 1004 and 1005 start from defaults with a 1 px stroke, which the
     * config may override.
     */
    private void updateTipResource() {
        final HashMap<Integer, Parameter> guideTipMap = this.mAdProfile.getDynamicGuideTip();
        if (this.mCurTipParams.getTipType() == 1001 || this.mCurTipParams.getTipType() == 1002 || this.mCurTipParams.getTipType() == 1003) {
            final String txt = guideTipMap.get(this.mCurTipParams.getTipType()).getString("s_ad_dynamic_guide_tip_text");
            final GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(90.0f);
            bg.setColor(Color.parseColor("#CC202020"));
            bg.setStroke(2, Color.parseColor("#99F4C288"));
            this.isNewGift = false;
            final int color = Color.parseColor("#FEFEFE");
            final Drawable icon = this.mContext.getResources().getDrawable(R.drawable.purchase_icon_vip);
            this.mCurTipParams.setBg(bg).setTxt(txt).setColor(color).setIcon(icon);
        }
        else if (this.mAdProfile.getVipType() == 2) {
            final String txt = this.mContext.getResources().getString(R.string.tennis_purchase_guide);
            // The two colour ints form a left-to-right gradient background.
            final GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -871984825, -864635314 });
            bg.setCornerRadius(90.0f);
            final int color = Color.parseColor("#FAFAFA");
            final Drawable icon = this.mContext.getResources().getDrawable(R.drawable.purchase_icon_tennis);
            this.mCurTipParams.setBg(bg).setTxt(txt).setColor(color).setIcon(icon);
        }
        else if (this.mCurTipParams.getTipType() == 1004 || this.mCurTipParams.getTipType() == 1005) {
            String txt = this.mContext.getResources().getString(R.string.countdown_tip_text);
            final GradientDrawable shape = new GradientDrawable();
            Drawable bg2 = shape;
            shape.setCornerRadius(90.0f);
            shape.setColor(Color.parseColor("#CC202020"));
            shape.setStroke(1, Color.parseColor("#99F4C288"));
            this.isNewGift = false;
            final int color2 = Color.parseColor("#FEFEFE");
            Drawable icon2 = this.mContext.getResources().getDrawable(R.drawable.purchase_icon_vip);
            if (guideTipMap != null && guideTipMap.get(this.mCurTipParams.getTipType()) != null) {
                final Parameter p = guideTipMap.get(this.mCurTipParams.getTipType());
                // An empty configured text keeps the default string resource.
                if (!TextUtils.isEmpty(p.getString("s_ad_dynamic_guide_tip_text"))) {
                    txt = p.getString("s_ad_dynamic_guide_tip_text");
                }
                // A zero resource ID keeps the built-in drawable; a configured background also
                // marks the tip as a new gift for the pingbacks.
                if (p.getInt32("i_ad_dynamic_guide_bg_resid") != 0) {
                    bg2 = this.mContext.getResources().getDrawable(p.getInt32("i_ad_dynamic_guide_bg_resid"));
                    this.isNewGift = true;
                }
                if (p.getInt32("i_ad_dynamic_guide_icon_resid") != 0) {
                    icon2 = this.mContext.getResources().getDrawable(p.getInt32("i_ad_dynamic_guide_icon_resid"));
                }
            }
            this.mCurTipParams.setBg(bg2).setTxt(txt).setColor(color2).setIcon(icon2);
        }
        LogUtils.d(this.TAG, "updateTipResource type = ", this.mCurTipParams.getTipType(), " txt = ", this.mCurTipParams.getTxt(), " guideMap = ", (guideTipMap == null) ? "null" : guideTipMap.toString());
    }
}
