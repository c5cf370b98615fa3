/*
 * Holds the downloaded ad drawable, the layout params and the tag flag, and builds a new
 * RelativeLayout from them on each request. The drawable arrives through setAdDrawable and the
 * params through setAdParams. A view is produced only when both are set, and clear resets all
 * three.
 */
package com.norlelor.video.player.ui.trunkad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.utils.LogUtils;

import pl.droidsonroids.gif.GifImageView;

public class NamingAdPanel {
	private static final String TAG_S = "Player/NamingAdPanel";
	private Context mContext;
	private Drawable mDrawable;
	private NamingAdParams mParams;
	private boolean mNeedShow;
	private String TAG;

	public NamingAdPanel(Context context) {
		mContext = context;
		TAG = "Player/NamingAdPanel" + hashCode();
	}

	/**
	 * Returns null without params. The GifImageView fills the layout: adaptive params choose
	 * CENTER_INSIDE, otherwise FIT_XY stretches the image. The optional tag TextView has no layout
	 * rules, so it sits in the top-left corner with the fixed tag width and height.
	 */
	private RelativeLayout createLayout(boolean isShowTag) {
		LogUtils.d(TAG, ">> createLayout:" + isShowTag);
		if (mParams == null) {
			return null;
		}
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		GifImageView img = new GifImageView(mContext);
		RelativeLayout.LayoutParams relativeParams;
		if (mParams.enableAdaptive()) {
			relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		img.setImageDrawable(mDrawable);
		relativeLayout.addView(img, relativeParams);
		if (isShowTag) {
			TextView tagTxt = new TextView(mContext);
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tagParams.height = mParams.getTagHeight();
			tagParams.width = mParams.getTagWidth();
			relativeLayout.addView(tagTxt, tagParams);
			tagTxt.setGravity(Gravity.CENTER);
			tagTxt.setText(mContext.getResources().getString(R.string.ad_tag_text));
			tagTxt.setBackgroundColor(mParams.getTagBackground());
			// The tag size is in pixels.
			tagTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.getTagSize());
		}
		LogUtils.d(TAG, "<< createLayout:" + relativeLayout);
		return relativeLayout;
	}

	public void clear() {
		LogUtils.d(TAG, "clear()");
		mNeedShow = false;
		mDrawable = null;
		mParams = null;
	}

	/**
	 * A missing drawable gives null before the params are checked; createLayout may still return
	 * null if the params were cleared.
	 */
	public RelativeLayout getPreparedAd() {
		LogUtils.d(TAG, "getPreparedAd()");
		if (mDrawable != null) {
			return createLayout(mNeedShow);
		}
		return null;
	}

	public void isNeedShowTag(boolean isShow) {
		mNeedShow = isShow;
	}

	public void setAdDrawable(Drawable drawable) {
		LogUtils.d(TAG, "setAdDrawable drawable" + drawable);
		mDrawable = drawable;
	}

	public void setAdParams(NamingAdParams param) {
		mParams = param;
	}
}
