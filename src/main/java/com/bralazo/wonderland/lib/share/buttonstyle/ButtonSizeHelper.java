/*
 * Maps a numeric size code to a button size style and applies that style's IQButton attributes to
 * a button through AttributesParser.
 */
package com.bralazo.wonderland.lib.share.buttonstyle;

import android.content.res.TypedArray;

import app.ui.AttributesParser;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

public class ButtonSizeHelper {
    /**
     * Codes 0, 1 and 3 give the large, medium and small styles; any other code, such as 2 or -1,
     * yields the normal style.
     */
    private static int getSizeStyle(int sizeType) {
        switch (sizeType) {
            case 0:
                return R.style.IQUI_Button_Large;
            case 1:
                return R.style.IQUI_Button_Medium;
            case 3:
                return R.style.IQUI_Button_Small;
            default:
                return R.style.IQUI_Button_Normal;
        }
    }

    /**
     * A null button is ignored; otherwise the chosen style is read against the IQButton styleable,
     * applied, and the array is then recycled.
     */
    public static void applySizeStyle(IQButton button, int sizeType) {
        if (button == null) {
            return;
        }
        final TypedArray typedArray = button.getContext().obtainStyledAttributes(
                getSizeStyle(sizeType), R.styleable.IQButton);
        AttributesParser.getInstance().applyAttributes(button, typedArray);
        typedArray.recycle();
    }
}
