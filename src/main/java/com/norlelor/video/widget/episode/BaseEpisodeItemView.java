package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the {@link AbsEpisodeListView} component, it represents an episode
 * video item, responsible for displaying the video title. If you need to
 * customize the item's style, then you can inherit directly from this class.
 * <p>
 */
abstract public class BaseEpisodeItemView extends RelativeLayout {

    /**
     * The hash code in the tag lets log lines from different item instances be told apart.
     */
    protected final String TAG;

    /** Item state. */
    protected static final int ITEM_STATE_NORMAL = 0;
    protected static final int ITEM_STATE_SELECTED = 1;
    protected static final int ITEM_STATE_FOCUSED = 2;
    protected static final int ITEM_STATE_FOCUSED_AND_SELECTED = 3;

    /**
     * Shared by every item view. -1 means not yet set, and only the first non-null top-left bitmap
     * sets it.
     */
    private static float sTopLeftCornerRatio = -1;

    private Context mContext;

    /** Minimum dimensions of the current item. */
    private int mMinimumWidhth, mMinimumHeight;
    /** Text view of the episode video title. */
    private TextView mEpisodeTextView;
    /** The current episode video resource. */
    private EpisodeData mVideo;
    /** Used to delegate the requestFocus event. */
    private RequestFocusDelegator mRequestFocusDelegator;
    /** Top left corner icon resource. */
    private Bitmap mTopLeftBitmap;
    /** Top right corner icon resource. */
    private Bitmap mTopRightBitmap;
    /** Drawing bounds of the top left corner icon. */
    private Rect mTopLeftRect = new Rect();
    /** Drawing bounds of the top right corner icon. */
    private Rect mTopRightRect = new Rect();
    /** Top margin of the top left corner icon. */
    private int mCornerImageMargin;
    /** Item data after measure, the border paddings of the item has been removed. */
    private Rect mActualTextRect = new Rect();
    /** Actual item border paddings of requesting background resource. */
    private Rect mBackgroundPadRect = new Rect();

    /** Width value of top right corner icon. */
    private int topRightWidth = 0;
    /** Height value of top right corner icon. */
    private int topRightHeight = 0;

    private float mWidthPixels;
    private float mHeightPixels;
    private float mMaxHeight;

    public BaseEpisodeItemView(Context context) {
        this(context, null);
    }

    public BaseEpisodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        TAG = "player/widget/BaseEpisodeItemView@" + Integer.toHexString(hashCode());

        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Caps the top-left icon height at 2.23% of screen height. For example, a 1080 px tall
        // screen gives 24.084 px.
        mMaxHeight = mHeightPixels * 0.0223f;

        setGravity(Gravity.CENTER);

