/*
 * Draws the text twice to give it an outline: first as a stroke in the stroke color with the
 * shadow removed, then as a normal fill on top in the real text color and shadow. Changing the
 * color and shadow inside onDraw would ask for a redraw, so a drawing flag makes invalidate ignore
 * those requests until both passes finish. A stroke width of zero or less skips the outline pass.
 */
package com.norlelor.video.player.ui.subtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.norlelor.video.player.utils.DisPlayUtils;

/**
 * 描边文本
 *
 */
public class StrokedTextView extends TextView {
	private static final String TAG = "StrokedTextView";
	private static final int DEFAULT_STROKE_WIDTH = 0;
	
	private int mStrokeColor = getCurrentTextColor();
	private float mStrokeWidth = DEFAULT_STROKE_WIDTH;

	private boolean mIsDrawing;

	public StrokedTextView(Context context) {
		this(context, null);
	}

	public StrokedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mStrokeWidth  = DisPlayUtils.dip2px(getContext(), mStrokeWidth);
		Log.d(TAG, "init mStrokeWidth = " + mStrokeWidth);
	}
	
	@Override
	public void invalidate() 
	{
		// setTextColor and setShadowLayer called from onDraw request invalidation; dropping those
		// requests while drawing stops the view from scheduling another draw on every frame.
		if(mIsDrawing) return;
		super.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		Log.d(TAG, "onDraw, mStrokeWidth = " + mStrokeWidth);
		if(0 < mStrokeWidth)
		{
			mIsDrawing = true;
			Paint paint = getPaint();
			int textColor = getCurrentTextColor();
			float shadowRadius = getShadowRadius();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(mStrokeWidth);
			setTextColor(mStrokeColor);
			// A shadow radius of 0 removes the shadow for the stroke pass, so the shadow is drawn
			// only under the fill pass.
			setShadowLayer(0, getShadowDx(), getShadowDy(), getShadowColor());
			super.onDraw(canvas);
			// Restores the color and shadow radius saved before the stroke pass, then puts the
			// shared Paint back to fill with no stroke width.
			setTextColor(textColor);
			setShadowLayer(shadowRadius, getShadowDx(), getShadowDy(), getShadowColor());
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			super.onDraw(canvas);
			mIsDrawing = false;
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	/**
	 * 设置描边颜色
	 *
	 * @param strokeColor
	 */
	public void setStrokeColor(int strokeColor)
	{
		this.mStrokeColor = strokeColor;
	}
	
	/**
	 * 设置描边宽度
	 * @param width, 0为不描关闭描边
	 */
	public void setStrokeWidth(float width)
	{
		this.mStrokeWidth = width;
	}
}
