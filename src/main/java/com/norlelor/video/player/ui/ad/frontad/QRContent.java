/*
 * Shows a QR-code ad panel over the player for the current AdItem, in one of two layouts. The
 * standard panel has a title, code, separator line and description; a larger code-only panel is
 * used when the item's deliver type is 14. setAdItem clears the previous item and starts an
 * asynchronous image load. show marks the content as shown and makes the matching panel visible,
 * and the load listener fills that panel once the bitmap for the same item arrives. switchScreen
 * rescales whichever panel is in use, and hide clears both panels and all per-item state.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;
import com.norlelor.video.player.ui.ad.OnLoadQRListener;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.common.QRContentParams;
import com.norlelor.video.player.ui.ad.common.QRMaxViewPanel;
import com.norlelor.video.player.ui.ad.common.QRPanel;

import java.util.concurrent.atomic.AtomicInteger;

public class QRContent implements IAdContent {
    private static final AtomicInteger GUIDE_ID = new AtomicInteger(37450);
    /**
     * mState starts at 0, which matches neither constant, until show() or hide() runs; only
     * STATE_SHOWN lets a late bitmap make the standard panel visible.
     */
    private static final int STATE_HIDEN = 2;
    private static final int STATE_SHOWN = 1;
    /**
     * Static but assigned in every constructor, so all instances log under the tag of the most
     * recently created one.
     */
    private static String TAG;
    private AdItem mAdItem;
    private Context mContext;
    private boolean mIsFullScreen;
    /**
     * Set once a bitmap for the current item has been applied; hide() clears it.
     */
    private boolean mIsLoadUrl;
    /**
     * Latch for the windowed max-view pingback; see sendMaxViewQRAdPingback.
     */
    private boolean mIsMiniWindowState;
    private QRMaxViewPanel mMaxQRPanel;
    private OnLoadQRListener mOnQRLoadListener = new OnLoadQRListener() {
        @Override
        public void onSuccess(AdItem item, Bitmap bitmap) {
            LogUtils.d(QRContent.TAG, "onSuccess bitmap=" + bitmap + ", mState=" + QRContent.this.mState + ", mAdItem=" + QRContent.this.mAdItem + ", item=" + item);
            // Drops the result unless the item is the same instance that started the load. This
            // discards late bitmaps after hide() or a new setAdItem().
            if (bitmap != null && QRContent.this.mAdItem != null && QRContent.this.mAdItem == item) {
                if (item.isNeedQR()) {
                    // Visibility for type 14 is handled by show(), so here that panel only needs
                    // its content filled. The standard panel is made visible only once shown.
                    if (item.getAdDeliverType() == 14) {
                        QRContent.this.initMaxViewQRParams(bitmap);
                    } else {
                        QRContent.this.initQRParams(bitmap);
                        if (QRContent.this.mState == STATE_SHOWN) {
                            QRContent.this.showQR();
                        }
                    }
                    QRContent.this.mIsLoadUrl = true;
                }
            }
        }
    };
    /**
     * Scale applied to the panel sizes: the full ratio in full screen, and 80 percent of it in
     * windowed mode.
     */
    private float mQRRatio;
    private QRPanel mQRPanel;
    private float mRatio;
    private ViewGroup mRootview;
    /**
     * Captured once so the layout-rule code can choose between removeRule and the older addRule
     * form.
     */
    private int mSdkInt;
    private int mState;

    /**
     * The panels are attached here with RelativeLayout.LayoutParams, which the resize methods
     * later cast back.
     */
    public QRContent(Context context, ViewGroup manager, IAdProfile adProfile) {
        this.mSdkInt = Build.VERSION.SDK_INT;
        this.mRatio = 1.0f;
        this.mQRRatio = 1.0f;
        TAG = "QRContent@" + Integer.toHexString(hashCode());
        this.mContext = context;
        this.mRootview = manager;
        init();
    }

    /**
     * Needs an item with a QR item and a non-empty click-through URL, and rejects items that need
     * the push-mobile tip or whose type is 10. For example, an item with a QR item but an empty
     * click-through URL gives false, so nothing is loaded or shown.
     */
    private boolean enableShowQR() {
        return (this.mAdItem == null || this.mAdItem.isNeedPushMobileTip() || this.mAdItem.getQRItem() == null || TextUtils.isEmpty(this.mAdItem.getClickThroughUrl()) || this.mAdItem.getType() == 10) ? false : true;
    }

    /**
     * Callers must have checked enableShowQR first, because the QR item is dereferenced without a
     * null check. An empty QR URL starts no load, so neither panel is ever filled for that item;
     * otherwise the bitmap arrives later through mOnQRLoadListener, tagged with this item.
     */
    private void fillAdInfo() {
        String url = this.mAdItem.getQRItem().getUrl();
        if (!StringUtils2.isEmpty(url)) {
            LogUtils.d(TAG, "setStartAdInfo  getQRUrl=" + url);
            PlayerAdUiUtils.startQRImageAsync(this.mAdItem.getQRItem().getUrl(), this.mOnQRLoadListener, this.mAdItem);
        }
    }

    private void init() {
        // Guarded so the repeated call from setAdItem does not attach the panels a second time.
        if (this.mQRPanel == null) {
            int relativeLayoutPos;
            this.mQRPanel = new QRPanel(this.mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mQRPanel.setId(ViewIDParams.QRAD_ID.get());
            AdViewPositionManager.getInstance();
            // A negative slot from the position manager is treated as 0, the first child position.
            relativeLayoutPos = AdViewPositionManager.getPosition(this.mRootview, ViewIDParams.QRAD_ID.get());
            if (relativeLayoutPos < 0) {
                relativeLayoutPos = 0;
            }
            this.mRootview.addView(this.mQRPanel, relativeLayoutPos, params);
            // The panels stay hidden until show().
            this.mQRPanel.setVisibility(View.GONE);
            this.mMaxQRPanel = new QRMaxViewPanel(this.mContext);
            // Inserted at the same index as the standard panel, so it takes that index and the
            // standard panel moves one position later, which draws it above this one.
            this.mRootview.addView(this.mMaxQRPanel, relativeLayoutPos, params);
            this.mMaxQRPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the max-view panel in this order: size, then white background, then a 205-unit code
     * image with 8-unit margins, then the bitmap. The null guard also protects
     * resetMaxViewQRPanelSize, which reads the QR item directly.
     */
    private void initMaxViewQRParams(Bitmap bitmap) {
        if (this.mAdItem != null && this.mAdItem.getQRItem() != null) {
            this.mMaxQRPanel.init();
            this.mMaxQRPanel.resetSize(this.mQRRatio);
            resetMaxViewQRPanelSize();
            this.mMaxQRPanel.setBackgroundColor(Color.parseColor("#FFFFFF"));
            QRContentParams params = new QRContentParams();
            params.setWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_205dp)).setHeight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_205dp)).setLeftMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setRightMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setTopMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setBottomMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setPaddingBottom(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_7dp)).setPaddingLeft(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setPaddingRight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_7dp)).setPaddingTop(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.mMaxQRPanel.setQRParams(params);
            this.mMaxQRPanel.setBitmap(bitmap);
        }
    }

    /**
     * Lays out the standard panel from top to bottom: title at a 10-unit top margin, separator
     * line at 34, a 140 by 140 code image at 45, and description at 193, just below where the code
     * ends at 45 + 140 = 185. These offsets are unscaled; mQRRatio reaches the panel through
     * resetSize, and the outer size is set by resetPanelSize.
     */
    private void initQRParams(Bitmap bitmap) {
        if (this.mAdItem != null && this.mAdItem.getQRItem() != null) {
            this.mQRPanel.init();
            this.mQRPanel.resetSize(this.mQRRatio);
            resetPanelSize();
            this.mQRPanel.setBackgroundColor(Color.parseColor("#CC222222"));
            QRContentParams params = new QRContentParams();
            params.setTextSize(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_18dp)).setTxtColor(Color.parseColor("#f8f8f8")).setHeight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_18dp)).setWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_110dp)).setTopMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_10dp)).setLeftMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_20dp));
            this.mQRPanel.setTitleParams(params);
            this.mQRPanel.setTitle(this.mAdItem.getQRItem().getTitle());
            QRContentParams qrParams = new QRContentParams();
            qrParams.setLeftMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_7dp)).setTopMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_45dp)).setWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_140dp)).setHeight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_140dp)).setPaddingBottom(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setPaddingLeft(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setPaddingRight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setPaddingTop(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_8dp)).setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.mQRPanel.setQRParams(qrParams);
            this.mQRPanel.setBitmap(bitmap);
            QRContentParams descriptionParams = new QRContentParams();
            descriptionParams.setLeftMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_7dp)).setTopMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_193dp)).setHeight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_29dp)).setWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_140dp)).setTextSize(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_12dp)).setTxtColor(Color.parseColor("#b2b2b2"));
            this.mQRPanel.setDescriptionParams(descriptionParams);
            this.mQRPanel.setDescription(this.mAdItem.getQRItem().getContent());
            QRContentParams lineParams = new QRContentParams();
            lineParams.setLeftMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_7dp)).setHeight(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_1dp)).setWidth(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_140dp)).setTopMargin(AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_34dp));
            this.mQRPanel.setLineParams(lineParams);
        }
    }

    private void resetMaxViewQRPanelSize() {
        // Position 1 anchors the panel bottom-left and any other value bottom-right.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.mMaxQRPanel.getLayoutParams();
        int position = this.mAdItem.getQRItem().getPosition();
        LogUtils.d(TAG, ">>updateMaxView QR position: " + position);
        if (position == 1) {
            // removeRule exists from API 17; on older versions, adding the rule with anchor 0
            // clears it instead. The opposite side is cleared because a reused panel may still
            // carry that rule from a previous item.
            if (this.mSdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.leftMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_15dp)) * this.mQRRatio);
        } else {
            if (this.mSdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.rightMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_15dp)) * this.mQRRatio);
        }
        // A square scaled by mQRRatio: with a 220 px dimension and a windowed mQRRatio of 0.8,
        // both width and height become 176.
        layoutParam.height = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_220dp)) * this.mQRRatio);
        layoutParam.width = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_220dp)) * this.mQRRatio);
        layoutParam.bottomMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_15dp)) * this.mQRRatio);
        this.mMaxQRPanel.setLayoutParams(layoutParam);
    }

    /**
     * Uses the same placement rules as the max-view panel, but with start-ad margins and a 154 by
     * 232 size.
     */
    private void resetPanelSize() {
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) this.mQRPanel.getLayoutParams();
        int position = this.mAdItem.getQRItem().getPosition();
        if (position == 1) {
            if (this.mSdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.leftMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.startad_margin)) * this.mQRRatio);
        } else {
            if (this.mSdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.rightMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.startad_margin)) * this.mQRRatio);
        }
        // The cast truncates: a 232 px dimension at mQRRatio 0.8 gives (int) 185.6 = 185.
        layoutParam.height = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_232dp)) * this.mQRRatio);
        layoutParam.width = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.dimen_154dp)) * this.mQRRatio);
        layoutParam.bottomMargin = (int) (((float) AdResourceUtils.getDemins(this.mContext, R.dimen.startad_margin_bottom)) * this.mQRRatio);
        this.mQRPanel.setLayoutParams(layoutParam);
    }

    /**
     * In windowed mode the pingback is sent once and then suppressed by mIsMiniWindowState until
     * full screen or hide() resets it; in full screen it is sent on every call. Trace: windowed
     * sends and latches, windowed again sends nothing, full screen sends and clears the latch,
     * windowed sends again.
     */
    private void sendMaxViewQRAdPingback() {
        if (!this.mIsFullScreen && !this.mIsMiniWindowState) {
            this.mIsMiniWindowState = true;
            AdPingbackUtils.getInstance().sendQRMaxViewADShowPingback(this.mIsFullScreen);
        } else if (this.mIsFullScreen) {
            this.mIsMiniWindowState = false;
            AdPingbackUtils.getInstance().sendQRMaxViewADShowPingback(this.mIsFullScreen);
        }
    }

    private void showMaxViewQR() {
        if (this.mMaxQRPanel != null) {
            LogUtils.d(TAG, ">>updateMaxView QR show");
            this.mMaxQRPanel.setVisibility(View.VISIBLE);
            // In full screen the show pingback comes from switchScreen, which calls
            // sendMaxViewQRAdPingback on each switch.
            if (!this.mIsFullScreen) {
                sendMaxViewQRAdPingback();
            }
        }
    }

    private void showQR() {
        if (this.mQRPanel != null) {
            this.mQRPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets everything tied to the current item; clearing mIsMiniWindowState lets the next
     * windowed max-view show report again.
     */
    public void hide() {
        if (this.mQRPanel != null) {
            this.mQRPanel.setVisibility(View.GONE);
            this.mQRPanel.clear();
        }
        if (this.mMaxQRPanel != null) {
            this.mMaxQRPanel.setVisibility(View.GONE);
            this.mMaxQRPanel.clear();
        }
        this.mState = STATE_HIDEN;
        this.mIsLoadUrl = false;
        this.mIsMiniWindowState = false;
        this.mAdItem = null;
    }

    /**
     * Video size changes are ignored by this content.
     */
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * hide() runs first, so the previous item's panels are cleared and mIsLoadUrl is false before
     * the new load starts. The item is stored even when enableShowQR fails, but show() then does
     * nothing. Making a panel visible still needs a later show() call.
     */
    public void setAdItem(AdItem item) {
        hide();
        this.mAdItem = item;
        if (enableShowQR() && !this.mIsLoadUrl) {
            fillAdInfo();
        }
        init();
    }

    public void setInvisible() {
    }

    public void setVideoRatio(int videoRatio) {
    }

    public void show() {
        if (this.mAdItem != null && enableShowQR()) {
            // STATE_SHOWN is set even before the bitmap arrives, so onSuccess can fill the panel
            // later.
            this.mState = STATE_SHOWN;
            if (this.mAdItem.getAdDeliverType() == 14) {
                showMaxViewQR();
            } else {
                showQR();
            }
        }
    }

    /**
     * Windowed mode shrinks the panels to 80 percent of the given ratio: ratio 1.5 gives mQRRatio
     * 1.2, while full screen keeps 1.5. The new scale is applied at once only when a set item
     * passes enableShowQR; otherwise it is kept for the next initQRParams or initMaxViewQRParams.
     */
    public void switchScreen(boolean isFull, float ratio) {
        this.mIsFullScreen = isFull;
        this.mRatio = ratio;
        if (isFull) {
            this.mQRRatio = ratio;
        } else {
            this.mQRRatio = (float) (((double) ratio) * 0.8d);
        }
        if (this.mAdItem != null && enableShowQR()) {
            if (this.mAdItem.getAdDeliverType() == 14) {
                this.mMaxQRPanel.resetSize(this.mQRRatio);
                resetMaxViewQRPanelSize();
                // Type 14 returns here, so the standard panel is never resized for it.
                sendMaxViewQRAdPingback();
                return;
            }
            this.mQRPanel.resetSize(this.mQRRatio);
            resetPanelSize();
        }
    }
}
