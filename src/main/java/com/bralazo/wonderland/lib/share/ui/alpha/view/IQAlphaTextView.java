/*
 * A TextView that passes its enabled and pressed changes to an AlphaViewHelper, which updates the
 * view's alpha for those states. The two public setters switch whether the helper reacts to being
 * disabled and to being pressed.
 */
package com.bralazo.wonderland.lib.share.ui.alpha.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralazo.wonderland.lib.share.pressfeedback.AlphaViewHelper;

public class IQAlphaTextView extends TextView {
    private AlphaViewHelper alphaHelper;

    /**
     * Creates the helper on first use, so every method below shares one instance.
     */
    private AlphaViewHelper getAlphaViewHelper(){
        if(alphaHelper == null){
            alphaHelper = new AlphaViewHelper(this);
        }
        return alphaHelper;
    }

    public IQAlphaTextView(Context context) {
        super(context);
    }

    public IQAlphaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IQAlphaTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChangeAlphaWhenDisable(boolean whenDisable){
        getAlphaViewHelper().setDimEnabled(whenDisable);
    }

    public void setChangeAlphaWhenPress(boolean whenPress){
        getAlphaViewHelper().setClickableAlpha(whenPress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call runs first, so the new state is already in place when the helper
        // updates the alpha for it.
        super.setEnabled(enabled);
        getAlphaViewHelper().updateEnabledAlpha(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().updatePressedAlpha(this, pressed);
    }
}