        // initView runs inside the superclass constructor chain, so subclass fields with
        // initializers are not assigned yet when it runs.
        initView(context);
        // Fetched right after initView so that getEpisodeTextView can return a view created there.
        // setText, setTextColor and setTextSize need it to be non-null.
        mEpisodeTextView = getEpisodeTextView();
    }

    /**
     * Only left is stored. onDraw uses it as the offset of the top-left icon below the text area
     * top.
     */
    public void setCornerImageMargin(int left, int top, int right, int bottom) {
        mCornerImageMargin = left;
    }

    /**
     * onMeasure uses only the left and top of this rect, applying each to both opposite sides.
     */
    public void setCornerImagePadding(Rect rect) {
        mBackgroundPadRect.set(rect);
    }

    /**
     * Initiate view, set item dimensions.
     */
    protected abstract void initView(Context context);

    /**
     * Get the text view of display video title, you won't change style.
     */
    protected abstract TextView getEpisodeTextView();

    /**
     * Change normal cover or focus cover style.
     */
    protected abstract void changeItemStyle(int state);

    /**
     * Reset top left corner's icon of the item view.
     */
    public void setTopLeftCornerImage(Bitmap bitmap) {
        mTopLeftBitmap = bitmap;
        resetTopLeftRatio();
    }

    /**
     * Reset top left corner's icon of the item view.
     */
    public void setTopLeftCornerImage(int cornerImageId) {
        // decodeResource returns null when the resource cannot be decoded. In that case onDraw
        // draws the top-right icon, if any.
        mTopLeftBitmap = BitmapFactory.decodeResource(mContext.getResources(), cornerImageId);
        resetTopLeftRatio();
    }

    /**
     * Reset top right corner's icon of the item view.
     */
    public void setTopRightCornerImage(Bitmap bitmap) {
        mTopRightBitmap = bitmap;
    }

    /**
     * Reset top right corner's icon of the item view.
     */
    public void setTopRightCornerImage(int cornerImageId) {
        mTopRightBitmap = BitmapFactory.decodeResource(mContext.getResources(), cornerImageId);
    }

    /**
     * Reset the item cover could be performed once only, Please assign value in
     * the initial data.
     */
    public void setTopRightHeight(int height) {
        this.topRightHeight = height;
    }

    public void setTopRightWidth(int width) {
        this.topRightWidth = width;
    }

    /**
     * Only stores the value for measureHeight; the View's own minimum height is left unchanged.
     */
    @Override
    public void setMinimumHeight(int heightInPixel) {
        mMinimumHeight = heightInPixel;
    }

    /**
     * Only stores the value for measureWidth; the View's own minimum width is left unchanged.
     */
    @Override
    public void setMinimumWidth(int widthInPixel) {
        mMinimumWidhth = widthInPixel;
    }

    public void setVideo(EpisodeData video) {
        mVideo = video;
    }

    public EpisodeData getVideo() {
        return mVideo;
    }

    /**
     * Clear the bound episode data.
     */
    public void clear() {
        mVideo = null;
    }

    /**
     * Calculate and configure zoom ratio of the top left corner icon.
     */
    private void resetTopLeftRatio() {
        if (mTopLeftBitmap == null) {
            return;
        }

        // Get the image origin, reserved for zoom ratio
        float imgwidth = mTopLeftBitmap.getWidth();
        float imgHeight = mTopLeftBitmap.getHeight();

        // Only the first bitmap's width/height ratio is kept for all instances.
        if (sTopLeftCornerRatio < 0) {
            sTopLeftCornerRatio = imgwidth / imgHeight;
        }
    }

    public int getTopRightHeight() {
        return topRightHeight;
    }

    public int getTopRightWidth() {
        return topRightWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The top-left icon takes precedence. The top-right icon is drawn only when there is no
        // top-left bitmap.
        if (mTopLeftBitmap != null) {
            // Draw the top left corner icon of the item
            int rectHeigh = mTopLeftBitmap.getHeight();
            int rectWidth = mTopLeftBitmap.getWidth();

            // Computed on the first draw and then reused, so later changes to size or margin do
            // not move the icon.
            if (mTopLeftRect.isEmpty()) {

                // Scales down to the cap and keeps the aspect ratio. For example, a 60x40 bitmap
                // with a cap of 24.084 becomes 36x24.
                if (rectHeigh >= mMaxHeight) {
                    rectHeigh = Math.round(mMaxHeight);
                    rectWidth = Math.round(rectWidth * (mMaxHeight / (float) mTopLeftBitmap.getHeight()));
                }

                // The icon sits at the right edge of the text area, mCornerImageMargin below its
                // top.
                mTopLeftRect.set(mActualTextRect.right - rectWidth, mActualTextRect.top + mCornerImageMargin, mActualTextRect.right, mActualTextRect.top
                        + mCornerImageMargin + rectHeigh);
                LogUtils.d(TAG, "onDraw mMaxHeight=" + mMaxHeight + ", width=" + rectWidth + ", height=" + rectHeigh);

            }

            canvas.drawBitmap(mTopLeftBitmap, null, mTopLeftRect, null);
        } else if (mTopRightBitmap != null) {
            // Draw the top right corner icon of the item
            if (mTopRightRect.isEmpty()) {

                // Both zero means no explicit size was set. The default is a square 75% of the
                // text height, so a height of 40 gives 30x30.
                if (topRightWidth == 0 && topRightHeight == 0) {

                    // The corner icon is a square of 75% of the text area height
                    int tmpheight = mActualTextRect.height();
                    mTopRightRect.set(mActualTextRect.right - Math.round(tmpheight * 0.75f), mActualTextRect.top, mActualTextRect.right,
                            mActualTextRect.top + Math.round(tmpheight * 0.75f));
                } else {
                    // Directly set the set value of corner icon
                    mTopRightRect.set(mActualTextRect.right - this.topRightWidth, mActualTextRect.top, mActualTextRect.right, mActualTextRect.top
                            + topRightHeight);
                }
            }

            canvas.drawBitmap(mTopRightBitmap, null, mTopRightRect, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, then this view's own size is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));

        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();

        // Record comprehensive information after measurement
        mActualTextRect.set(mBackgroundPadRect.left, mBackgroundPadRect.top, measuredWidth - mBackgroundPadRect.left, measuredHeight
                - mBackgroundPadRect.top);
    }

    @SuppressWarnings("deprecation")
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the spec size, AT_MOST uses the larger of the spec and the minimum, and
        // UNSPECIFIED uses the minimum.
        if (specMode != MeasureSpec.EXACTLY) {
            result = mMinimumWidhth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.max(result, specSize);
            } else {
                result = mMinimumWidhth;
            }
        } else {
            result = specSize;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Same rules as measureWidth, using the minimum height.
        if (specMode != MeasureSpec.EXACTLY) {
            result = mMinimumHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.max(result, specSize);
            } else {
                result = mMinimumHeight;
            }
        } else
            result = specSize;

        return result;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // A delegator takes over focus handling. It can call superRequestFocus to get the default
        // behaviour without re-entering itself.
        if (mRequestFocusDelegator != null) {
            return mRequestFocusDelegator.requestFocus(this, direction, previouslyFocusedRect);
        }

        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Bypasses the delegator and goes straight to the default focus handling.
     */
    boolean superRequestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /** Interface to delegate the event of requestFocus. */
    interface RequestFocusDelegator {
        boolean requestFocus(BaseEpisodeItemView view, int direction, Rect previouslyFocusedRect);
    }

    void setRequestFocusDelegator(RequestFocusDelegator requestFocusDelegator) {
        mRequestFocusDelegator = requestFocusDelegator;
    }

    /** Create ID for each item. */
    protected final static AtomicInteger CHILD_ID = new AtomicInteger(0x222222);

    /**
     * Set text dispalyed in the episode item.
     */
    public void setText(String title) {
        mEpisodeTextView.setText(title);
    }


    public void setTextColor(int color) {
        mEpisodeTextView.setTextColor(color);
    }

    public void setTextSize(int unit, int textSize) {
        mEpisodeTextView.setTextSize(unit, textSize);
    }

}
