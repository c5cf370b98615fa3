/*
 * Copies styled attributes from a TypedArray onto an IQButton through a lazily created shared
 * instance. applyAttributes walks only the indices the TypedArray holds and maps each styleable id
 * to one button setter, using a fallback default for each read. It also logs the icon type.
 * Padding attributes are only collected during the loop and applied once afterwards, because the
 * final left and right values depend on which of the three were present.
 */
package app.ui;

import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

public class AttributesParser {

    private String tag = AttributesParser.class
            .getSimpleName();


    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once, by JVM class-initialization rules.
     */
    public static class AttributesParserHolder {
        static AttributesParser INSTANCE = new AttributesParser();
    }

    public static AttributesParser getInstance() {
        return AttributesParserHolder.INSTANCE;
    }


    public void applyAttributes(IQButton button, TypedArray typedArray) {
        // Iterating getIndex(i) visits only attributes that are actually set, so setters for
        // absent attributes are never called and the button keeps its own values for them.
        int len = typedArray.getIndexCount();
        // -1 marks a padding attribute as absent; the block after the loop tests against -1.
        int padding = -1, paddingLeft = -1, paddingRight = -1;
        for (int i = 0; i < len; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.IQButton_iqui_text) {
                button.setText(typedArray.getString(attr));
            } else if (attr == R.styleable.IQButton_iqui_enabled) {
                button.setIQEnable(typedArray.getBoolean(attr, true));
            } else if (attr == R.styleable.IQButton_iqui_focused) {
                button.setIQFocused(typedArray.getBoolean(attr, false));
            } else if (attr == R.styleable.IQButton_iqui_theme) {
                button.setTheme(typedArray.getInt(attr, 0));
            } else if (attr == R.styleable.IQButton_iqui_button_style) {
                button.setStyle(typedArray.getInt(attr, 0));
            } else if (attr == R.styleable.IQButton_iqui_button_size) {
                button.setSize(typedArray.getInt(attr, 2));
            } else if (attr == R.styleable.IQButton_iqui_icon) {
                int icon = typedArray.getInt(attr, -1);
                LogUtils.d(tag, "icon type is ", icon);
                button.setIcon(icon);
            } else if (attr == R.styleable.IQButton_android_gravity) {
                button.setGravity(typedArray.getInt(attr, Gravity.CENTER));
            } else if (attr == R.styleable.IQButton_iqui_textSize) {
                int textSize = typedArray.getDimensionPixelSize(attr, 0);
                // getDimensionPixelSize already returns pixels, so passing COMPLEX_UNIT_PX avoids
                // a second density scaling.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (attr == R.styleable.IQButton_iqui_iconSize) {
                int iconSize = typedArray.getDimensionPixelSize(attr, 0);
                button.setIconSize(iconSize);
            } else if (attr == R.styleable.IQButton_iqui_height) {
                int height = typedArray.getDimensionPixelSize(attr, -1);
                // A zero or negative height, including the -1 fallback, leaves the button's height
                // unchanged; width below follows the same rule.
                if (height > 0) {
                    button.setHeight(height);
                }
            } else if (attr == R.styleable.IQButton_iqui_width) {
                int width = typedArray.getDimensionPixelSize(attr, -1);
                if (width > 0) {
                    button.setWidth(width);
                }
            } else if (attr == R.styleable.IQButton_iqui_iconPadding) {
                int iconPadding = typedArray.getDimensionPixelSize(attr, 0);
                button.setCompoundDrawablePadding(iconPadding);
            } else if (attr == R.styleable.IQButton_iqui_padding) {
                padding = typedArray.getDimensionPixelSize(attr, -1);
            } else if (attr == R.styleable.IQButton_iqui_paddingLeft) {
                paddingLeft = typedArray.getDimensionPixelSize(attr, -1);
            } else if (attr == R.styleable.IQButton_iqui_paddingRight) {
                paddingRight = typedArray.getDimensionPixelSize(attr, -1);

            } else if (attr == R.styleable.IQButton_iqui_isRound) {
                // The iqui_isRound attribute drives isRadiusAdjustBounds.
                boolean isAdjustBounds = typedArray.getBoolean(attr, false);
                button.isRadiusAdjustBounds(isAdjustBounds);
            } else if (attr == R.styleable.IQButton_iqui_zoomAnimationEnable) {
                boolean zoom = typedArray.getBoolean(attr, false);
                button.setZoomAnimationEnable(zoom);
            } else if (attr == R.styleable.IQButton_iqui_scale) {
                float scale = typedArray.getFloat(attr, 1.1f);
                button.setScale(scale);
            } else if (attr == R.styleable.IQButton_iqui_duration) {
                int duration = typedArray.getInt(attr, 300);
                button.setDuration(duration);
            }
        }
        // Padding is applied only if some value is positive. Left and right fall back to padding
        // when their own attribute is absent, and to 0 when padding is absent too; top and bottom
        // are always set to 0. For example, padding=20 and paddingLeft=8 gives (8,0,20,0), while
        // paddingRight=12 alone gives (0,0,12,0).
        if (padding > 0 || paddingLeft > 0 || paddingRight > 0) {
            if (padding > 0) {
                int left = paddingLeft == -1 ? padding : paddingLeft;
                int top = 0;
                int right = paddingRight == -1 ? padding : paddingRight;
                int bottom = 0;
                button.setPadding(left, top, right, bottom);
            } else {
                int left = paddingLeft == -1 ? 0 : paddingLeft;
                int top = 0;
                int right = paddingRight == -1 ? 0 : paddingRight;
                int bottom = 0;
                button.setPadding(left, top, right, bottom);
            }
        }
    }
}
