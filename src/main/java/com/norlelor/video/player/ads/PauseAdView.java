/*
 * Shows a pause-time ad overlay on top of a player: a static image, an image beside a QR panel, an
 * H5 page in a web view, or a GIF that plays once and then shrinks away. The child views are built
 * lazily by init() and only once, so the show, size and rect methods expect init() to have run
 * first. switchScreen stores the scale ratio, which figureZone later applies to every child
 * through the reset* helpers. Showing and hiding the ad container is reported through an
 * OverlayVisibilityNotifier, and getShowRect and getNeedRect give the screen area the ad covers,
 * or would cover.
 */
package com.norlelor.video.player.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.utils.DisPlayUtils;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.AbsWebViewController;
import com.norlelor.video.player.ui.ad.AdPauseViewParams;
import com.norlelor.video.player.ui.ad.OnOverlayVisibilityChangedListener;
import com.norlelor.video.player.ui.ad.OverlayVisibilityNotifier;
import com.norlelor.video.player.ui.ad.PauseWebViewController;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.ad.common.QRContentParams;
import com.norlelor.video.player.ui.ad.common.QRPanel;
import com.norlelor.video.player.ui.ad.frontad.AdResourceUtils;
import com.norlelor.video.player.utils.AnimationUtil;

import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Root RelativeLayout that holds a centred FrameLayout container for the image, badge, QR panel
 * and web view, with the tip text placed above it; the GIF lives in a separate container attached
 * two levels up.
 */
public class PauseAdView extends RelativeLayout {

    /**
     * Both callbacks receive the afterGifShowType passed to showPauseGif: onGifAnimEnd fires when
     * the single GIF pass completes, and onGifScaleEnd fires after the shrink animation that
     * follows it.
     */
    public interface GifEndListener {

        void onGifScaleEnd(int afterGifShowType);

        void onGifAnimEnd(int afterGifShowType);
    }

    /**
     * Corner radius for the tip's gradient background; GradientDrawable.setCornerRadius takes
     * pixels.
     */
    private static final int ROUND_RADIOUS = 90;

    private static final String TAG_S = "Player/ads/PauseAdView";

    /**
     * Static counter shared by every instance; each initView takes the next value, so the tip's
     * ABOVE rule in one view never points at another view's container.
     */
    private static final AtomicInteger CONTAINER_ID = new AtomicInteger(38047);

    private Context mContext;

    private TextView mAdLogo;

    private TextView mAdTipView;

    private FrameLayout mContainer;

    private GifImageView mGifView;

    private ImageView mImgView;

    private QRPanel mQRView;

    private IAdProfile mAdProfile;

    private PauseAdPresenter mAdPresenter;

    /**
     * Public and null until initView creates it, which is why callers below check it for null.
     */
    public PauseWebViewController mWebViewController;

    /**
     * Per-instance log tag built as TAG_S + "@" + hex hash code, so the logs of several live
     * instances can be told apart.
     */
    private String TAG;

    private TextView mGifAdLogo;

    private FrameLayout mGifContainer;

    /**
     * Set by switchScreen; when false, initView hides the view right after building it.
     */
    private boolean mIsFullScreen;

    private float mLocalScale = 0.84f;

    /**
     * Scale factor used by the reset* methods, 1.0 until switchScreen sets it; for example, with
     * ratio 0.5 and a real ad width of 800 the image is laid out 400 wide.
     */
    private float mRatio = 1.0f;

    /**
     * Starts with a null listener so the onVisible and onGone calls below have a target before
     * setOnOverlayVisibilityChangedListener replaces it.
     */
    private OverlayVisibilityNotifier mOverlayVisibilityNotifier = new OverlayVisibilityNotifier(
            null);

    private boolean isContainerShown;

    /**
     * Only stores its arguments and creates the presenter with this view and the player; no child
     * view exists until init() is called.
     */
    public PauseAdView(Context context, IMediaPlayer player, IAdProfile adProfile) {
        super(context);

        mContext = context;
        mAdProfile = adProfile;
        TAG = new StringBuilder().append(TAG_S).append("@").append(Integer.toHexString(hashCode()))
                .toString();
        mAdPresenter = new PauseAdPresenter(this, player);
    }

