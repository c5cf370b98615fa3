/*
 * Draws a card header's title, optional icon and subtitle straight onto the canvas, and can add a
 * scrolling tip view after them. onBind takes a presenter and copies the title text, color, size,
 * padding, subtitle and tip settings from its CardInfoModel, starts the icon load and invalidates.
 * onDraw then measures the title with setPaint and draws the title and subtitle at positions
 * derived from mLabelRect and the measured text bounds. The icon first shows a shared, scaled
 * default bitmap, which a successful network load for the still-bound presenter replaces. onUnbind
 * releases the network bitmap and detaches the presenter, so it needs a prior onBind.
 */
package com.norlelor.video.lib.share.uikit2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.cloudui.utils.CloudUtilsGala;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatLinearLayout;
import com.norlelor.video.lib.share.uikit2.contract.HeaderContract;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.utils.FontManager;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public abstract class AbsHeaderView extends GalaCompatLinearLayout implements HeaderContract.View {

    /**
     * Static, so every header view shares the same default icon, decoded and scaled on first use
     * by getDefaultIcon.
     */
    private static Bitmap mDefaultIcon;
    /**
     * scaleIcon scales each icon to exactly this height, keeping its aspect ratio; drawLabel also
     * uses it to lift the icon above the text baseline.
     */
    private static final int ICON_HEIGHT = ResourceHelper.scaleSize(40);
    /**
     * Horizontal gap after the icon, added wherever the title, subtitle or tip is shifted past the
     * icon.
     */
    private static final int LABEL_ICON_OFFSET_X = ResourceHelper.scaleSize(10);
    /**
     * Moves the icon down, so its bottom sits this far below the text baseline rather than on it.
     */
    private static final int LABEL_ICON_OFFSET_Y = ResourceHelper.scaleSize(5);
    /**
     * Filled by setPaint through getTextBounds; its left and top are offsets from the text origin,
     * so top is normally negative.
     */
    private Rect mLabelBounds = new Rect(); // 文字边界
    private int mLabelColor;
    private String mLabel;
    /**
     * Used as four padding values: left and top place the title, bottom only feeds getLabelBottom,
     * and right is never read here.
     */
    private Rect mLabelRect = new Rect(); // 标题的边框
    private int mLabelSize; // 文字的尺寸
    private String mLabelIconUrl; // 标题图标url
    private MarqueeTextViewWithNoGlitch mMarqueeTextViewWithNoGlitch;
    /**
     * Keeps the unscaled bitmap from the loader so its reference can be released when a newer one
     * arrives or on unbind; mLabelIcon holds the scaled result that is drawn.
     */
    private Bitmap mNetworkBitmap;
    protected Paint mPaint; // 画标题
    /**
     * The icon callback also compares against this field to tell whether the view has been rebound
     * since the request began.
     */
    protected HeaderContract.Presenter mPresenter;
    private Bitmap mLabelIcon; // 标题图标
    private SubtitleDraw mSubtitleDraw;
    protected Context mContext;

    public AbsHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AbsHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initView();
    }

    /**
     * Sums top padding, bottom padding and measured text height, e.g. top 20, bottom 10 and text
     * height 30 give 60. It relies on mLabelBounds from the most recent setPaint call and returns
     * 0 when there is no title.
     */
    public int getLabelBottom() {
        return isLabelShow() ? mLabelRect.top + mLabelRect.bottom + mLabelBounds.height() : 0;
    }

    public HeaderContract.Presenter getPresenter() {
        return mPresenter;
    }

    public boolean isLabelShow() {
        return mLabel != null && !mLabel.isEmpty();
    }

    /**
     * When overridden to return false, loadCardHeaderIcon starts with no icon and drawSubtitle
     * ignores any icon width.
     */
    public boolean isShowBrand() {
        return true;
    }

    /**
     * Sets the default icon, or none, right away so something can be drawn before the network
     * result. An empty URL stops there. On success the previous network bitmap is released and the
     * new one is scaled and drawn. A failure only prints the stack trace and leaves the current
     * icon as it is.
     */
    public void loadCardHeaderIcon(String imageUrl) {
        if (isShowBrand()) {
            mLabelIcon = getDefaultIcon(); //默认图片先显示
        } else {
            mLabelIcon = null;
        }
        if (StringUtils2.isEmpty(imageUrl)) {
            return;
        }
        ImageRequest loadingreq = new ImageRequest(imageUrl);
        // Captured at request time so the callback can detect a rebind or unbind that happened
        // while the load was in flight.
        final HeaderContract.Presenter owner = mPresenter;
        // The loader gets the Activity only when the view's context is one; otherwise it gets
        // null.
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        ImageProviderApi.getImageProvider().loadImage(loadingreq, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                if (null == bitmap) {
                    return;
                }
                // A different presenter means this result is stale, so its reference is released
                // instead of being drawn.
                if (owner != mPresenter) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    return;
                }
                if (mNetworkBitmap != null) {
                    ImageUtils.releaseBitmapReference(mNetworkBitmap);
                }
                mNetworkBitmap = bitmap;
                mLabelIcon = scaleIcon(bitmap);
                invalidate();
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Label, icon and padding are all set before initTip, because the tip's left margin is
     * computed from mLabelRect, mLabelIcon and the measured title. The icon is requested only when
     * the card's header flag asks for it.
     */
    public void onBind(HeaderContract.Presenter presenter) {
        mPresenter = presenter;
        presenter.setView(this);
        TextCanvas tips = presenter.getTips();
        CardInfoModel cardInfoModel = presenter.getCardInfoModel();
        setLabel(cardInfoModel.getTitle());
        setLabelColor(CloudUtilsGala.getColorFromResidStr(cardInfoModel.getHeaderTitle_color()));
        setLabelSize(cardInfoModel.getHeaderTitle_size());
        boolean isShowIcon = cardInfoModel.getHeaderIsShowIcon();
        if (isShowIcon) {
            setLabelIconUrl(cardInfoModel.getIcon());
            loadCardHeaderIcon(mLabelIconUrl);
        }
        int pdt = cardInfoModel.getHeaderPd_t();
        int pdl = cardInfoModel.getHeaderPd_l();
        int pdr = cardInfoModel.getHeaderPd_r();
        int pdb = cardInfoModel.getHeaderPd_b();
        setLabelRect(pdt, pdl, pdr, pdb);

        String subTitle = cardInfoModel.getSubtitle(); // 副标题
        // The subtitle appears only beside a non-empty title of at most 12 characters; a
        // 13-character title clears it. Clearing sets empty text and a size of 0.
        if (!TextUtils.isEmpty(subTitle) && isLabelShow() && mLabel.length() <= 12) {
            //改变副标题
            mSubtitleDraw.setSubtitle(subTitle);
            mSubtitleDraw.setTextColor(CloudUtilsGala.getColorFromResidStr(cardInfoModel.getHeaderSubtitle_color()));
            mSubtitleDraw.setTextSize(cardInfoModel.getHeaderSubtitle_size());
            mSubtitleDraw.setPaddingLeft(ResourceHelper.scaleSize(29));
            mSubtitleDraw.setTypeFace(FontManager.getInstance().getSerifTypeface());
        } else {
            //清空副标题
            mSubtitleDraw.setSubtitle("");
            mSubtitleDraw.setTextSize(0);
        }

        // Runs last so the tip sees the final title, icon and padding; invalidate then schedules
        // onDraw to paint the new values.
        initTip(tips, cardInfoModel);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // drawLabel runs before drawSubtitle because it calls setPaint, which refreshes the
        // mLabelBounds that drawSubtitle uses to place the subtitle.
        super.onDraw(canvas);
        drawLabel(canvas);
        drawSubtitle(canvas);
    }

    public void onHide(HeaderContract.Presenter presenter) {

    }

    /**
     * The typeface is reapplied to the paint and the subtitle only when the paint's current
     * typeface is a different object from the manager's serif typeface.
     */
    public void onShow(HeaderContract.Presenter presenter) {
        if (mMarqueeTextViewWithNoGlitch != null) {
            mMarqueeTextViewWithNoGlitch.setSelected(true);
        }

        if (mPaint.getTypeface() != FontManager.getInstance().getSerifTypeface()) {
            mPaint.setTypeface(FontManager.getInstance().getSerifTypeface());
            mSubtitleDraw.setTypeFace(FontManager.getInstance().getSerifTypeface());
        }
    }

    /**
     * The argument is ignored; the stored presenter is detached, so calling this without a prior
     * bind fails. Clearing mLabelIcon means no icon is drawn until the next bind.
     */
    public void onUnbind(HeaderContract.Presenter presenter) {
        mPresenter.setView(null);
        mPresenter = null;
        if (mNetworkBitmap != null) {
            ImageUtils.releaseBitmapReference(mNetworkBitmap);
            mNetworkBitmap = null;
        }
        mLabelIcon = null;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLabelColor(int labelColor) {
        mLabelColor = labelColor;
    }


    public void setLabelIconUrl(String labelIconUrl) {
        mLabelIconUrl = labelIconUrl;
    }

    /**
     * Takes top first but stores in Rect order, so left and top end up in the correct Rect fields.
     */
    public void setLabelRect(int top, int left, int right, int bottom) {
        mLabelRect.set(left, top, right, bottom);
    }

    public void setLabelSize(int labelSize) {
        mLabelSize = labelSize;
    }

    /**
     * The left margin is the title start plus the title width, plus the icon width and gap when
     * there is an icon. For example, left 20, bounds.left 2, width 100 and a 40-pixel icon with a
     * 10-pixel gap give 18 + 100 + 50 = 168. It needs a current mLabelBounds and an existing tip
     * view.
     */
    public void setMarqueeTextLocation() {
        float x = mLabelRect.left - mLabelBounds.left;
        x += mLabelBounds.width();
        if (mLabelIcon != null) {
            x += mLabelIcon.getWidth() + LABEL_ICON_OFFSET_X;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) x;
        mMarqueeTextViewWithNoGlitch.setLayoutParams(layoutParams);
    }

    /**
     * Needs a non-null title because it measures mLabel; both callers check isLabelShow first.
     */
    public void setPaint() {
        mPaint.setTypeface(FontManager.getInstance().getSerifTypeface());
        mPaint.setColor(mLabelColor);
        mPaint.setTextSize((float) mLabelSize);

        mPaint.getTextBounds(mLabel, 0, mLabel.length(), mLabelBounds);
    }

    private void drawLabel(Canvas canvas) {
        canvas.save(); //初始化状态备份
        if (isLabelShow()) {
            setPaint();
            // The canvas arrives shifted by the scroll offset, so shifting it back keeps the title
            // fixed while the layout scrolls; the restore below undoes this.
            canvas.translate(getScrollX(), 0);

            // Subtracting the bounds turns the padding's top-left corner into a text origin. For
            // example, top padding 10 and bounds.top -28 put the baseline at y 38.
            float x = mLabelRect.left - mLabelBounds.left;
            float y = mLabelRect.top - mLabelBounds.top;

            if (mLabelIcon != null) {
                float icon_x = x + mLabelIcon.getWidth() + LABEL_ICON_OFFSET_X;
                // The icon is drawn at the title's starting x and the text is pushed right past
                // it; the icon's top is ICON_HEIGHT above the baseline, moved down by
                // LABEL_ICON_OFFSET_Y.
                float icon_y = y - ICON_HEIGHT + LABEL_ICON_OFFSET_Y;
                canvas.drawBitmap(mLabelIcon, x, icon_y, mPaint);
                canvas.drawText(mLabel, icon_x, y, mPaint);
            } else {
                canvas.drawText(mLabel, x, y, mPaint);
            }
        }

        canvas.restore(); //恢复状态
    }

    /**
     * Starts the subtitle where the title ends, on the same baseline, adding the icon width and
     * gap only when the brand icon is shown and present.
     */
    private void drawSubtitle(Canvas canvas) {
        if (mSubtitleDraw == null) {
            return;
        }
        float x = mLabelRect.left - mLabelBounds.left;
        float y = mLabelRect.top - mLabelBounds.top;
        float labelOffsetX = x + mLabelBounds.width();
        if (isShowBrand() && mLabelIcon != null) {
            labelOffsetX = labelOffsetX + mLabelIcon.getWidth() + LABEL_ICON_OFFSET_X;
        }
        mSubtitleDraw.setTextOriginXY(labelOffsetX, y);
        mSubtitleDraw.draw(canvas, getScrollX());
    }

    //获取图片
    private Bitmap getDefaultIcon() {
       // Once decoded and scaled, the icon is kept in the static field; if scaleIcon returns null,
       // the next call decodes again.
       if (mDefaultIcon != null) {
           return mDefaultIcon;
       }
       Resources resources = ResourceHelper.getResources();
       Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.share_uikit_card_header_icon);
       mDefaultIcon = scaleIcon(icon);
       return mDefaultIcon;
   }

    private void initData() {
        // setWillNotDraw(false) is needed because the layout would otherwise skip onDraw, where
        // all the title content is painted.
        setPadding(ResourceHelper.scaleSize(20), 0, ResourceHelper.scaleSize(20), 0);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  // 设置抗锯齿
        mPaint.setStyle(Paint.Style.FILL);

        mSubtitleDraw = new SubtitleDraw();
    }

    /**
     * Hides any existing tip view when there is no tip text or no title. Otherwise it creates the
     * view if needed and calls setPaint first, so mLabelBounds is current before the margin is
     * computed.
     */
    private void initTip(TextCanvas tips, CardInfoModel cardInfoModel) {
        if (tips == null || TextUtils.isEmpty(tips.getText()) || !isLabelShow()) {
            if (mMarqueeTextViewWithNoGlitch != null) {
                mMarqueeTextViewWithNoGlitch.setVisibility(View.GONE);
            }
            return;
        }
        initTipView();
        setPaint();
        mMarqueeTextViewWithNoGlitch.setVisibility(VISIBLE);
        mMarqueeTextViewWithNoGlitch.setMarqueeText(tips.getText());
        mMarqueeTextViewWithNoGlitch.setMarqueeTextSize(cardInfoModel.getHeaderTip_size());
        setMarqueeTextLocation();
    }

    private void initTipView() {
        if (mMarqueeTextViewWithNoGlitch == null) {
            mMarqueeTextViewWithNoGlitch = new MarqueeTextViewWithNoGlitch(getContext());
            addView(mMarqueeTextViewWithNoGlitch);
        }
    }

    private void initView() {
        // Turning clipping off lets the tip child, and any drawing that extends into the padding,
        // stay visible instead of being cut at the edges.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Scales by ICON_HEIGHT divided by the height, e.g. 80x60 with ICON_HEIGHT 40 gives a scale of
     * about 0.667 and a 53x40 result. It returns null for a null or zero-sized bitmap, or when the
     * width rounds down to 0, as with a 1x100 icon at scale 0.4.
     */
    private Bitmap scaleIcon(Bitmap icon) {
        if (icon != null) {
            int w = icon.getWidth();
            int h = icon.getHeight();
            if (w > 0 && h > 0) {
                float scale = ICON_HEIGHT * 1.f / h;
                int scaleWidth = (int) (w * scale);
                if (scaleWidth > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    return Bitmap.createBitmap(icon, 0, 0, w, h, matrix, true);
                }
            }
        }
        return null;
    }
}
