/*
 * Draws a horizontal seek bar and turns touch input into a progress value from 0 to mMax. Setters
 * clamp their input, cache rectangles sized in pixels, and call invalidate(). onDraw() then scales
 * mProgress by mSeekBarWidth / mMax and paints layers in a fixed order: background, then either
 * highlighted segments or secondary and played progress, then the thumb and head/tail markers.
 * Pixel geometry depends on getWidth(), so invokeParam() or a changed onLayout() must refresh the
 * cached width before any drawing is correct. The listener is notified from touch handling and
 * also from every onDraw() pass.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**自定义SeekBar
 * 
 */
public class CustomSeekBar extends View implements ISeekBar{
    /**
     * Progress margin used by updateHeaderAndTailer(): a header shows only above 8, and a tailer
     * only between 8 and mMax - 8.
     */
    private static final int MIN_HEAD_TIME = 8;
    private static final String TAG = "player/widget/CustomSeekBar";
    private static final int PROGRESS_CHANGED = 1000;
    
    protected Paint mPaint;
    protected int mProgressColor;
    protected int mSecondaryProgressColor;
    private int mSeekBarWidth;
    private int mPaddingLeft,mPaddingRight;
    protected int mBackgroundColor;
    protected Rect mRectSecondaryProgress;
    protected Rect mBackgroundRect;

    private Context mContext;
    private int mMax;
    /**
     * Written by the synchronized setters but read without the lock in onDraw() and updateThumb();
     * volatile makes those reads see the latest value.
     */
    private volatile int mProgress;
    private int mSecondaryProgress;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private boolean mIsDragging = false;

    /**
     * Marker positions in the same units as mProgress; updateHeaderAndTailer() converts them to
     * pixels.
     */
    private int mHeaderProgress, mTailerProgress;
    protected Bitmap mThumb;
    private Rect mRectHeader;
    private Rect mRectTailer;
    private Rect mRectThumb;
    protected Paint mThumbPaint;
    private int mMiddleColor;
    private int mThumbColor;

    private boolean mHasConfigThumb = false;
    protected Paint mJustLookPaint;
    private boolean isMicroSeekBar = false;
    /**
     * When non-null and non-empty, onDraw() draws these segments instead of the secondary and
     * played progress.
     */
    private List<SvpStarLine> mSvpStarLines;
    private int mJustLookBackgroundColor;
    private int mJustLookLeftColor;
    private int mJustLookRightColor;
    private int mHeadTailerColor;
    private int mHeaderWidth;
    private int mTailerWidth;

