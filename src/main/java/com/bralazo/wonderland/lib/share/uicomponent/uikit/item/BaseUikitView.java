/*
 * Round-cornered base view for presenter-driven items. It becomes clickable and focusable and
 * turns off child clipping so scaled children may draw outside its bounds. Binding a presenter
 * calls the subclass's setView, while hide, show and unbind do nothing.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;
import com.bralazo.wonderland.lib.share.uicomponent.uikit.item.ItemPresenter;
import com.bralazo.wonderland.lib.share.uicomponent.widget.RoundCornerView;

public abstract class BaseUikitView<P extends ItemPresenter> extends RoundCornerView implements IViewLifecycle<P> {

    public BaseUikitView(@NonNull Context context) {
        // Each constructor calls the matching super constructor directly instead of chaining, so
        // initFocusable runs exactly once per instance.
        super(context);
        initFocusable();
    }

    public BaseUikitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFocusable();
    }

    public BaseUikitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusable();
    }

    private void initFocusable() {
        setClipChildren(false);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void onBind(P object) {
        // Any subclass state must be set in setView, since no other lifecycle hook here does any
        // work.
        setView(object);
    }

    protected abstract void setView(P object);

    @Override
    public void onHide(P object) {

    }

    @Override
    public void onShow(P object) {

    }

    @Override
    public void onUnbind(P object) {

    }
}
