/*
 * Shows subtitle text in a container view and sizes and places it against the area the video fills
 * on screen. show() extracts the text (for XML subtitles, the text of the first sub element), then
 * puts all of it in the first TextView, or, in multi mode, splits the lines into an upper block at
 * full size and a lower block at 70% using size spans. Changes to video size, ratio mode, text
 * size and screen mode all go through updateLayoutAndTextStyle, which recomputes font size, line
 * spacing, max width and the container's bottom margin. Nothing is shown until setEnabled(true)
 * has been called.
 */
package com.norlelor.video.player.ui.subtitle;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.Tip.ResourceUtil;
import com.norlelor.video.player.utils.DisPlayUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 字幕显示支持大小屏显示
 * 
 * 大小屏的切换通过{@link #switchScreen(boolean, float)}来实现。
 */
@SuppressWarnings("unused")
public class SubtitleManager implements ISubtitleManager {	
	private static final String TAG = "SubtitleManager";
    // 描边颜色，标准字幕描边需要黑色一圈。
    private static final int STROKE_COLOR = 0xFF000000;
    // 描边宽度，标准为1。
    private static final float STROKE_WIDTH = 1;
    /**
     * The font size never drops below this fraction of the displayed video height; for example, a
     * height of 1080 px gives a minimum of about 63.9 px.
     */
    private static final float MIN_FONT_SIZE_PROPORTION = 0.0592f;
    // 行间距占视频高度的比例
    private static final float LINE_SPACING_PROPORTION = 0.017f;
    // 字幕宽度为实际宽度的80%，直接以字数折行即可。
    private static final float MAX_WIDTH_PROPORTION = 0.80f;
    // 字幕距离黑边的高度为当前视频高度的3.6%
    private static final float MARGIN_BOTTOM_PROPORTION = 0.036f;
    // 第二行字幕大小占第一行字幕大小的70%
    private static final float SUBTITLE2_MULT = 0.7f;
    // 是否可以显示
    private boolean mEnabled;
    // 是否多语言字幕
    private boolean mIsMultiSubtitle;
    // 视频显示比例
    private int mVideoRatio = 1;
    // 宽高
    private int mVideoWidth;
    /**
     * Both sizes start as the screen size in the constructor, and onVideoSizeChanged overwrites
     * them; a zero in either makes updateLayoutAndTextStyle do nothing.
     */
    private int mVideoHeight;
    // 显示尺寸大小
    private int[] mDisplaySizes;
    // 整个View
    private final View mView;
    // 上面一行字幕
    private TextView mSubtitle1;
    // 下面一行字幕
    private TextView mSubtitle2;
    // 字幕样式
    private SpannableStringBuilder mSsb;
    // 全屏状态文字大小，使用px
    private float mFullScreenTextSize;
    // 当前字幕是否全屏状态
    private boolean mIsFullScreen;
    // 缩放比例
    private float mZoomRatio = 1;
    /**
     * Reused by setLineSpacing so that each style update does not allocate a new metrics object.
     */
    private Paint.FontMetrics mFontMetrics;
    // 字幕1的文字大小
    private AbsoluteSizeSpan subtitle1SizeSpan;
    // 字幕2的文字大小
    private AbsoluteSizeSpan subtitle2SizeSpan;

    /**
     * 构造函数
     * @param context 
     * @param view 字幕View，多个View的时候，字幕在同一个view中
     * @param fullScreenTextSize 全屏状态字符大小。如果为负数，使用默认的字符大小。
     */
    public SubtitleManager(Context context, View view, float fullScreenTextSize) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "SubtitleManager(" + fullScreenTextSize + ")");
    	}

    	mView = view;
    	
    	// Both subtitle views are cast to StrokedTextView, so the layout must use that class for
    	// these ids; a missing id leaves the field null, and the code that uses these fields
    	// checks for null first.
    	StrokedTextView tv1 = (StrokedTextView)view.findViewById(R.id.player_subtitle1);
    	if (tv1 != null) {
    	    tv1.setStrokeWidth(DisPlayUtils.dip2px(context, STROKE_WIDTH));
    	}
    	if (tv1 != null) {
            tv1.setStrokeColor(STROKE_COLOR);
    	}
    	StrokedTextView tv2 = (StrokedTextView)view.findViewById(R.id.player_subtitle2);
    	if (tv2 != null) {
            tv2.setStrokeWidth(DisPlayUtils.dip2px(context, STROKE_WIDTH));
    	}
    	if (tv2 != null) {
            tv2.setStrokeColor(STROKE_COLOR);
    	}
    	mSubtitle1 = tv1;
    	mSubtitle2 = tv2;

    	mFullScreenTextSize = fullScreenTextSize;
    	// The video size starts equal to the screen size; onVideoSizeChanged replaces it with the
    	// reported size.
    	mVideoWidth = DisPlayUtils.getScreenWidth();
    	mVideoHeight = DisPlayUtils.getScreenHeight();
    	// A negative size selects the 24sp dimension in pixels. Zero is kept as given, and
    	// getResolvedTextSize then uses the minimum size in its place.
    	if (0 > mFullScreenTextSize) {
    		mFullScreenTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24sp);
    	}
    }
    
    @Override
	public void onAdEnd(IMediaPlayer player, IMedia media, int index) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onAdEnd");
		}
	}

	@Override
	public void onAdPaused(IMediaPlayer player, IMedia media) {
	}

	@Override
	public void onAdResumed(IMediaPlayer player, IMedia media) {
	}

	@Override
	public void onAdStarted(IMediaPlayer player, IMedia media, int index, boolean isFullScreen) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onAdStarted");
		}
	}

	@Override
	public void onCompleted(IMediaPlayer player, IMedia media) {
	}

	@Override
	public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
		return false;
	}

	@Override
	public void onPaused(IMediaPlayer player, IMedia media) {
	}

	@Override
	public void onPrepared(IMediaPlayer player, IMedia media) {
	}

	@Override
	public void onPreparing(IMediaPlayer player, IMedia media) {
	}
	
	@Override
	public void onSleeped(IMediaPlayer player, IMedia media) {
	}
	
	@Override
	public void onStarted(IMediaPlayer player, IMedia media, boolean startByUser) {
	}

	@Override
	public void onStopped(IMediaPlayer player, IMedia media) {
	}
	
	@Override
	public void onStopping(IMediaPlayer player, IMedia media) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onStopping");
		}
		// Stopping hides the container but does not change mEnabled, so later show calls can
		// display text again.
		hide();
	}

	@Override
	public void onWakeuped(IMediaPlayer player, IMedia media) {
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "onVideoSizeChanged, width : " + width + ", height : " + height);
		}
		mVideoWidth = width;
		mVideoHeight = height;
		updateLayoutAndTextStyle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setEnabled enable = " + enabled);
		}
		// Disabling hides the container at once, but enabling shows nothing until the next show
		// call.
		mEnabled = enabled;
		if (!enabled) {
			hide();
		}
	}

	@Override
	public void setMultiSubtitle(boolean isMultiSubtitle) {
		mIsMultiSubtitle = isMultiSubtitle;
		// Multi mode never uses the second view, because setMultiSubtitleText puts both blocks
		// into the first view with different size spans, so here the second view is only hidden.
		if (!mIsMultiSubtitle) {
			if (mSubtitle2 != null) {
				mSubtitle2.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setTextSize(float size) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setTextSize size = " + size);
		}
		mFullScreenTextSize = size;
		updateLayoutAndTextStyle();
	}

	@Override
	public void setVideoRatio(int ratio) {
		// A ratio of 0 is ignored and the previous mode stays. Any other value is stored, and
		// values that getRatioWidthAndHeight does not handle use the whole screen.
		if (ratio == 0) {
			return;
		}
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setVideoRatio ratio = " + ratio);
		}
		mVideoRatio = ratio;
		updateLayoutAndTextStyle();
	}

	@Override
	public void show(int type, CharSequence text) {
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "show(" + mEnabled + ", " + mIsMultiSubtitle + ", " + type + ", " + text + ")");
		}
		if (!mEnabled) {
			return;
		}

		// Empty text, or text that is empty after extraction, hides the container instead of
		// leaving the previous line on screen.
		if (TextUtils.isEmpty(text)) {
			hide();
		} else {
			CharSequence subtitle = extractSubtitle(type, text);
			if (TextUtils.isEmpty(subtitle)) {
				hide();
			} else if (mIsMultiSubtitle) {
				setMultiSubtitleText(subtitle);
			} else {
				setSingleSubtitleText(subtitle);
			}
		}
	}

    @Override
    public void switchScreen(boolean isFullScreen, float ratio) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchScreen isFullScreen = " + isFullScreen + ", ratio = " + ratio);
        }
        mIsFullScreen = isFullScreen;
        mZoomRatio = ratio;
        
        // 切换大小屏
        updateLayoutAndTextStyle();
    }

	/**
	 * {@link ISubtitle.SubtitleType#SubtitleType_XML}类型的字幕会包括xml标记，提取字幕文本部分
	 * 
	 * @param type
	 * @param text
	 * @return
	 */
	private CharSequence extractSubtitle(int type, CharSequence text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		
		// Walks the pull-parser events up to the first sub start tag whose next event is text, and
		// returns that text. If no such tag is found or parsing throws, the original markup string
		// is returned unchanged. Other types pass through as given.
		if (ISubtitle.SubtitleType.SubtitleType_XML.getValue() == type) {
			XmlPullParser parser = Xml.newPullParser();
			StringReader sr = null;
			try {
				sr = new StringReader(text.toString());
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (XmlPullParser.END_DOCUMENT != eventType) {
					if (XmlPullParser.START_TAG == eventType) {
						String name = parser.getName();
						if ("sub".equalsIgnoreCase(name)) {
							eventType = parser.next();
							if (XmlPullParser.TEXT == eventType) {
								text = parser.getText();
								break;
							}
						}
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			    if (sr != null) {
                    sr.close();
			    }
			}

			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "extractSubtitle, " + text);
			}
		}
		return text;
	}
	
	/**
	 * 获取占全屏的视频显示的高度
	 * @return
	 */
	private int getDisplayVideoHeight() {
	    return getRatioWidthAndHeight()[1];
	}
	
	/**
	 * 最小的文本尺寸
	 * @return
	 */
	private float getMinTextSize() {
		// Until a positive video height is known, the minimum falls back to 24sp in pixels.
		if (0 >= mVideoHeight) {
			return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24sp);
		}
		return getDisplayVideoHeight() * MIN_FONT_SIZE_PROPORTION;
	}

	/**
	 * 获取指定的视频显示比例的宽和高
	 * @return
	 */
    private int[] getRatioWidthAndHeight() {
        // Computes the on-screen video box for the current mode: 1 fits the video's own aspect
        // into the screen, 3 fits 16:9, 2 fits 4:3, and any other mode uses the whole screen. The
        // result is capped at the screen size and written into the shared mDisplaySizes array, so
        // each call overwrites the previous result.
        int screenWidth = DisPlayUtils.getScreenWidth();
        int screenHeight = DisPlayUtils.getScreenHeight();

        // 其它比例按整个屏幕计算
        int width = screenWidth, height = screenHeight;
        
        switch (mVideoRatio) {
        case 1:
            // 按视频原始宽高适应屏幕
            float rWidth = (float) DisPlayUtils.getScreenWidth() / mVideoWidth;
            float rHeight = (float) DisPlayUtils.getScreenHeight() / mVideoHeight;
            // On a 1920x1080 screen with a 640x480 video, rWidth is 3.0 and 3.0*480 = 1440 is more
            // than 1080, so the height fits: rHeight 2.25 gives 1440x1080.
            if ((rWidth * mVideoHeight) > DisPlayUtils.getScreenHeight()) {
                // 高度适应
                width = Math.round(rHeight * mVideoWidth);
                height = DisPlayUtils.getScreenHeight();
            } else {
                // 宽度适应
                width = DisPlayUtils.getScreenWidth();
                height = Math.round(rWidth * mVideoHeight);
            }
            break;
        case 3:
            // 16:9
            if (screenWidth * 9  >= screenHeight * 16) {
                width = Math.round(screenHeight * 16f / 9f);
                height = screenHeight;
            } else {
                width = screenWidth;
                height = Math.round(screenWidth / 16f * 9f);
            }
            break;
        case 2:
            // 4:3
            if (screenWidth * 3 >= screenHeight * 4) {
                width = Math.round(screenHeight * 4f / 3f);
                height = screenHeight;
            } else {
                width = screenWidth;
                height = Math.round(screenWidth / 4f * 3f);
            }
            break;
            
        default:
            break;
        }
        if (width > DisPlayUtils.getScreenWidth()) {
            width = DisPlayUtils.getScreenWidth();
        }
        if (height > DisPlayUtils.getScreenHeight()) {
            height = DisPlayUtils.getScreenHeight();
        }
        
        if (null == mDisplaySizes) {
            mDisplaySizes = new int[2];
        }
        mDisplaySizes[0] = width;
        mDisplaySizes[1] = height;
        return mDisplaySizes;
    }

    /**
	 * 实际设置的文字大小。
	 * @return
	 */
	private float getResolvedTextSize() {
		// 非全屏 = 全屏大小 * ratio
		return Math.max(mFullScreenTextSize, getMinTextSize()) * (mIsFullScreen ? 1 : mZoomRatio);
	}
	
    private void setLineSpacing(TextView tv, float spacing) {
    	if (tv == null || tv.getPaint() == null) {
    		return;
    	}

    	Paint paint = tv.getPaint();
        if (mFontMetrics == null) {
			mFontMetrics = new Paint.FontMetrics();
		}
        paint.getFontMetrics(mFontMetrics);
		// The gap between the full glyph box (bottom minus top) and the font's own line spacing is
		// treated as spacing already present. Only the shortfall is added, never a negative
		// amount; for example, wanting 18 px with 4 px present adds 14 px.
		float leading = (mFontMetrics.bottom - mFontMetrics.top) - paint.getFontSpacing();
		float addSpacing = Math.max(0, spacing - leading);
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setLineSpacing, getFontSpacing = " + paint.getFontSpacing() + ", bottom = " + mFontMetrics.bottom + ", top = " + mFontMetrics.top
					+ ", leading  = " + mFontMetrics.leading + ", spacing  = " + spacing + ", actualLeading = " + leading + ", addSpacing = " + addSpacing);
		}
        tv.setLineSpacing(addSpacing, 1);
    }

    /**
     * 设置多语言字幕。目前支持2种语言。
     * @param text
     */
    private void setMultiSubtitleText(CharSequence text) {
    	String temp = text.toString();
    	// The first floor(n/2) lines form the upper block and the rest form the lower block; for
    	// example, 3 lines give 1 upper and 2 lower. Fewer than two lines fall back to single
    	// mode.
    	String[] strs = temp.split("\n");

    	if (strs == null || 2 > strs.length) {
    		setSingleSubtitleText(text);
    		return;
    	}

    	// The builder is reused, and clearing both its text and its spans stops old size spans
    	// from covering the new text.
    	if(null == mSsb){
    		mSsb = new SpannableStringBuilder();
    	}else {
			mSsb.clear();
			mSsb.clearSpans();
		}

    	// subtitle1
    	for (int i = 0; i < strs.length / 2; i++) {
    		mSsb.append(strs[i]);
    		if (i < strs.length / 2 - 1) {
    			mSsb.append("\n");
    		}
    	}
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setMultiSubtitleText, subtitle1(" + mSsb + ")");
    	}
    	mSsb.append("\n");
    	// subtitle2
		final int subtitle2Start = mSsb.length();
    	for (int i = strs.length / 2; i < strs.length; i++) {
    		mSsb.append(strs[i]);
    		if (i < strs.length - 1) {
    			mSsb.append("\n");
    		}
    	}

		// 设置第一个字幕的文字大小
		if (null == subtitle1SizeSpan) {
			float fontsize = getResolvedTextSize();
			subtitle1SizeSpan = new AbsoluteSizeSpan((int)fontsize);
		}
		mSsb.setSpan(subtitle1SizeSpan, 0, subtitle2Start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 设置第二个字幕的文字大小
		if (null == subtitle2SizeSpan) {
			float fontsize = getResolvedTextSize() * SUBTITLE2_MULT;
			subtitle2SizeSpan = new AbsoluteSizeSpan((int)fontsize);
		}
		mSsb.setSpan(subtitle2SizeSpan, subtitle2Start, mSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Both blocks are shown in the first view; the second view's visibility is not changed
		// here.
		if (mSubtitle1 != null) {
			mSubtitle1.setText(mSsb);
			mSubtitle1.setVisibility(View.VISIBLE);
		}
		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		}
    }
    
    private void setSingleSubtitleText(CharSequence text) {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setSingleSubtitleText, text(" + text + ")");
    	}

		if(TextUtils.isEmpty(text)){
			return;
		}

		// Trimming removes leading and trailing whitespace, including newlines. Text that is only
		// whitespace returns early and leaves the current display as it was.
		String temp = text.toString().trim();
		if (TextUtils.isEmpty(temp)) {
			return;
		}

    	if(null == mSsb){
    		mSsb = new SpannableStringBuilder();
    	}else {
			mSsb.clear();
			mSsb.clearSpans();
		}

		if ('\n' == temp.charAt(temp.length() - 1)) {
			mSsb.append(temp, 0, temp.length() - 1);
		} else {
			mSsb.append(temp);
		}

    	if (mSubtitle1 != null) {
    		mSubtitle1.setText(mSsb);
    		mSubtitle1.setVisibility(View.VISIBLE);
    	}
    	if (mSubtitle2 != null) {
    		mSubtitle2.setVisibility(View.GONE);
    	}
    	if (mView != null) {
    		mView.setVisibility(View.VISIBLE);
    	}
    }

	/**
	 * 设置TextView的样式
	 * @param tv
	 * @param fontMulti 字体系数。相对于当前的字体大小。
	 */
    private void setTextViewStyle(TextView tv, float fontMulti) {
    	if (tv == null) {
    		return;
    	}
    	// The width comes from the device display metrics, not from the video box, while the
    	// height comes from the video box.
    	int height = getDisplayVideoHeight();
    	int width = tv.getContext().getResources().getDisplayMetrics().widthPixels;
    	// 字体大小
    	float fontsize = getResolvedTextSize() * fontMulti;
    	// 行间距
    	float spacing = height * LINE_SPACING_PROPORTION  * fontMulti * (mIsFullScreen ? 1 : mZoomRatio);
    	// 字幕最大宽度。宽度的80%，非全屏再乘以缩放比例
    	float maxWidth = MAX_WIDTH_PROPORTION * width * (mIsFullScreen ? 1 : mZoomRatio);
    	
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "setTextViewStyle, textSize = " + fontsize
    				+ ", lineSpacing = " + spacing
    				+ ", maxWidth = " + maxWidth);
    	}
    	// 设置文字大小
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
    	// 设置行间距
    	setLineSpacing(tv, spacing);
    	// 设置最大宽度，字符折行即可。
    	tv.setMaxWidth((int) maxWidth);
    }
	
    /**
     * 更新整体的布局和字幕文字的样式
     */
    private void updateLayoutAndTextStyle() {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "updateLayoutAndTextStyle origin video width = " + mVideoWidth + "/ origin video height = " + mVideoHeight);
    	}
    	// Layout waits until both sizes are non-zero and the container has layout params, which
    	// are cast to MarginLayoutParams below.
    	if (0 == mVideoWidth || 0 == mVideoHeight) {
    		return;
    	}
    	// 获取布局
    	if (null == mView || null == mView.getLayoutParams()) {
    		return;
    	}
    	// 获取视频显示高度
    	int displayVideoHeight = getDisplayVideoHeight();

    	// 设置文字样式，字幕1
    	setTextViewStyle(mSubtitle1, 1);

        // 判断字体是否改变，改变的话刷新当前显示的文字
        boolean isFontSizeChanged = false;
        // The truncated pixel sizes are compared with the current span sizes, so only a real
        // change replaces the spans and triggers a redisplay.
        int subtitle1FontSize = (int) getResolvedTextSize();
        int subtitle2FontSize = (int) (getResolvedTextSize() * SUBTITLE2_MULT);
		if (null == subtitle1SizeSpan || subtitle1SizeSpan.getSize() != subtitle1FontSize) {
			isFontSizeChanged = true;
			subtitle1SizeSpan = new AbsoluteSizeSpan(subtitle1FontSize);
		}
		if (null == subtitle2SizeSpan || subtitle2SizeSpan.getSize() != subtitle2FontSize) {
			isFontSizeChanged = true;
			subtitle2SizeSpan = new AbsoluteSizeSpan(subtitle2FontSize);
		}
        if (isFontSizeChanged) {
            // 刷新
        	if (mSubtitle1 != null && !TextUtils.isEmpty(mSubtitle1.getText()) && mSubtitle1.isShown()) {
        	    // Sending the current text back through show() rebuilds the spannable with the new
        	    // spans. Multi text is split again on its newlines.
        	    show(ISubtitle.SubtitleType.SubtitleType_NONE.getValue(), mSubtitle1.getText().toString());
        	}
        }
    	
    	// 设置布局
    	// 计算距取黑边的高度，全屏不用缩放
    	int screenHeight = DisPlayUtils.getScreenHeight();
    	// The margin is 3.6% of the video height plus half of the black border. For example, a
    	// screen height of 1080 and a video height of 810 give 29.16 + 135 = 164 px in full
    	// screen, or 82 px at a ratio of 0.5.
    	int marginBottom = (int) ((displayVideoHeight * MARGIN_BOTTOM_PROPORTION + (screenHeight - displayVideoHeight) / 2) * (mIsFullScreen ? 1 : mZoomRatio));
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "updateLayoutAndTextStyle, screenHeight = " + screenHeight + ", videoHeight = " + displayVideoHeight + ", bottomMargin = " + marginBottom);
    	}
    	ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
    	lp.bottomMargin = marginBottom;
    	mView.setLayoutParams(lp);
    }

	/**
	 * 隐藏整个字幕。
	 */
    @Override
    public void hide() {
    	if (LogUtils.mIsDebug) {
    		LogUtils.d(TAG, "hide");
    	}
		if (mView != null) {
			// Only the container is hidden; the child views keep their text and visibility, so the
			// next show makes the container visible again.
			mView.setVisibility(View.GONE);
		}
    }
}
