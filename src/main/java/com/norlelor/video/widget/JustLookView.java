/*
 * A FrameLayout that lays out a row of overlapping image views, optionally after a text label, and
 * lets callers swap each image's picture or background afterwards. Callers first set sizes, count,
 * resources and text through the setters, then call initView, which builds the label and images
 * from those stored values. Most setters only store a value, so later changes reach existing
 * children only where a setter also touches them. mListImages keeps the images in ascending index
 * order, and the update methods address them by that index.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class JustLookView extends FrameLayout implements OnItemSelectedListener
{
    private int bgDrawableId;
    private int mCircleResid;
    private int mImageDivide;
    private int mImageHeight;
    private int mImagePadding;
    private int mImageWidth;
    private int mImagesCount;
    private ArrayList<MyImageView> mListImages;
    int mPopWindowBgId;
    int mPopWindowTxSize;
    TextView mTxtTips;
    private int textImageDivider;
    private int textSize;
    private String textString;
    private Context mContext;
    private TextView mContentTxtView;
    private int mContentTextColor;
    private int lastViewId = -1;
    private int selectIconSize;
    private int selectIconPadding;
    private boolean mInitial = false;
    /**
     * Static, so labels from every instance draw distinct ids from one counter, starting at this
     * value and counting up.
     */
    private final static AtomicInteger CONTENT_ID = new AtomicInteger(125125409);
    private String TAG = "player/widget/JustLookView";
    
    public JustLookView(Context context)
    {
        this(context, null);
    }
    
    public JustLookView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public JustLookView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
    }
    
    public ArrayList<MyImageView> getImageViews()
    {
        return mListImages;
    }
    public int getImagesCount()
    {
        return mImagesCount;
    }
    /**
     * Reads every value stored by the setters, so they must be called first. The label is created
     * only while mContentTxtView is null, so a repeated call reuses it and only refreshes its text
     * and color.
     */
    public void initView() {
        setClipChildren(false);
        setClipToPadding(false);
        mInitial = true;

        int txWidth = 0;
        if(!StringUtils.isEmpty(textString)) {
            if(mContentTxtView == null) {
                mContentTxtView = new TextView(mContext);
                mContentTxtView.setFocusable(false);
                lastViewId = CONTENT_ID.getAndIncrement();
                mContentTxtView.setId(lastViewId);
                mContentTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mContentTxtView.setGravity(Gravity.CENTER_VERTICAL);
                mContentTxtView.setIncludeFontPadding(false);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addView(mContentTxtView, params);
            }
            mContentTxtView.setText(textString);
            mContentTxtView.setTextColor(mContentTextColor);
            // The measured width is needed below to push the images to the right of the label.
            mContentTxtView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txWidth = mContentTxtView.getMeasuredWidth();
        }
        mListImages = new ArrayList<MyImageView>();
        mListImages.clear();
            // Images are added from the highest index down, so index 0 is added last and drawn on
            // top. Inserting each at list position 0 leaves mListImages in ascending index order,
            // with index 0 leftmost.
            for(int i = mImagesCount -1; i >=0; i--) {
                MyImageView image = new MyImageView(mContext);
                image.setClipChildren(false);
                image.setClipToPadding(false);
                image.setBackgroundResource(bgDrawableId);
                image.setImageResource(mCircleResid);
                image.setFocusable(false);
                LayoutParams params = new LayoutParams(mImageWidth, mImageHeight);
                if(StringUtils.isEmpty(textString)) {
                    // With no text, the row starts after the icon space, e.g. icon size 20,
                    // padding 4 and divide 30 put image 2 at a left margin of 24 + 60 = 84.
                    params.setMargins(selectIconSize + selectIconPadding + mImageDivide * i, 0, 0, 0);
                } else {
                    int psSize = mImageDivide;
                    // With text and more than two images, spacing halves and images fade by index:
                    // alpha is 1 for image 0, 0.65 for image 1 and 0.3 for image 2. E.g. divider
                    // 10, text width 100, icon 20 + 4 and divide 30 give psSize 15, so image 1
                    // sits at 10 + 100 + 24 + 15 = 149.
                    if(mImagesCount > 2) {
                        psSize = mImageDivide / 2;
                        image.setAlpha(1f - i * 0.35f);
                    }
                    params.setMargins(textImageDivider + txWidth + selectIconSize 
                            + selectIconPadding + psSize * i, 0, 0, 0);
                }
                mListImages.add(0, image);
                addView(image, params);
            }
    }
    
    public boolean isInitial() {
        return mInitial;
    }
    
    public void setBgDrawableId(int bgDrawableId) {
        this.bgDrawableId = bgDrawableId;
    }
    
    /**
     * Only children that are RoundImageView instances are recolored; other children keep their
     * look.
     */
    public void setBorderColor(int color)
    {
        for(int i=0;i<getChildCount(); i++) {
            if(getChildAt(i) instanceof RoundImageView){
                ((RoundImageView)getChildAt(i)).setBorderColor(color);
            }
        }
        invalidate();
    }
    /**
     * Stored for initView, and also applied to the images at once if initView has already built
     * them.
     */
    public void setCircleDrawableId(int imageResId)
    {
        mCircleResid = imageResId;
        if(mListImages != null) {
            for(MyImageView image:mListImages) {
                image.setImageResource(mCircleResid);
            }
        }
    }
    public void setImageDivide(int divide) {
        mImageDivide = divide;
    }
    public void setImageHeight(int height) {
        mImageHeight = height;
    }
    public void setImagePadding(int padding)
    {
        mImagePadding = padding;
    }
    public void setImageWidth(int width){
        mImageWidth = width;
    }
    @Override
    public void onItemSelected(boolean isSelected)
    {
    }
    
    /**
     * 设置图片的个数
     */
    public void setImagesCount(int imagesCount)
    {
        this.mImagesCount = imagesCount;
    }
    
    public void setPopBgId(int popBgId) {
        this.mPopWindowBgId = popBgId;
    }
    public void setPopWindowTxSize(int size){
        this.mPopWindowTxSize = size;
    }
    /**
     * Both values shift every image's left margin in initView, so they must be set before it. They
     * also set the icon's bounds and gap in setSelectedIcon.
     */
    public void setSelectIconSize(int size, int padding){
        this.selectIconSize = size;
        this.selectIconPadding = padding;
    }
    /**
     * Uses mContentTxtView, so it needs initView to have run with non-empty text. A zero id
     * returns early, and the drawable is sized to selectIconSize square.
     */
    public void setSelectedIcon(int iconId){
        if(iconId == 0) return;
        Drawable iconDrawable = mContext.getResources().getDrawable(iconId);
        if(iconDrawable == null) return;
        iconDrawable.setBounds(0, 0, selectIconSize, selectIconSize);
        mContentTxtView.setCompoundDrawablePadding(selectIconPadding);
        mContentTxtView.setCompoundDrawables(iconDrawable, null, null, null);
    }
    public void setTextColor(int color){
        mContentTextColor = color;
        if(mContentTxtView != null) {
            mContentTxtView.setTextColor(mContentTextColor);
        }
    }
    public void setTextImageDivider(int textImageDivider)
    {
        this.textImageDivider = textImageDivider;
    }
    public void setTextSize(int size){
        textSize = size;
    }
    public void setTextString(String text){
        textString = text;
    }
    
    /**
     * Needs mListImages from initView. Unlike setCircleDrawableId it leaves mCircleResid
     * unchanged, so a later setCircleDrawableId call overrides it.
     */
    public void updateCircleImage(int imageResId)
    {
        LogUtils.d(TAG,"updateCircleImage imageResId=" + imageResId);
        for(int i=0; i<mListImages.size(); i++) {
            mListImages.get(i).setImageResource(imageResId);
        }
    }
    /**
     * An index at or past the list size, or a call before initView, is ignored. The bitmap is
     * wrapped and set as the background, so the circle resource set as the image stays drawn over
     * it.
     */
    public void updateImage(Bitmap drawable, int index, MyImageView.OnDrawableClearListener listener)
    {
        LogUtils.d(TAG, "updateImage position=" + index);
        if(mListImages==null || mListImages.size() <= index) return;
        mListImages.get(index).setOnDrawableClearListener(listener);
        mListImages.get(index).setBackgroundDrawable(new BitmapDrawable(drawable));
        mListImages.get(index).requestLayout();
    }
    
    /**
     * Same path as the Bitmap overload, taking the drawable as given.
     */
    public void updateImage(Drawable drawable, int index, MyImageView.OnDrawableClearListener listener)
    {
        LogUtils.d(TAG, "updateImage position=" + index);
        if(mListImages==null || mListImages.size() <= index) return;
        mListImages.get(index).setOnDrawableClearListener(listener);
        mListImages.get(index).setBackgroundDrawable(drawable);
        mListImages.get(index).requestLayout();
    }
}
