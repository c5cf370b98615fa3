package com.norlelor.video.lib.share.uikit2;

import android.util.SparseArray;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.core.BaseViewBinder;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.resolver.BaseCardBinderResolver;
import com.norlelor.video.lib.share.uikit2.resolver.BaseItemBinderResolver;
import com.norlelor.video.lib.share.uikit2.resolver.CardResolver;
import com.norlelor.video.lib.share.uikit2.resolver.ItemResolver;
import com.norlelor.video.lib.share.uikit2.view.IViewLifecycle;

/**
 * Holds the default card and item resolvers that UIKitBuilder hands to each engine it builds.
 */
public class DefaultResolverRegistry {
    final BaseCardBinderResolver mDefaultCardBinderResolver = new BaseCardBinderResolver();
    final CardResolver mDefaultCardResolver = new CardResolver();
    final BaseItemBinderResolver mDefaultItemBinderResolver = new BaseItemBinderResolver();
    final ItemResolver mDefaultItemResolver = new ItemResolver();
    SparseArray<View> mViewArray;

    /**
     * Created once and never replaced, so every special item binder receives the same array
     * instance that registerSpecialView fills.
     */
    private void createViewArrayIfNeed() {
        if (this.mViewArray == null) {
            this.mViewArray = new SparseArray<>(4); 
        }
    }

    public <V extends View> void registerCommonCard(int i, Class<? extends Card> cls) {
        this.mDefaultCardResolver.registerCommon(i, cls);
    }

    public <V extends View> void registerCommonItem(int i, Class<? extends Item> cls, Class<V> cls2) {
        this.mDefaultItemResolver.registerCommon(i, cls);
        // Common item binders get no view array; only special items are given one.
        this.mDefaultItemBinderResolver.registerCommon(i, new BaseViewBinder(i, cls2, null));
    }

    public <V extends View> void registerSpecialCard(int i, Class<? extends Card> cls) {
        this.mDefaultCardResolver.registerSpecial(i, cls);
    }

    public <V extends View> void registerSpecialItem(int i, Class<? extends Item> cls, Class<V> cls2) {
        this.mDefaultItemResolver.registerSpecial(i, cls);
        createViewArrayIfNeed();
        this.mDefaultItemBinderResolver.registerSpecial(i, new BaseViewBinder(i, cls2, this.mViewArray));
    }

    public <V extends View> void registerSpecialView(int i, V v) {
        // Only views implementing IViewLifecycle are stored; anything else throws and leaves the
        // array unchanged. Registering the same id again replaces the earlier view.
        if (v instanceof IViewLifecycle) {
            createViewArrayIfNeed();
            this.mViewArray.put(i, v);
            return;
        }
        throw new RuntimeException("registerSpecialView view is not instanceof IViewLifecycle");
    }
}