    /**
     * Only VISIBLE and GONE are applied; INVISIBLE or any other value leaves the current
     * visibility unchanged.
     */
    private void changeVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setVisibility(VISIBLE);
        }
        else if (visibility == View.GONE) {
            setVisibility(GONE);
        }

    }

    /**
     * 根据广告参数获取相应坐标
     */
    private Rect getRectByAdParams() {
        // Computes where the container should be from the ad's real size rather than from layout:
        // centred horizontally and starting dimen_110dp from the top. Example: screen width 1920
        // and ad width 800 give left 560 and right 1360. Returns an empty Rect when there are no
        // params. It reads mQRView, so init() must have run.
        AdPauseViewParams params = mAdPresenter.getPauseAdParams();
        Rect rect = new Rect();
        if (params != null) {
            int height = params.getRealHeight();
            int width = params.getRealWidth();
            if (mQRView.getVisibility() == VISIBLE) {
                // Adds room for the QR panel when it is shown; getDimension returns a float and
                // the compound += truncates it back to int.
                width += mContext.getResources().getDimension(R.dimen.dimen_243dp);
            }
            rect = new Rect((DisPlayUtils.getScreenWidth() - width) / 2,
                    (int) mContext.getResources().getDimension(R.dimen.dimen_110dp),
                    DisPlayUtils.getScreenWidth() - (DisPlayUtils.getScreenWidth() - width) / 2,
                    height + (int) mContext.getResources().getDimension(R.dimen.dimen_110dp));
        }

        return rect;
    }

    /**
     * onGone is reported synchronously here, while showContainer posts onVisible for a later turn
     * of the message queue.
     */
    private void hideContainer() {
        mContainer.setVisibility(View.GONE);
        if (mOverlayVisibilityNotifier != null) {
            mOverlayVisibilityNotifier.onGone();
        }
    }

    /**
     * Guards the one-time build in initView; before it is set the child views are null, so
     * hidePanel returns early.
     */
    private boolean hasInited = false;

    private void hidePanel() {
        if (!hasInited) {
            return;
        }
        // Clears both the bitmap and the QR content so the images are not held while hidden, then
        // hides every part of the panel and the container.
        mImgView.setVisibility(View.GONE);
        mImgView.setImageBitmap(null);
        mQRView.setVisibility(View.GONE);
        mQRView.clear();
        mAdLogo.setVisibility(View.GONE);
        mGifAdLogo.setVisibility(View.GONE);
        mGifView.setVisibility(View.GONE);
        hideContainer();
        if (mWebViewController != null) {
            mWebViewController.hide();
        }
    }

    /**
     * Lays out the four parts of the QR panel (title, QR image, description, separator line) as
     * pixel sizes taken from dimens, using each QRContentParams builder chain.
     */
    private void initQRPanelParams() {
        mQRView.setBackgroundColor(Color.parseColor("#CC222222"));

        QRContentParams title = new QRContentParams();
        title.setTextSize(AdResourceUtils.getDemins(mContext, R.dimen.dimen_24dp))
                .setTxtColor(Color.parseColor("#f8f8f8"))
                .setHeight(AdResourceUtils.getDemins(mContext, R.dimen.dimen_30dp))
                .setWidth(AdResourceUtils.getDemins(mContext, R.dimen.dimen_192dp))
                .setTopMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_14dp))
                .setLeftMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_20dp));
        mQRView.setTitleParams(title);

        QRContentParams qr = new QRContentParams();
        qr.setLeftMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_17dp))
                .setTopMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_73dp))
                .setWidth(AdResourceUtils.getDemins(mContext, R.dimen.dimen_200dp))
                .setHeight(AdResourceUtils.getDemins(mContext, R.dimen.dimen_200dp))
                .setPaddingBottom(AdResourceUtils.getDemins(mContext, R.dimen.dimen_13dp))
                .setPaddingLeft(AdResourceUtils.getDemins(mContext, R.dimen.dimen_13dp))
                .setPaddingRight(AdResourceUtils.getDemins(mContext, R.dimen.dimen_13dp))
                .setPaddingTop(AdResourceUtils.getDemins(mContext, R.dimen.dimen_13dp))
                .setBackgroundColor(Color.parseColor("#FFFFFF"));
        mQRView.setQRParams(qr);

        QRContentParams description = new QRContentParams();
        description.setLeftMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_18dp))
                .setTopMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_275dp))
                .setHeight(AdResourceUtils.getDemins(mContext, R.dimen.dimen_48dp))
                .setWidth(AdResourceUtils.getDemins(mContext, R.dimen.dimen_201dp))
                .setTextSize(AdResourceUtils.getDemins(mContext, R.dimen.dimen_19dp))
                .setTxtColor(Color.parseColor("#b2b2b2"));
        mQRView.setDescriptionParams(description);

        QRContentParams line = new QRContentParams();
        line.setLeftMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_17dp))
                .setHeight(AdResourceUtils.getDemins(mContext, R.dimen.dimen_1dp))
                .setWidth(AdResourceUtils.getDemins(mContext, R.dimen.dimen_200dp))
                .setTopMargin(AdResourceUtils.getDemins(mContext, R.dimen.dimen_55dp));
        mQRView.setLineParams(line);
    }

    /**
     * Builds the whole hierarchy once. The container must be added and given its id before the
     * tip's ABOVE rule refers to it, and the web view controller is created after the container
     * because it is handed the container to host its view.
     */
    private void initView() {
        LogUtils.d(TAG, "initView mIsFullScreen = " + mIsFullScreen + ",hasInited = " + hasInited);
        if (hasInited) {
            return;
        }
        hasInited = true;
        mContainer = new FrameLayout(mContext);
        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mContainer, params);
        // getAndIncrement gives each instance its own id value for the RelativeLayout rule below.
        mContainer.setId(CONTAINER_ID.getAndIncrement());
        mContainer.setVisibility(View.GONE);

        mImgView = new ImageView(mContext);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImgView.setVisibility(View.GONE);
        mContainer.addView(mImgView, params2);

        mAdLogo = new TextView(mContext);
        // The badge keeps its default top-left spot inside the container; its size and text size
        // are later scaled by resetTagSize.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_width), AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_height));
        mAdLogo.setBackgroundColor(Color.parseColor("#BF000000"));
        mAdLogo.setText(mContext.getResources().getString(R.string.ad_tag_text));
        mAdLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_size));
        mAdLogo.setGravity(Gravity.CENTER);
        mAdLogo.setTextColor(Color.parseColor("#F1F1F1"));
        mAdLogo.setVisibility(View.GONE);
        mContainer.addView(mAdLogo, params3);

        mQRView = new QRPanel(mContext);
        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mQRView, params5);
        // init() is called after addView, once the panel is already inside the container.
        mQRView.init();

        mAdTipView = new TextView(mContext);
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(AdResourceUtils.getDemins(
                mContext, R.dimen.dimen_224dp), AdResourceUtils.getDemins(mContext, R.dimen.dimen_36dp));
        int[] color = new int[] {
                Color.parseColor("#F25A5A5A"), Color.parseColor("#F22C2C2C")
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
        gradientDrawable.setCornerRadius(ROUND_RADIOUS);
        mAdTipView.setBackgroundDrawable(gradientDrawable);
        mAdTipView.setGravity(Gravity.CENTER);
        mAdTipView.setTextColor(Color.parseColor("#ffffff"));
        // Places the tip directly above the container and centres it horizontally within this
        // view.
        params6.addRule(RelativeLayout.ABOVE, mContainer.getId());
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // Builds the tip from getHidePauseAdText: trimmed, and when it is 3 or more characters
        // long it is cut to its first two and trimmed again, so "Back" becomes "Ba" while "OK" is
        // kept. The result sits in a coloured span made of left_bracket, the text, jian and
        // right_bracket, placed between R.string.an and R.string.hide_ad.
        String text = mAdProfile.getHidePauseAdText();
        // When StringUtils2.isEmpty reports the text empty, the tip gets no text, and showTip
        // keeps it gone.
        if (!StringUtils2.isEmpty(text)) {
            text = text.trim();
            if (text.length() >= 3) {
                text = text.substring(0, 2).trim();
            }
            String holder = mContext.getResources().getString(R.string.left_bracket) + text
                    + mContext.getResources().getString(R.string.jian)
                    + mContext.getResources().getString(R.string.right_bracket);
            SpannableString sp = new SpannableString(holder);
            // Opaque colour in ARGB form, applied to the whole bracketed part.
            ForegroundColorSpan fc = new ForegroundColorSpan(0xffffb500);
            sp.setSpan(fc, 0, holder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.append(mContext.getResources().getString(R.string.an)).append(sp)
                    .append(mContext.getResources().getString(R.string.hide_ad));
            mAdTipView.setText(spb);
        }
        mAdTipView.setVisibility(View.GONE);
        addView(mAdTipView, params6);

        // The controller hosts its web view inside mContainer and reports H5 state to the
        // presenter's listener.
        mWebViewController = new PauseWebViewController(mContainer, mContext,
                mAdPresenter.getH5StatusListener());

        initQRPanelParams();

        mGifContainer = new FrameLayout(mContext);

        // FIT_XY plus MATCH_PARENT makes the GIF fill the whole GIF container, regardless of its
        // own aspect ratio.
        mGifView = new GifImageView(mContext);
        mGifView.setScaleType(ImageView.ScaleType.FIT_XY);
        mGifView.setVisibility(View.GONE);
        mGifContainer.addView(mGifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mGifAdLogo = new TextView(mContext);
        FrameLayout.LayoutParams paramsGifTxt = new FrameLayout.LayoutParams(AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_width), AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_height));
        // Unlike mAdLogo, the GIF badge is offset by its own margins, because its container fills
        // the grandparent rather than wrapping the ad.
        paramsGifTxt.leftMargin = AdResourceUtils.getDemins(mContext,
                R.dimen.pause_gif_tag_txt_leftmargin);
        paramsGifTxt.topMargin = AdResourceUtils.getDemins(mContext,
                R.dimen.pause_gif_tag_txt_topmargin);
        mGifAdLogo.setBackgroundColor(Color.parseColor("#BF000000"));
        mGifAdLogo.setText(mContext.getResources().getString(R.string.ad_tag_text));
        mGifAdLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(mContext,
                R.dimen.pause_tag_txt_size));
        mGifAdLogo.setGravity(Gravity.CENTER);
        mGifAdLogo.setTextColor(Color.parseColor("#F1F1F1"));
        mGifAdLogo.setVisibility(View.GONE);
        mGifContainer.addView(mGifAdLogo, paramsGifTxt);

        // The GIF container is attached only if this view already has a parent and a grandparent
        // when init runs. Otherwise the GIF container has no parent, and GIFs set on mGifView are
        // not drawn.
        if (getParent() != null && getParent().getParent() != null) {
            ((ViewGroup)getParent().getParent()).addView(mGifContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // hide() does real work only while the view is shown; otherwise it just hides the web
        // view.
        if (!mIsFullScreen) {
            hide();
        }
    }

    /**
     * Scales the image to the ad's real size times mRatio; the -1 arguments leave the margins and
     * text size untouched.
     */
    private void resetPasueAdPictureSize(AdPauseViewParams params) {
        updateViewSizeF(mImgView, (int) (params.getRealWidth() * mRatio),
                (int) (params.getRealHeight() * mRatio), -1, -1, -1, -1, -1);
    }

    /**
     * The QR panel is dimen_232dp wide and as tall as the ad, both scaled, and its left margin
     * equals the scaled ad width, so inside the FrameLayout it sits immediately to the right of
     * the image.
     */
    private void resetQRContainer(AdPauseViewParams params) {
        updateViewSizeF(mQRView,
                (int) (AdResourceUtils.getDemins(mContext, R.dimen.dimen_232dp) * mRatio) + 0,
                (int) (params.getRealHeight() * mRatio), (int) (params.getRealWidth() * mRatio),
                -1, -1, -1, -1);
    }

    /**
     * Null params are ignored. Every step reads views created by initView, so init() must have run
     * first.
     */
    private void resetSize(AdPauseViewParams params) {
        if (null == params) {
            return;
        }

        resetTagSize();
        resetTipSize();
        // The web view receives the real height and width, in that order, without mRatio applied.
        resetWebViewSize(params);
        resetPasueAdPictureSize(params);
        resetQRContainer(params);
        mQRView.resetSize(mRatio);
    }

    /**
     * Scales the badge's width, height and text size together so it keeps its proportions.
     */
    private void resetTagSize() {
        updateViewSizeF(mAdLogo, (int) (AdResourceUtils.getDemins(mContext, R.dimen.pause_tag_txt_width)
                * mRatio), (int) (AdResourceUtils.getDemins(mContext, R.dimen.pause_tag_txt_height) * mRatio),
                -1, -1, -1, -1,
                (int) (AdResourceUtils.getDemins(mContext, R.dimen.pause_tag_txt_size) * mRatio));
    }

    /**
     * Uses the RelativeLayout variant because the tip is a direct child of this view. Width,
     * height, a dimen_10dp bottom margin and a dimen_19dp text size are all scaled by mRatio.
     */
    private void resetTipSize() {
        updateViewSizeR(mAdTipView, (int) (AdResourceUtils.getDemins(mContext, R.dimen.dimen_224dp)
                * mRatio), (int) (AdResourceUtils.getDemins(mContext, R.dimen.dimen_36dp) * mRatio), -1, -1,
                -1, (int) (AdResourceUtils.getDemins(mContext, R.dimen.dimen_10dp) * mRatio),
                (int) (AdResourceUtils.getDemins(mContext, R.dimen.dimen_19dp) * mRatio));
    }

    private void resetWebViewSize(AdPauseViewParams params) {
        mWebViewController.reSetWebViewSize(params.getRealHeight(), params.getRealWidth());
    }

    /**
     * With no Handler, the view is not attached; the method then returns without showing the
     * container or notifying anyone.
     */
    private void showContainer() {
        Handler handler = getHandler();
        if (null == handler) {
            return;
        }

        mContainer.setVisibility(View.VISIBLE);
        // onVisible is posted to run on a later turn of the message queue instead of inside this
        // call.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (mOverlayVisibilityNotifier != null) {
                    mOverlayVisibilityNotifier.onVisible();
                }
            }
        });
    }

    /**
     * Badge visibility follows the item's isNeedAdBadge flag each time, so a badge left over from
     * an earlier item is cleared.
     */
    private void showGifTag(WrapperAdItem itemId) {
        if (itemId.isNeedAdBadge()) {
            mGifAdLogo.setVisibility(VISIBLE);
        }
        else {
            mGifAdLogo.setVisibility(GONE);
        }
    }

    private void showTag(WrapperAdItem itemId) {
        if (itemId.isNeedAdBadge()) {
            mAdLogo.setVisibility(VISIBLE);
        }
        else {
            mAdLogo.setVisibility(GONE);
        }
    }

    /**
     * Without any tip text the tip stays gone. Otherwise it fades in through AnimationUtil, from
     * offset 0 with duration 300.
     */
    private void showTip() {
        if (mAdTipView.getText() == null || mAdTipView.getText().equals("")) {
            mAdTipView.setVisibility(View.GONE);
            return;
        }
        mAdTipView.setVisibility(View.VISIBLE);
        AnimationUtil.fadeInAnimation(mAdTipView, 0, 300, null);
    }

    /**
     * Negative arguments act as "leave unchanged"; -1 is passed for every field a caller does not
     * set. The cast requires v to be a child of a FrameLayout, and any TextView gets textSizePx
     * applied in pixels.
     */
    private void updateViewSizeF(View v, int width, int height, int left, int top, int right,
            int bottom, int textSizePx) {
        LogUtils.d(TAG, "updateViewSize:" + v + " w=" + width + " h=" + height);

        FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) v
                .getLayoutParams();
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        if (width >= 0) {
            params.width = width;
        }

        if (height >= 0) {
            params.height = height;
        }

        if (left >= 0) {
            params.leftMargin = left;
        }

        if (top >= 0) {
            params.topMargin = top;
        }

        if (right >= 0) {
            params.rightMargin = right;
        }

        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        v.setLayoutParams(params);
    }

    /**
     * Same contract as updateViewSizeF, but for children of a RelativeLayout, whose layout params
     * class differs.
     */
    private void updateViewSizeR(View v, int width, int height, int left, int top, int right,
            int bottom, int textSizePx) {
        LogUtils.d(TAG, "updateViewSize:" + v);

        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v
                .getLayoutParams();
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        if (width >= 0) {
            params.width = width;
        }

        if (height >= 0) {
            params.height = height;
        }

        if (left >= 0) {
            params.leftMargin = left;
        }

        if (top >= 0) {
            params.topMargin = top;
        }

        if (right >= 0) {
            params.rightMargin = right;
        }

        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        v.setLayoutParams(params);
    }

    /**
     * Public entry point for resizing. Call it after init() and after switchScreen, so that the
     * current mRatio is used.
     */
    public void figureZone(AdPauseViewParams pauseParams) {
        LogUtils.d(TAG, "figureZone(), params=" + pauseParams);
        resetSize(pauseParams);
    }

    /**
     * Gives the area the ad will need, computed from the params rather than from layout, and
     * extends it dimen_36dp downward. A visible GIF replaces this with its own on-screen rect.
     */
    public Rect getNeedRect() {
        Rect containerRect = new Rect();
        LogUtils.d(TAG, "getShowRect mContainer = " + mContainer);
        if (mContainer != null) {
            containerRect = getRectByAdParams();
            if (!PlayerAdUiUtils.isEmptRect(containerRect)) {
                containerRect.bottom += (int) mContext.getResources().getDimension(
                        R.dimen.dimen_36dp);
            }
        }
        if (null != mGifView && mGifView.isShown()) {
            mGifView.getGlobalVisibleRect(containerRect);
        }

        LogUtils.d(TAG, "getNeedRect containerRect = " + containerRect);

        return containerRect;
    }

    /**
     * 获得暂停广告声音状态监听接口
     */
    public IPauseAudioStateObserver getPauseAudioObserver() {
        return mAdPresenter;
    }

    public IAdPresenter getPresenter() {
        return mAdPresenter;
    }

    /**
     * Gives the area on screen now: the container's global visible rect, falling back to the
     * computed one when that is empty, raised by dimen_36dp at the top to take in the tip above.
     * Example: container top 300 with dimen_36dp of 36 gives top 264. A visible GIF overrides the
     * result.
     */
    public Rect getShowRect() {
        Rect containerRect = new Rect();
        LogUtils.d(TAG, "getShowRect mContainer = " + mContainer);
        if (mContainer != null && mContainer.isShown()) {
            mContainer.getGlobalVisibleRect(containerRect);

            if (PlayerAdUiUtils.isEmptRect(containerRect)) {
                containerRect = getRectByAdParams();
            }

            containerRect.top -= (int) mContext.getResources().getDimension(R.dimen.dimen_36dp);
        }
        if (null != mGifView && mGifView.isShown()) {
            mGifView.getGlobalVisibleRect(containerRect);
        }

        LogUtils.d(TAG, "getShowRect containerRect = " + containerRect);

        return containerRect;
    }

    public PauseWebViewController getWebViewController() {
        return mWebViewController;
    }

    /**
     * isShown is also false when an ancestor is hidden. In that case only the web view is hidden,
     * so its content still stops, and the rest is left as it is.
     */
    public void hide() {
        LogUtils.d(TAG, "hide()");
        if (!isShown()) {
            if (mWebViewController != null) {
                mWebViewController.hide();
            }
            return;
        }
        hidePanel();
        changeVisibility(View.GONE);
    }

    /**
     * Safe to call more than once; only the first call builds the views.
     */
    public void init() {
        if (!hasInited) {
            initView();
        }
    }

    /**
     * Replaces the notifier, so only visibility events after this call reach the new listener.
     */
    public void setOnOverlayVisibilityChangedListener(OnOverlayVisibilityChangedListener listener) {
        mOverlayVisibilityNotifier = new OverlayVisibilityNotifier(
                listener);
    }

    /**
     * A null GIF leaves everything unchanged. A new listener is added to the drawable on each
     * call, and adImg is not read.
     */
    public void showPauseGif(final WrapperAdItem item, Bitmap adImg, GifDrawable gifImg,
                              final int afterGifShowType, final GifEndListener gifEndListener) {
        LogUtils.d(TAG, "showPauseGif gifImg=" + gifImg);
        if (gifImg == null) {
            return;
        }

        // Plays the GIF once, so onAnimationCompleted fires after a single pass.
        gifImg.setLoopCount(1);
        gifImg.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                LogUtils.d(TAG, "showPauseGif end");
                if (gifEndListener != null) {
                    gifEndListener.onGifAnimEnd(afterGifShowType);
                }

                // After the pass, the GIF shrinks from scale 1 to 0.84 using duration 300. Scale
                // is then reset to 1 so the next GIF starts full size, and the drawable is cleared
                // before the GIF view and badge are hidden.
                AnimationUtil.scaleAnimation(mGifView, 1f, 0.84f, 300,
                    new AnimationUtil.AnimationCallback() {

                        @Override
                        public void onAnimationCancel() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            if (gifEndListener != null) {
                                gifEndListener.onGifScaleEnd(afterGifShowType);
                            }

                            mGifView.setScaleX(1);
                            mGifView.setScaleY(1);
                            mGifView.setImageBitmap(null);
                            mGifView.setVisibility(View.GONE);

                            mGifAdLogo.setVisibility(View.GONE);
                            if (mOverlayVisibilityNotifier != null) {
                                mOverlayVisibilityNotifier.onGone();
                            }
                        }
                });
            }
        });

        showGifTag(item);
        // Brings the GIF container in front of its siblings in the grandparent, so it draws above
        // them.
        mGifContainer.bringToFront();
        mGifView.setImageDrawable(gifImg);
        mGifView.setVisibility(VISIBLE);
        mImgView.setVisibility(View.GONE);
        mQRView.setVisibility(View.GONE);
        mAdTipView.setVisibility(View.GONE);

        // The main container is made visible here too, so onVisible is reported for the GIF as
        // well.
        changeVisibility(View.VISIBLE);
        showContainer();
    }

    /**
     * A null bitmap is ignored. The web view is hidden so that only the image shows.
     */
    public void showPauseImg(WrapperAdItem itemId, Bitmap adImg) {
        LogUtils.d(TAG, "showPauseImg adImg=" + adImg);
        if (adImg == null) {
            return;
        }
        showTag(itemId);
        mImgView.setImageBitmap(adImg);
        mImgView.setVisibility(VISIBLE);
        mQRView.setVisibility(View.GONE);
        if (mWebViewController != null) {
            mWebViewController.hide();
        }
        changeVisibility(View.VISIBLE);
        showContainer();
        showTip();
    }

    /**
     * Hides the image and QR panel so the web view shows alone inside the container.
     */
    public void showPauseWeb(WrapperAdItem adDataEx) {
        LogUtils.d(TAG, "showPauseWeb mWebViewController = " + mWebViewController);
        // only items rendered as H5 go into the web view
        if (adDataEx.getRenderType() != 4) {
            return;
        }
        showTag(adDataEx);
        mImgView.setVisibility(View.GONE);
        mQRView.setVisibility(View.GONE);
        if (mWebViewController != null) {
            mWebViewController.show();
        }
        changeVisibility(View.VISIBLE);
        showContainer();
        showTip();
    }

    /**
     * itemId.getQRItem() must not be null. adImg and qrImg are not checked before use, unlike in
     * showPauseImg.
     */
    public void showPauseWithQR(WrapperAdItem itemId, Bitmap adImg, Bitmap qrImg) {
        LogUtils.d(TAG, "showPauseWithQR");

        showTag(itemId);
        mImgView.setImageBitmap(adImg);
        mQRView.setBitmap(qrImg);
        mQRView.setTitle(itemId.getQRItem().getTitle());
        mQRView.setDescription(itemId.getQRItem().getContent());
        mImgView.setVisibility(VISIBLE);
        mQRView.setVisibility(VISIBLE);
        if (mWebViewController != null) {
            mWebViewController.hide();
        }
        changeVisibility(View.VISIBLE);
        showContainer();
        showTip();
    }

    /**
     * Stores the ratio and mode only; sizes change at the next figureZone call. Leaving full
     * screen hides the view at once.
     */
    public void switchScreen(boolean isFullScreen, float ratio) {
        mRatio = ratio;
        mIsFullScreen = isFullScreen;
        if (!mIsFullScreen) {
            hide();
        }
    }
}
