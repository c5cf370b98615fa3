/*
 * Collects type-to-class registrations for items, cards and item view binders into four default
 * resolvers, which the builder later hands to the engine. Common and special registrations go to
 * separate methods of the resolvers. Special item binders receive one lazily created SparseArray
 * of views that registerSpecialView fills, while common item binders receive null instead.
 */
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

public class DefaultResolverRegistry {
    final BaseCardBinderResolver mDefaultCardBinderResolver = new BaseCardBinderResolver();
    final CardResolver mDefaultCardResolver = new CardResolver();
    final BaseItemBinderResolver mDefaultItemBinderResolver = new BaseItemBinderResolver();
    final ItemResolver mDefaultItemResolver = new ItemResolver();
    /**
     * Created only on first need; the same array instance is passed to each special item binder
     * created after it exists.
     */
    SparseArray<View> mViewArray;

    private void createViewArrayIfNeed() {
        if (this.mViewArray == null) {
            this.mViewArray = new SparseArray<>(4); 
        }
    }

    public <V extends View> void registerCommonCard(int type, Class<? extends Card> cardClass) {
        this.mDefaultCardResolver.registerCommon(type, cardClass);
    }

    /**
     * Registers the item class and a binder for the view class under the same type, and the binder
     * gets no view array.
     */
    public <V extends View> void registerCommonItem(int type, Class<? extends Item> itemClass, Class<V> viewClass) {
        this.mDefaultItemResolver.registerCommon(type, itemClass);
        this.mDefaultItemBinderResolver.registerCommon(type, new BaseViewBinder(type, viewClass, null));
    }

    public <V extends View> void registerSpecialCard(int type, Class<? extends Card> cardClass) {
        this.mDefaultCardResolver.registerSpecial(type, cardClass);
    }

    /**
     * The view array is created before the binder is built, so the binder never receives null
     * here.
     */
    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClass, Class<V> viewClass) {
        this.mDefaultItemResolver.registerSpecial(type, itemClass);
        createViewArrayIfNeed();
        this.mDefaultItemBinderResolver.registerSpecial(type, new BaseViewBinder(type, viewClass, this.mViewArray));
    }

    /**
     * Only views that implement IViewLifecycle are stored, keyed by type, and a second view with
     * the same type replaces the first.
     */
    public <V extends View> void registerSpecialView(int type, V view) {
        if (view instanceof IViewLifecycle) {
            createViewArrayIfNeed();
            this.mViewArray.put(type, view);
            return;
        }
        throw new RuntimeException("registerSpecialView view is not instanceof IViewLifecycle");
    }
}
