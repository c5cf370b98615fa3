/*
 * A focusable, clickable frame that stacks a normal background, a selected background hidden until
 * focus, a normal label, a click label that starts transparent, and a top-right VIP badge hidden
 * until a drawable is set. Gaining focus shows the selected background, switches the label colour
 * and scales the button up; losing focus reverses that. A click notifies the listener, then plays
 * a click animation that is built on first use and never restarted while running, and its end is
 * reported through onAnimEnd. Detaching from the window drops the listener and cancels the
 * animation.
 */
package com.norlelor.video.player.feature.interact.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.AnimationUtil;

public class InteractButton extends FrameLayout {
	
	/**
	 * Duration in milliseconds of the focus scale-up and scale-down.
	 */
	private static final int ANIMATION_DEFAULT_DURATION = 200;
	private final String TAG = "MyInteractButton";
	
	private View mNormalStateBg;
	private View mSelectedStateBg;
	private TextView mNormalTextView;
	private TextView mClickdTextView;
	private ImageView mVipView;
	private int mNormalTxtColor;
	private int mFocusedTxtColor;
	
	private InteractButtonListener mInteractButtonListener;
	private AnimatorSet mAnimatorSetTotal;
	
	/**
	 * Width that updateGrivaty compares measured text against; it stays 0 until setTextWidth is
	 * called, so any non-empty label that measures wider than 0 is start-aligned.
	 */
	private int mTextWidth;
	
