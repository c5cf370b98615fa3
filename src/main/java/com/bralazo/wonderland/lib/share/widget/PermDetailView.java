/*
 * A top-of-screen banner explaining why the app needs a permission, added as a view on the host
 * activity's content FrameLayout. addToWindow attaches it once. showOrHide either slides it down
 * from above while filling a title and description for the given permission, or slides it up and
 * marks it GONE. Any click on it removes it from the content frame. The context passed in must be
 * an Activity, because the constructor casts it.
 */
package com.bralazo.wonderland.lib.share.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;

public class PermDetailView extends RelativeLayout implements View.OnClickListener{
	private Activity activity;
	
	LinearLayout descLayout;
	TextView descText;
	TextView titleText;

	ShadowLayout shadowLayout;

	public PermDetailView(Context context) {
		this(context, null, 0);
	}

	public PermDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PermDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stored before initViews, which inflates through this activity.
		this.activity = (Activity) context;
		initViews();
	}
	
	/**
	 * Adds this view to the content frame at full width and content height, pinned to the top;
	 * returns without attaching if the frame isn't found.
	 */
	private void attachToContent(Activity hostActivity){
        FrameLayout content = (FrameLayout) hostActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = null;
        // If the content view has zero size, enable the auto detect size option.
        boolean autoDetectSize = (content.getWidth() == 0 || content.getHeight() == 0);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        
        RelativeLayout.LayoutParams rlp = (LayoutParams) descLayout.getLayoutParams();
        // Before the first layout the frame may measure 0 by 0, so its layout params are sized to
        // the default display's width and height.
        if (autoDetectSize) {
			layoutParams = content.getLayoutParams();
			layoutParams.width = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            layoutParams.height = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
        if (layoutParams != null) {
            content.setLayoutParams(layoutParams);
        }
        content.addView(this, params);
    }
	
	/**
	 * Inflating with this as root makes the layout this view's children; the click listener on the
	 * whole view means a tap anywhere on it dismisses it.
	 */
	private void initViews(){
		LayoutInflater.from(activity).inflate(R.layout.perm_intro_detail_layout, this);
		
		setOnClickListener(this);
		descLayout = (LinearLayout) findViewById(R.id.ll_permission_desc);
		descText = (TextView) findViewById(R.id.tv_p_desc);
		titleText = (TextView) findViewById(R.id.tv_p_title);
		shadowLayout = (ShadowLayout) findViewById(R.id.rl_shadow_layout);
	}
	
	public void addToWindow(Activity hostActivity){
		// Guards against adding a view that already has a parent, which ViewGroup.addView rejects
		// with an IllegalStateException.
		if(getParent() == null) {
			attachToContent(hostActivity);
		}
	}

	@Override
	public void onClick(View v) {
		removeFromWindow();
	}
	
	public void removeFromWindow(){
		// A no-op without a parent; any running slide is cleared before removal.
		if(getParent() != null && getParent() instanceof ViewGroup) {
			clearAnimation();
			((ViewGroup)getParent()).removeView(this);
		}
	}
	
	/**
	 * Holds the most recent slide, replaced on every showOrHide call.
	 */
	private TranslateAnimation animation; 
	public void showOrHide(boolean isShow, final String permission){
		if(isShow){
			final FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
			if(content == null){
				return ;
			}
			// Moves this view to the top of the frame's stack when any child comes after it. For
			// children [A, this, B], indexOf gives 1, so index is 2 < 3, and the view is re-added
			// as [A, B, this]. If the view is not attached, indexOf is -1 and index is 0, so it is
			// attached only when the frame already has a child.
			int index = content.indexOfChild(this) + 1;
			if(index < content.getChildCount()){
				removeFromWindow();
				addToWindow(activity);
			}
			clearAnimation();
			// Slides from one own height above its final spot down to it.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
			        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The texts are set when the slide starts. An empty or unlisted permission
					// leaves the previous texts, and both storage permissions share one text.
					if(!StringUtils2.isEmpty(permission)){
						switch(permission){
							case Manifest.permission.READ_PHONE_STATE:
								titleText.setText("设备权限使用说明：");
								descText.setText(activity.getApplicationContext().getResources().getString(R.string.permisiion_phone));
								break;
							case Manifest.permission.READ_EXTERNAL_STORAGE:
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
								titleText.setText("外部存储权限使用说明：");
								descText.setText(activity.getApplicationContext().getResources().getString(R.string.permisiion_storage));
								break;
							case Manifest.permission.RECORD_AUDIO:
								titleText.setText("麦克风权限使用说明：");
								descText.setText(activity.getApplicationContext().getResources().getString(R.string.permisiion_audio));
								break;
							case Manifest.permission.CAMERA:
								titleText.setText("相机权限使用说明：");
								descText.setText(activity.getApplicationContext().getResources().getString(R.string.permisiion_camera));
								break;
						}
					}
					// Needed because the hide path leaves the view GONE.
					shadowLayout.setVisibility(View.VISIBLE);
					setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		}else{
			// A view that is already hidden is not animated again.
			if(getVisibility() != View.VISIBLE){
				return ;
			}
			clearAnimation();
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0.0f, Animation.RELATIVE_TO_SELF,  0.0f,
			        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden but still attached; only removeFromWindow detaches it.
					PermDetailView.this.setVisibility(View.GONE);
				}
			});
		}
		// Both directions share a 300 ms duration.
		animation.setDuration(300);
		startAnimation(animation);
	}
}