    @Override
    public boolean isCurrentVisibility() {
        return isShown();
    }

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init() runs exactly once per instance and sets the
     * default max of 100.
     */
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }
    
    /**
     * Fills from the played pixel to the full width, so the played layers drawn afterwards only
     * cover the left part.
     */
    private void drawBackgroundProgress(Canvas canvas, int progress) {
        //已播放进度之后的部分作为背景
        mBackgroundRect = new Rect(progress, 0, mSeekBarWidth, getHeight());
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(mBackgroundRect, mPaint);
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "onDraw mBackgroundRect="+mBackgroundRect);
        }
    }
    
    /**
     * Does nothing unless a thumb bitmap exists, because all positions here are offset by half the
     * thumb width.
     */
    private void drawLookAtProgress(Canvas canvas, int progress) {
        mPaint.setColor(mJustLookBackgroundColor);
        if (mJustLookPaint == null) {
            mJustLookPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // Played area in the background colour, shifted right by half the thumb width.
        if (mThumb != null) {
            canvas.drawRect(mThumb.getWidth() / 2,
                    0,
                    mThumb.getWidth() / 2 + progress,
                    getHeight(),
                    mPaint);
            // Each segment is coloured left of the played position and right of it, and a segment
            // that straddles the position is split in two.
            for (SvpStarLine pair : mSvpStarLines) {
                // The long is divided as an integer before it becomes a float, so 12500 gives 12.0
                // and not 12.5.
                float left = pair.mStartPosition / 1000;
                float right = pair.mEndPosition / 1000;
                // For example, width 1000, mMax 100 and a segment of 20000..40000 give pixels
                // 200..400.
                int leftPos = (int) (mSeekBarWidth * (left / mMax));
                int rightPos = (int) (mSeekBarWidth * (right / mMax));
                // Comparisons use the raw progress pixel, while the split point below adds half
                // the thumb width.
                if (progress >= rightPos) {
                    mJustLookPaint.setColor(mJustLookLeftColor);
                    canvas.drawRect(leftPos, 0, rightPos, getHeight(), mJustLookPaint);
                } else if (progress <= leftPos) {
                    mJustLookPaint.setColor(mJustLookRightColor);
                    canvas.drawRect(leftPos, 0, rightPos, getHeight(), mJustLookPaint);
                } else {
                    // Straddling case: with progress 300 and a 20 px thumb, the left colour runs
                    // to 310 and the right colour from 310 to rightPos.
                    mJustLookPaint.setColor(mJustLookLeftColor);
                    canvas.drawRect(leftPos,
                            0,
                            mThumb.getWidth() / 2 + progress,
                            getHeight(),
                            mJustLookPaint);

                    mJustLookPaint.setColor(mJustLookRightColor);
                    canvas.drawRect(mThumb.getWidth() / 2 + progress,
                            0,
                            rightPos,
                            getHeight(),
                            mJustLookPaint);
                }
            }
        }
    }
    /**
     * Builds a new gradient on each call, running from 0 to the current progress pixel, so the
     * thumb colour always ends at the played edge whatever the length.
     */
    private void drawNormalProgress(Canvas canvas, int progress) {
        //已播放进度
        LinearGradient linearGradient = new LinearGradient(0, 0, progress, getHeight(),
                new int[]{mProgressColor, mMiddleColor, mThumbColor}, null, Shader.TileMode.CLAMP);
        mThumbPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, progress, getHeight(), mThumbPaint);
    }
    /**
     * The rectangle exists only if a secondary colour was set when updateProgressPos() ran; its
     * right edge comes from updateSecondaryProgress().
     */
    private void drawSecondProgress(Canvas canvas) {
        mPaint.setColor(mSecondaryProgressColor);
        if (mRectSecondaryProgress != null) {
            canvas.drawRect(mRectSecondaryProgress, mPaint);
        }
    }

    /**
     * Drawn last so the thumb and the head/tail markers sit above every progress layer.
     */
    private void drawThumb(Canvas canvas, int progress) {
        if (mThumb != null && mRectThumb != null) {
            canvas.drawBitmap(mThumb, null, mRectThumb, mThumbPaint);
        }
        LogUtils.d(TAG, "onDraw mRectHeader="+mRectHeader + " mRectTailer="+mRectTailer);
        // Both markers share one colour; a null rectangle means that marker is hidden.
        mPaint.setColor(mHeadTailerColor);
        if (mRectHeader != null) {
            canvas.drawRect(mRectHeader, mPaint);
        }

        if (mRectTailer != null) {
            canvas.drawRect(mRectTailer, mPaint);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "onDraw() progress="+progress+" mRectThumb="+mRectThumb);
        }
    }


    /**
     * Paints are created here, before invokeParam() or onDraw() can use them.
     */
    private void init(Context context) {
        mContext = context;

        mProgress = 0;
        mSecondaryProgress = 0;
        mMax = 100;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Caches width and padding at the moment of the call; before layout getWidth() is 0, so every
     * computed rectangle is then zero-width until onLayout() calls this again.
     */
    private void initProgress() {
        mSeekBarWidth = getWidth();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        updateProgressPos();
    }
    
    /**
     * Sets mIsDragging on every call, including the call from onDraw(), and forwards both the
     * pixel position and the raw progress.
     */
    private void onProgressChanged(ISeekBar seekBar, int progress, int reallyProgress, int max, boolean fromUser){
        mIsDragging = true;
        if(mOnSeekBarChangeListener != null){
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, reallyProgress, max, fromUser);
        }
    }
    
    private void onStartTrackingTouch() {
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }
    
    /**
     * Maps the touch X to progress across the padded track, clamping outside touches to 0 or 1.
     * For example, width 1000, padding 20 on each side and x 510 give 490 / 960 ≈ 0.51, which
     * becomes 51 of 100.
     */
    private void trackTouchEvent(MotionEvent event) {
        final int width = getWidth();

        float scale;
        float progress = 0;

        // Uses the live width but the paddings cached by initProgress().
        int seekWidth = width - mPaddingLeft - mPaddingRight;
        int x = (int) event.getX();
        if (x < mPaddingLeft) {
            scale = 0.0f;
        } else if (x > width - mPaddingRight) {
            scale = 1.0f;
        } else {
            scale = (float) (x - mPaddingLeft) / (float) seekWidth;
        }

        // Truncated toward zero by the int cast, and setProgress() then clamps to [0, mMax].
        progress += scale * getMax();

        setProgress((int) progress);
    }
    
    /**
     * Recomputes both marker rectangles from the current width and mMax; a null rectangle means
     * drawThumb() skips that marker.
     */
    private void updateHeaderAndTailer() {
        int len;
        if (mHeaderProgress > MIN_HEAD_TIME && mMax > 0) {
            // The header is centred on its pixel. The product is divided as an int before the
            // half-width is subtracted. For example, width 1000, mMax 100, header 20 and width 10
            // give 200 - 5 = 195. This divides by mMax, so no header is shown while mMax is 0.
            float headerX = mHeaderProgress * mSeekBarWidth / mMax - mHeaderWidth / 2.0f;
            len = (int)headerX;
            mRectHeader = new Rect(len, 0, len + mHeaderWidth, getHeight());
            
            LogUtils.d(TAG, "updateHeader mRectHeader="+mRectHeader + " mRectTailer="+mRectTailer);
        } else {
            mRectHeader = null;
        }

        // Unlike the header, the tailer uses float division and needs no explicit mMax check,
        // because the range test already fails when mMax is 16 or less.
        if (mTailerProgress > MIN_HEAD_TIME && mTailerProgress < mMax - MIN_HEAD_TIME) {
            // For example, width 1000, mMax 100, tailer 90 and width 10 give 895, which becomes
            // 896; above 990 it is pinned so the rectangle ends at the right edge.
            float tailerX = (float) mTailerProgress * mSeekBarWidth / mMax - mTailerWidth / 2.0f;
            // clamp to the right edge; otherwise shift one pixel right
            if (tailerX > mSeekBarWidth - mTailerWidth) {
                len = mSeekBarWidth - mTailerWidth;
            } else {
                len = (int) tailerX + 1;
            }
            mRectTailer = new Rect(len, 0, len + mTailerWidth, getHeight());
            
            LogUtils.d(TAG, "updateTailer mRectHeader="+mRectHeader + " mRectTailer="+mRectTailer);
        } else {
            mRectTailer = null;
        }
    }

    /**
     * Rebuilds the thumb and secondary rectangles from scratch, then refreshes their horizontal
     * extents and the markers.
     */
    private void updateProgressPos() {
        if (mThumb != null) {
            // Centres the thumb vertically on the bar: a 30 px thumb on a 10 px view gives offset
            // 10, bottom 20 and top -10, so it overhangs equally above and below.
            int offset = mThumb.getHeight() / 2 - getHeight() / 2;
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "updateProgressPos getHeight() = "+ getHeight() + " mThumb.getHeight()="+mThumb.getHeight() + " getHeight()="+getHeight());
            }
            int bottom = offset + getHeight();
            int top = bottom - mThumb.getHeight();
            // Created with zero width; updateThumb() below sets the real left and right.
            mRectThumb = new Rect(mThumb.getWidth() / 2, top, mThumb.getWidth() / 2, bottom);
        }
        // A colour value of 0 leaves any earlier rectangle in place, or leaves it null, so no
        // secondary progress is drawn.
        if(mSecondaryProgressColor != 0){
            mRectSecondaryProgress = new Rect(0, 0, 0, getHeight());
        }
        updateSecondaryProgress();
        updateThumb();
        updateHeaderAndTailer();
    }
    
    private void updateSecondaryProgress() {
        if (mRectSecondaryProgress != null && mMax > 0) {
            // Integer math: width 1000, secondary 45 and max 100 give a right edge of 450.
            mRectSecondaryProgress.right = (mSeekBarWidth * mSecondaryProgress) / mMax;
        }
    }
    
    private void updateThumb() {
        if (mThumb != null && mRectThumb != null && mMax > 0) {
            // Centres the bitmap on the progress pixel: width 1000, progress 30, max 100 and thumb
            // width 20 give left 290 and right 310.
            mRectThumb.left = (mSeekBarWidth * mProgress) / mMax - mThumb.getWidth() / 2;
            mRectThumb.right = mRectThumb.left + mThumb.getWidth();
        }
    }

    @Override
    public synchronized int getMax() {
        return mMax;
    }

    @Override
    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    public int getProgressHeight() {
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "getProgressHeight = "+getHeight());
        }
        return getHeight();
    }

    /**
     * The bar fills the view from its top edge, matching getProgressHeight().
     */
    @Override
    public int getProgressTop() {
        return 0;
    }
    
    @Override
    public synchronized int getSecondProgress() {
        return mSecondaryProgress;
    }

    @Override
    public int getSeekBarWidth() {
        return mSeekBarWidth;
    }

    /**
     * Sets all colours and marker widths at once, then recomputes geometry; thumbResId 0 keeps the
     * current thumb.
     */
    public void invokeParam(int backgroundColor,
            int secondProgressColor,
            int progressColor, 
            int middleColor, 
            int thumbColor, 
            int lookAtProgressBgColor,
            int headTailColor,
            int lookAtProgressLeftColor,
            int lookAtProgressRightColor,
            int headerWidth,
            int tailerWidth,
            int thumbResId) {

        mBackgroundColor = backgroundColor;
        mSecondaryProgressColor = secondProgressColor;
        mProgressColor = progressColor;
        mMiddleColor = middleColor;
        mThumbColor = thumbColor;
        mJustLookBackgroundColor = lookAtProgressBgColor;
        mHeadTailerColor = headTailColor;
        mJustLookLeftColor = lookAtProgressLeftColor;
        mJustLookRightColor = lookAtProgressRightColor;
        mPaint.setColor(mBackgroundColor);

        mHeaderWidth = headerWidth;
        mTailerWidth = tailerWidth;
        if(thumbResId != 0){
            Drawable drawable = getResources().getDrawable(thumbResId);
            if(drawable != null){
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // Rasterises the drawable at its intrinsic size, using 16-bit RGB_565 only when
                // the drawable reports itself opaque.
                Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                drawable.draw(canvas);
                
                mThumb = bitmap;
            }
        }
        
        // Needed so rectangles use the new thumb and colours even if no layout pass follows.
        initProgress();
    }
    
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);
        // With no range to scale against, nothing is drawn, which also prevents division by zero
        // below.
        if (mMax <= 0) {
            return;
        }
        
        // Maps progress to a pixel: 25 of 100 on a 400 px bar is 100.
        float scale = mProgress / (float) mMax;
        int progress = (int) (mSeekBarWidth * scale);
        
        // Reports the current position to the listener on every redraw, with a null seek bar and
        // fromUser true.
        onProgressChanged(null, progress, mProgress, mMax, true);
        drawBackgroundProgress(canvas, progress);
        // Micro mode draws only the background and played portion, with no thumb, markers,
        // segments or secondary progress.
        if (isMicroSeekBar) {
            drawNormalProgress(canvas, progress);
        } else {
            if (mSvpStarLines != null && !mSvpStarLines.isEmpty()) {
                //看点
                drawLookAtProgress(canvas, progress);
            } else {
                //二次缓冲
                drawSecondProgress(canvas);
                //已播放进度
                drawNormalProgress(canvas, progress);
            }
            //滑块和头尾
            drawThumb(canvas, progress);
        }
    }  
  
    /**
     * Geometry is recomputed only when the bounds change, since every cached rectangle depends on
     * width and height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "onLayout changed="+changed+" ("+left+","+top+","+right+","+bottom+")");
        }
        if(changed) {
            initProgress();
            invalidate();
        }
    }
  
    /**
     * getDefaultSize() takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
     * UNSPECIFIED, so the bar fills whatever space it is offered.
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
  
    /**
     * Goes through the public setters so restored values are clamped to the current mMax and the
     * rectangles are refreshed.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setProgress(ss.progress);
        setSecondaryProgress(ss.secondaryProgress);
    }

    /**
     * Saves only the two progress values; colours, thumb, max and markers must be set again by the
     * owner.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = mProgress;
        ss.secondaryProgress = mSecondaryProgress;

        return ss;
    }
  
    /**
     * Consumes every event so later moves and the release arrive here; only DOWN, MOVE and UP are
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (LogUtils.mIsDebug) {
                LogUtils.i(TAG, "onTouchEvent ACTION_DOWN");
            }
            onStartTrackingTouch();
            trackTouchEvent(event);
            break;

        case MotionEvent.ACTION_MOVE:
            if (LogUtils.mIsDebug) {
                LogUtils.i(TAG, "onTouchEvent ACTION_MOVE");
            }
            // Moves are applied only while mIsDragging is set; the pixel position is recomputed
            // after trackTouchEvent() so the listener sees the updated value.
            if(mIsDragging){
                trackTouchEvent(event);
                float scale = mProgress / (float) mMax;
                int pos = (int) (mSeekBarWidth * scale);
                onProgressChanged(this, pos, getProgress(), mMax, true);
            }
            break;

        case MotionEvent.ACTION_UP:
        {
            if (LogUtils.mIsDebug) {
                LogUtils.i(TAG, "onTouchEvent ACTION_UP");
            }
            // A release that arrives without a tracked drag is handled as a full start, track and
            // stop sequence, so a tap still seeks.
            if(!mIsDragging) {
                onStartTrackingTouch();
                trackTouchEvent(event);
                onStopTrackingTouch();
            }else{
                trackTouchEvent(event);
                onStopTrackingTouch();
            }
            // Always redraws and clears dragging on release, whichever branch ran.
            invalidate();
            onStopTrackingTouch();
            break;
        }
        }
        return true;
    }
    
    @Override
    public void setHeaderAndTailerProgress(int headProgress, int tailProgress) {
        LogUtils.d(TAG, "setHeaderAndTailerProgress headProgress="+headProgress + " tailProgress="+tailProgress);
        mHeaderProgress = headProgress;
        mTailerProgress = tailProgress;
        
        updateHeaderAndTailer();
        invalidate();
    }

    public void setLineList(List<SvpStarLine> list) {
        mSvpStarLines = list;
        LogUtils.d(TAG, " setLineList  mSvpStarLines ="+mSvpStarLines);
    }

    
    /**
     * Negative values become 0; on a change the current progress is pulled down to the new max,
     * and both rectangles are rescaled.
     */
    @Override
    public synchronized void setMax(int max) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "setMax = max: " + max);
        }
        if (max < 0) {
            max = 0;
        }
        if (max != mMax) {
            mMax = max;
            if (mProgress > mMax) {
                mProgress = mMax;
            }
            updateSecondaryProgress();
            updateThumb();
            invalidate();
        }
    }

    public void setMicroSeekBar(boolean isMicro) {
        isMicroSeekBar = isMicro;
    }
    
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * Clamps to [0, mMax], so setProgress(150) with max 100 stores 100; equal values cause no
     * redraw.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "setProgress("+progress+") +  mMax = " + mMax);
        }

        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMax) {
            progress = mMax;
        }

        if (progress != mProgress) {
            mProgress = progress;
            updateThumb();
            invalidate();
        }
    }

    /**
     * Same clamping as setProgress(); only the secondary rectangle is recomputed.
     */
    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        if (LogUtils.mIsDebug) {
            LogUtils.i(TAG, "setSecondaryProgress secondaryProgress="+secondaryProgress+") +  mMax = " + mMax);
        }

        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        }

        if (secondaryProgress > mMax) {
            secondaryProgress = mMax;
        }

        if (secondaryProgress != mSecondaryProgress) {
            mSecondaryProgress = secondaryProgress;
            updateSecondaryProgress();
            invalidate();
        }
    }

    /**
     * Takes effect only while the view is not shown; the call returns early otherwise.
     */
    @Override
    public void setThumb(Bitmap bitmap) {
        LogUtils.d(TAG, "setThumb bitmap="+bitmap +" isShown()="+isShown());
        if(isShown()){
            return;
        }
        
        mThumb = bitmap;
        mHasConfigThumb = true;
        updateProgressPos();
        invalidate();
    }

    @Override
    public void setSeekPreViewOn(boolean on) {
    }
    
    /**
     * A highlighted span given as start and end positions; drawLookAtProgress() divides both by
     * 1000 before scaling them against mMax.
     */
    public static class SvpStarLine {
        public SvpStarLine(long startPosition, long endPosition) {
            mStartPosition = startPosition;
            mEndPosition = endPosition;
        }
        public long mStartPosition;
        public long mEndPosition;

        @Override
        public String toString() {
            return "{"
                    + "sp:"+mStartPosition
                    + ", ep:"+mEndPosition
                    +"}";
        }
    }
  
    /**
     * Carries progress and secondary progress across state saves alongside the View's own state.
     */
    static class SavedState extends BaseSavedState {
          int progress;
          int secondaryProgress;
  
          /**
           * Write order must match the read order in the Parcel constructor: progress first, then
           * secondary.
           */
          @Override
        public void writeToParcel(Parcel dest, int flags) {
              super.writeToParcel(dest, flags);
              dest.writeInt(progress);
              dest.writeInt(secondaryProgress);
          }
  
          SavedState(Parcelable superState) {
              super(superState);
          }
  
          private SavedState(Parcel in) {
              super(in);
              progress = in.readInt();
              secondaryProgress = in.readInt();
          }
  
          /**
           * Required by Parcelable so the framework can rebuild SavedState from a parcel.
           */
          public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
              @Override
            public SavedState createFromParcel(Parcel in) {
                  return new SavedState(in);
              }
  
              @Override
            public SavedState[] newArray(int size) {
                  return new SavedState[size];
              }
          };
    }
}