	public InteractButton(Context context) {
		super(context);
		init();
	}
	public InteractButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public InteractButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		
	}
	/**
	 * Children are added in drawing order, so the backgrounds sit under the labels and the badge
	 * is drawn on top.
	 */
	private void init(){
		setFocusable(true);
		setClickable(true);
		mNormalStateBg = new View(getContext());
		// Both backgrounds share this one LayoutParams instance, just as both labels share lpText
		// below, so margins set on one label apply to the other as well.
		LayoutParams normalLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		normalLayoutParams.gravity = Gravity.CENTER;
		addView(mNormalStateBg, normalLayoutParams);
		
		mSelectedStateBg = new View(getContext());
		mSelectedStateBg.setVisibility(GONE);
		addView(mSelectedStateBg, normalLayoutParams);
		
		//default txt ui layout
		LayoutParams lpText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lpText.gravity = Gravity.CENTER;
		mNormalTextView = new TextView(getContext());
		mNormalTextView.setMaxLines(2);
		mNormalTextView.setEllipsize(TruncateAt.END);
		addView(mNormalTextView, lpText);
		
		mClickdTextView = new TextView(getContext());
		mClickdTextView.setMaxLines(2);
		mClickdTextView.setEllipsize(TruncateAt.END);
		addView(mClickdTextView, lpText);
		// The label is hidden with alpha rather than visibility because the click animation
		// reveals it by animating alpha.
		mClickdTextView.setAlpha(0);
		
		//vip ui layout
		mVipView = new ImageView(getContext());
		mVipView.setVisibility(GONE);
		LayoutParams lpVip = new LayoutParams((int)getResources().getDimension(R.dimen.dimen_31dp), (int)getResources().getDimension(R.dimen.dimen_16dp));
		lpVip.gravity = Gravity.TOP | Gravity.RIGHT;
		lpVip.setMargins(0, 0, 1, 0);
		addView(mVipView, lpVip);
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				LogUtils.d(TAG, "onFocusChange");
				if (null != mInteractButtonListener) {
					mInteractButtonListener.onFocusChange(view, hasFocus);
				}
				
				// Alpha and scaleX are reset because the click animation leaves the selected
				// background's scaleX at 0.
				if (hasFocus) {
					mSelectedStateBg.setVisibility(View.VISIBLE);
					mSelectedStateBg.setAlpha(1.0f);
					mSelectedStateBg.setScaleX(1.0f);
					mNormalTextView.setTextColor(mFocusedTxtColor);
					AnimationUtil.scaleAnimation(view, 1.0f, 1.1f, ANIMATION_DEFAULT_DURATION);
				} else {
					mSelectedStateBg.setVisibility(View.GONE);
					// Restores the colour stored by setNormalTxtColor; if that was never called,
					// the int is 0, which is a fully transparent colour.
					mNormalTextView.setTextColor(mNormalTxtColor);
					AnimationUtil.scaleAnimation(view, 1.1f, 1.0f, ANIMATION_DEFAULT_DURATION);
				}
			}
		});
		
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.d(TAG, "onClick");
				// trigger listener onClick
				if (null != mInteractButtonListener) {
					// The listener is told before the running check, so it still receives clicks
					// that land while the animation is playing.
					mInteractButtonListener.onClick(v);
				}
				
				// The animation is built lazily, and it is built again after a detach has set it
				// to null.
				if (null == mAnimatorSetTotal) {
					initAnimation();
				}
				
				if (mAnimatorSetTotal.isRunning()) {
					return;
				}
				
				mAnimatorSetTotal.start();
			}
		});
	}
	
	/**
	 * Timeline: from 0 to 400 ms the selected background shrinks horizontally to nothing, from 0
	 * to 200 ms the normal label fades out, and from 400 to 900 ms the click label grows from 0 to
	 * full size with an overshoot. None of these is reversed when the set ends.
	 */
	private void initAnimation(){
		ObjectAnimator animatorScale0 = ObjectAnimator.ofPropertyValuesHolder(
				mSelectedStateBg, 
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f));
		animatorScale0.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorScale0.setDuration(400);
		
		ObjectAnimator animatorAlp = ObjectAnimator.ofFloat(mNormalTextView, "alpha", 1.0f, 0.0f);
		animatorAlp.setDuration(200);
		
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
		// Alpha goes from 0 to 1 within the first 10% of the 500 ms run, which is 50 ms, and then
		// holds at 1 while the scale settles.
		PropertyValuesHolder alp5critf = PropertyValuesHolder.ofKeyframe("alpha", 
				Keyframe.ofFloat(0f, 0f), 
				Keyframe.ofFloat(0.1f, 1f),
				Keyframe.ofFloat(1f, 1f));
		ObjectAnimator animatorClick = ObjectAnimator.ofPropertyValuesHolder(mClickdTextView, scaleX,scaleY, alp5critf);
		animatorClick.setInterpolator(new OvershootInterpolator());
		// The 400 ms delay matches the background shrink, so the click label starts growing as
		// soon as the background has gone.
		animatorClick.setStartDelay(400);
		animatorClick.setDuration(500);
		
		mAnimatorSetTotal = new AnimatorSet();
		mAnimatorSetTotal.playTogether(animatorScale0, animatorAlp, animatorClick);
		mAnimatorSetTotal.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// trigger listener animation end
				if (null != mInteractButtonListener) {
					mInteractButtonListener.onAnimEnd();
				}
				
				LogUtils.d(TAG, "onAnimationEnd");
			};
		});
		
	}
	public void setNormalStateBg(Drawable bg){
		mNormalStateBg.setBackgroundDrawable(bg);
	}
	
	public void setSelectedStateBg(Drawable bg){
		mSelectedStateBg.setBackgroundDrawable(bg);
	}
	
	public void setNormalTxt(String text){
		mNormalTextView.setText(text);
		updateGrivaty(text, mNormalTextView);
	}
	public void setClickTxt(String text){
		mClickdTextView.setText(text);
		updateGrivaty(text, mClickdTextView);
	}
	
	/**
	 * The text is measured with the view's own paint, so setTextSize must come before the text is
	 * set. For example, with a width of 200, a label that measures 250 is start-aligned and one
	 * that measures 150 is centred. Null or empty text leaves the gravity unchanged.
	 */
	private void updateGrivaty(String text, TextView textView) {
		if(TextUtils.isEmpty(text)){
			return ;
		}
		int textLen = text.length();
		int textWidth = (int) textView.getPaint().measureText(text, 0, textLen);
		LogUtils.d(TAG, "textWidth = ", textWidth, "width  = ", mTextWidth);
		if (textWidth > mTextWidth) {
			textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		}else{
			textView.setGravity(Gravity.CENTER);
		}
	}
	/**
	 * The colour is applied now and also kept so it can be restored when focus is lost.
	 */
	public void setNormalTxtColor(int color){
		mNormalTextView.setTextColor(color);
		mNormalTxtColor = color;
	}
	public void setSelectedTxtColor(int color){
		mClickdTextView.setTextColor(color);
	}
	
	public void setVipDrawable(Drawable drawable){
		mVipView.setImageDrawable(drawable);
		mVipView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only stored; it takes effect the next time the button gains focus.
	 */
	public void setFocusedTxtColor(int color){
		mFocusedTxtColor = color;
	}
	public void setMaxEms(int ems){
		mNormalTextView.setMaxEms(ems);
		mClickdTextView.setMaxEms(ems);
	}
	
	/**
	 * Size is in pixels, not scaled units.
	 */
	public void setTextSize(float size){
		mNormalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mClickdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	public void setInteractClickListener(InteractButtonListener buttonListener){
		mInteractButtonListener = buttonListener;
	}
	
	/**
	 * Only the fields of the existing params are changed, so the new margins show up the next time
	 * layout runs.
	 */
	public void setTextMargin(int left, int top, int right, int bottom){
		FrameLayout.LayoutParams normalLp = (LayoutParams) mNormalTextView.getLayoutParams();
		normalLp.leftMargin = left;
		normalLp.topMargin = top;
		normalLp.rightMargin = right;
		normalLp.bottomMargin = bottom;
		
		FrameLayout.LayoutParams clickedLp = (LayoutParams) mClickdTextView.getLayoutParams();
		clickedLp.leftMargin = left;
		clickedLp.topMargin = top;
		clickedLp.rightMargin = right;
		clickedLp.bottomMargin = bottom;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mInteractButtonListener = null;
		// Listeners are removed before cancel so that the end callback fired by cancel does not
		// reach onAnimEnd.
		if (null != mAnimatorSetTotal) {
			mAnimatorSetTotal.removeAllListeners();
			mAnimatorSetTotal.cancel();
			mAnimatorSetTotal = null;
		}
	}
	/**
	 * Call this before setNormalTxt or setClickTxt, because alignment is worked out only at the
	 * moment the text is set.
	 */
	public void setTextWidth(int width) {
		mTextWidth = width;
	}
}
