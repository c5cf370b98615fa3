/*
 * Maps a numeric shape code to a button style resource and pushes that style's IQButton attributes
 * onto a button through the shared AttributesParser.
 */
package com.bralazo.wonderland.lib.share.buttonshape;

import android.content.res.TypedArray;

import app.ui.AttributesParser;

import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

public class ButtonStyleHelper extends BaseButtonStyles {

    /**
     * Shape code 1 selects the round style; every other value, including codes rejected by
     * isSupportedShape, falls back to the square style.
     */
    private static int getShapeStyle(int shapeType) {
        switch (shapeType) {
            case 1:
                return R.style.IQUI_Button_Round;

            default:
                return R.style.IQUI_Button_Square;
        }
    }

    public static void applyShapeStyle(IQButton button, int shapeType) {
        if (button == null) {
            return;
        }
        final TypedArray typedArray = button.getContext().obtainStyledAttributes(
                getShapeStyle(shapeType), R.styleable.IQButton);
        AttributesParser.getInstance().applyAttributes(button, typedArray);
        // The TypedArray is recycled only after applyAttributes has finished reading it.
        typedArray.recycle();
    }

    /**
     * Only codes 0 and 1 are accepted, matching the square default and the round case above.
     */
    public static boolean isSupportedShape(int shapeType) {
        return shapeType == 0 ||
                shapeType == 1;
    }

}
