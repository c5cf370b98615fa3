/*
 * A focusable row that cycles through string options with the left and right D-pad keys, showing a
 * fixed label on the left and the current option on the right. setData supplies the options and a
 * starting index. Each key press moves the index with wrap-around, refreshes the right text, and
 * reports the new index to the listener. Corner radius, stroke and fill colors come from XML
 * attributes and are built into two drawables. The two drawables swap on focus, together with the
 * text colors and a pulse animation.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public class GlobalChooseFuncItem extends RelativeLayout {
    private static final int DEFAULT_NORMAL_BG = Color.parseColor("#1AFFFFFF");
    private static final int DEFAULT_FOCUS_BG = Color.parseColor("#FF00CC00");

    // 当前用户选中的序数
    private int selectedIndex = 0;

    private TextView leftTextView, rightTextView;
    private OnPlaySetChangeListener playSetChangeListener;

    /**
     * Option labels from setData, null until then; selectedIndex indexes into this array and is
     * never negative after setData.
     */
    private String[] items;

    public interface OnPlaySetChangeListener {
        /**
         * Receives the new index as a decimal string, such as "2", not the option text.
         */
        void onChanged(String selOrder);
    }

    public GlobalChooseFuncItem(Context context) {
        this(context, null);
    }

    public GlobalChooseFuncItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalChooseFuncItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The text is refreshed before the callback, so a listener that reads the view sees the new
     * option.
     */
    private void notifySelectionChanged() {
        refreshText();
        if (playSetChangeListener != null) {
            playSetChangeListener.onChanged(String.valueOf(selectedIndex));
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_choose_func, this);
        leftTextView = findViewById(R.id.tv_choose_func_left);
        rightTextView = findViewById(R.id.tv_choose_func_right);

        String funcChooseLeftTxtStr;
        float borderRadius, strokeWidth;
        int bgNormal, bgFocus;

        TypedArray funcChooseItemAttr = context.obtainStyledAttributes(attrs, R.styleable.global_func_choose_item_style);
        funcChooseLeftTxtStr = funcChooseItemAttr.getString(
                R.styleable.global_func_choose_item_style_chooseLeftTxt);
        leftTextView.setText(funcChooseLeftTxtStr);
        borderRadius = funcChooseItemAttr.getDimension(R.styleable.global_func_choose_item_style_chooseBorderRadius, 0);
        // 如果没有设置strokeWidth属性，则默认为缩放后的6
        strokeWidth = (int) funcChooseItemAttr.getDimension(R.styleable.global_func_choose_item_style_chooseStrokeWidth,
                ResourceHelper.scaleSize(6));
        // Both fill colors fall back to the class constants when their attributes are missing.
        bgNormal = funcChooseItemAttr.getColor(R.styleable.global_func_choose_item_style_chooseBgNormal, DEFAULT_NORMAL_BG);
        bgFocus = funcChooseItemAttr.getColor(R.styleable.global_func_choose_item_style_chooseBgFocus, DEFAULT_FOCUS_BG);
        funcChooseItemAttr.recycle();

        // Both drawables are built once and reused on every focus change; they share the corner
        // radius and differ in stroke and fill.
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(borderRadius);
        normalDrawable.setStroke(0, Color.WHITE);
        normalDrawable.setColor(bgNormal);

        GradientDrawable focusDrawable = new GradientDrawable();
        // strokeWidth already holds a truncated whole-pixel value; this cast only turns the float
        // back into an int.
        focusDrawable.setStroke((int) strokeWidth, Color.WHITE);
        focusDrawable.setCornerRadius(borderRadius);
        focusDrawable.setColor(bgFocus);

        setBackgroundDrawable(normalDrawable);

        // Installed through super and not overridden, so a later setOnFocusChangeListener call
        // from outside replaces this handler.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBackgroundDrawable(focusDrawable);
                    // Focused: the label takes the focus color and the option turns white.
                    // Unfocused: the label uses the normal color and the option uses the
                    // global_green_one color.
                    leftTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_focus));
                    rightTextView.setTextColor(ResourceHelper.getColor(R.color.white));
                } else {
                    setBackgroundDrawable(normalDrawable);
                    leftTextView.setTextColor(ResourceHelper.getColor(R.color.color_share_global_button_normal));
                    rightTextView.setTextColor(ResourceHelper.getColor(R.color.global_green_one));
                }

                ViewAnimations.pulse(v, hasFocus);
            }
        });
    }

    private void refreshText() {
        // Skips when no options are set or the index is past the end; for example, index 5 with 3
        // items keeps the old text.
        if (rightTextView != null && items != null && items.length > selectedIndex) {
            rightTextView.setText(items[selectedIndex]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // setData must run first, because items is read here. Left from index 0 wraps to the last
        // item (with 3 items, 0 goes to 2); otherwise the index steps back by one.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // 实现边界溢出，从而能循环
            if (selectedIndex == 0) {
                selectedIndex = items.length - 1;
            } else if ((selectedIndex - 1) >= 0) {
                selectedIndex -= 1;
            }

            notifySelectionChanged();
            // Returning true consumes the key, so the default left/right focus movement does not
            // happen.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // 实现边界溢出，从而能循环
            if (selectedIndex == items.length - 1) {
                // Right from the last index wraps to 0 (with 3 items, 2 goes to 0); otherwise the
                // index steps forward by one.
                selectedIndex = 0;
            } else if ((selectedIndex + 1) <= (items.length - 1)) {
                selectedIndex += 1;
            }

            notifySelectionChanged();
            return true;
        }

        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does not call the listener; only the right text is refreshed.
     */
    public void setData(String curData, String[] seriesArray) {
        items = seriesArray;
        // 赋值该功能项的初始值
        this.selectedIndex = StringUtils2.parseInt(curData);
        // A negative parse result is clamped to 0. An index past the end is kept, and refreshText
        // then leaves the text unchanged.
        int initVal = Math.max(this.selectedIndex, 0);
        this.selectedIndex = initVal;
        // 刷新文字
        refreshText();
    }

    public void setOnPlaySetChangeListener(OnPlaySetChangeListener listener) {
        this.playSetChangeListener = listener;
    }
}
