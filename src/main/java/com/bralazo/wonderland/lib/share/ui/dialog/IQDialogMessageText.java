/*
 * Message view for dialogs that switches itself to scrolling when its text is taller than the
 * space it is measured into, and centers short text. It starts neither clickable nor focusable.
 * Once it turns scrollable, focus changes swap the scrollbar thumb drawable through reflection on
 * View internals. Fading edges use the dialog background color reported by getSolidColor.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.textview.IQText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class IQDialogMessageText extends IQText {
    private TextPaint textPaint;
    private boolean scrollable;
    private Paint shaderPaint;
    private float textWidth = 0;
    private Matrix shaderMatrix;

    public IQDialogMessageText(Context context) {
        this(context, null);
    }

    public IQDialogMessageText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IQDialogMessageText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Kept so onMeasure can measure the single-line width of the text.
        textPaint = getPaint();
        setVerticalFadingEdgeEnabled(true);
        setClickable(false);
        setFocusable(false);
        setScrollbarFadingEnabled(false);
        // Called only for its side effect of building the gradient paint once, during
        // construction.
        getShaderPaint();
    }

    private Matrix getShaderMatrix() {
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        }
        return shaderMatrix;
    }

    /**
     * Builds a vertical gradient over y from 0 to 1. An opaque solid color fades to the same RGB
     * with zero alpha; for example 0xFF202020 becomes 0xFF202020 to 0x00202020.
     */
    private Paint getShaderPaint() {
        if (shaderPaint == null) {
            shaderPaint = new Paint();
            shaderMatrix = new Matrix();
            int solidColor = getSolidColor();

            if (solidColor != 0) {
                Shader shader = new LinearGradient(0, 0, 0, 1,
                        solidColor | 0xff000000,
                        solidColor & 0xffffff,
                        Shader.TileMode.CLAMP);

                shaderPaint.setShader(shader);
                shaderPaint.setXfermode(null);
            } else {
                // No solid color: erase the destination along the gradient
                Shader shader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0, Shader.TileMode.CLAMP);

                shaderPaint.setShader(shader);
                shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            }
        }

        return shaderPaint;
    }

    /**
     * Walks View's private mScrollCache and its scrollBar to call setVerticalThumbDrawable. Any
     * failure, including a null cache before the scrollbars exist, is caught, logged and ignored.
     */
    private void setScrollBarThumb(int id) {
        try {
            Field fieldTmp = View.class.getDeclaredField("mScrollCache");
            fieldTmp.setAccessible(true);
            Object mScrollCache = fieldTmp.get(this);

            Field fieldScroll = mScrollCache.getClass().getDeclaredField("scrollBar");
            fieldScroll.setAccessible(true);
            Object mScrollBar = fieldScroll.get(mScrollCache);

            Method method = mScrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", new Class[]{Drawable.class});
            method.setAccessible(true);

            method.invoke(mScrollBar, getContext().getResources().getDrawable(id));
        } catch(Exception e) {
            LogUtils.e("IQDialogMessageText", "setScrollBarThumb failed!");
            e.printStackTrace();
        }
    }

    /**
     * Fade height is the inner height between the paddings; for example a 300 px view with 20 px
     * top and bottom padding gives 260, less any top offset when requested.
     */
    @Override
    protected int getFadeHeight(boolean offsetRequired){
        int padding = getPaddingTop();
        if (offsetRequired) {
            padding += getTopPaddingOffset();
        }
        return getBottom() - getTop() - getPaddingBottom() - padding;
    }

    @Override
    public int getSolidColor() {
        return getResources().getColor(R.color.iqui_dialog_background_color);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // The thumb swap applies only after onMeasure has found the text too tall.
        if (scrollable) {
            if (focused) {
                setScrollBarThumb(R.drawable.iqui_dialog_scrollbar_select);
            } else {
                setScrollBarThumb(R.drawable.iqui_dialog_scrollbar_unselect);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        // Height excludes the padding so it can be compared directly with the text layout's
        // height.
        final int height = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        final int lineCount = getLayout().getLineCount();
        final int layoutHeight = getLayout().getHeight();

        // For example, 200 px of space against a 320 px layout turns scrolling on. This runs once,
        // and the pass returns before gravity is chosen.
        if (height < layoutHeight && !scrollable) {
            scrollable = true;
            // setMovementMethod makes the view focusable and clickable; clickable is turned back
            // off, leaving focus to drive scrolling and the thumb swap.
            setMovementMethod(ScrollingMovementMethod.getInstance());
            setClickable(false);
            return;
        } else if (textWidth == 0) {
            // Measured only on a pass where it is still 0, so it is computed once.
            textWidth = textPaint.measureText(getText().toString());
        }

        // Centered when the text fits in two widths and at most two lines; for example a width of
        // 700 against a text width of 1200 centers it, while 1500 aligns left.
        if (width * 2 > textWidth && lineCount <= 2) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            setGravity(Gravity.LEFT);
        }
    }
}
