/*
 * Creates UIKitEngine instances. newInstance makes a fresh registry and fills it with the common
 * item and card types. Callers may then add special cards, items and views. build registers the
 * registry's four resolvers and the Context in a new engine. A static flag guards the common
 * registration, so only the first registry created receives those calls.
 */
package com.norlelor.video.lib.share.uikit2;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.card.FooterCard;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.card.LoadingCard;
import com.norlelor.video.lib.share.uikit2.item.BottomItem;
import com.norlelor.video.lib.share.uikit2.item.HeaderItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.item.LoadingItem;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.resolver.BaseCardBinderResolver;
import com.norlelor.video.lib.share.uikit2.resolver.BaseItemBinderResolver;
import com.norlelor.video.lib.share.uikit2.resolver.CardResolver;
import com.norlelor.video.lib.share.uikit2.resolver.ItemResolver;
import com.norlelor.video.lib.share.uikit2.view.BottomView;
import com.norlelor.video.lib.share.uikit2.view.HeaderView;
import com.norlelor.video.lib.share.uikit2.view.HistoryAllEntryItemView;
import com.norlelor.video.lib.share.uikit2.view.LoadingView;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

public class UIKitBuilder {
    /**
     * Static, so one flag is shared by all builders; once it is set, installDefaultRegistry
     * returns at once for every later registry.
     */
    private static boolean sIsCommonAlreadyRegistered = false;
    private Context mContext;
    private DefaultResolverRegistry mDefaultResolverRegistry;

    private UIKitBuilder(Context context, DefaultResolverRegistry defaultResolverRegistry) {
        this.mContext = context;
        this.mDefaultResolverRegistry = defaultResolverRegistry;
    }

    /**
     * Maps numeric type codes to item and view classes. Most codes use StandardItem with
     * StandardItemView, while 2004, 2035, 2006 and 2009 use the loading, bottom, header and plain
     * Item classes with their views. Card codes 101, 999 and 1000 map to the grid, loading and
     * footer cards.
     */
    private static void installDefaultRegistry(DefaultResolverRegistry defaultResolverRegistry) {
        if (sIsCommonAlreadyRegistered) {
            return;
        }
        // The flag is set before registering, so only the registry passed on the first call gets
        // these registerCommon calls.
        sIsCommonAlreadyRegistered = true;
        defaultResolverRegistry.registerCommonItem(201, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(212, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(215, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(217, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(220, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(222, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(237, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(238, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(242, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(2004, LoadingItem.class, LoadingView.class);
        defaultResolverRegistry.registerCommonItem(2035, BottomItem.class, BottomView.class);
        defaultResolverRegistry.registerCommonItem(2006, HeaderItem.class, HeaderView.class);
        defaultResolverRegistry.registerCommonItem(2009, Item.class, HistoryAllEntryItemView.class);
        defaultResolverRegistry.registerCommonItem(243, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(247, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(251, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(252, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(253, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(262, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonItem(260, StandardItem.class, StandardItemView.class);
        defaultResolverRegistry.registerCommonCard(101, GridCard.class);
        defaultResolverRegistry.registerCommonCard(999, LoadingCard.class);
        defaultResolverRegistry.registerCommonCard(1000, FooterCard.class);
    }

    /**
     * The constructor is private, so builders are made only through this package-private factory,
     * each with its own new registry.
     */
    static UIKitBuilder newInstance(Context context) {
        DefaultResolverRegistry defaultResolverRegistry = new DefaultResolverRegistry();
        installDefaultRegistry(defaultResolverRegistry);
        return new UIKitBuilder(context, defaultResolverRegistry);
    }

    /**
     * Registers the registry's resolver objects themselves under their class keys, together with
     * the Context, in a new engine. Each build call creates a separate engine that holds the same
     * resolver objects.
     */
    public UIKitEngine build() {
        UIKitEngine engine = new UIKitEngine();
        engine.register(ItemResolver.class, this.mDefaultResolverRegistry.mDefaultItemResolver);
        engine.register(CardResolver.class, this.mDefaultResolverRegistry.mDefaultCardResolver);
        engine.register(BaseCardBinderResolver.class, this.mDefaultResolverRegistry.mDefaultCardBinderResolver);
        engine.register(BaseItemBinderResolver.class, this.mDefaultResolverRegistry.mDefaultItemBinderResolver);
        engine.register(Context.class, this.mContext);
        return engine;
    }

    /**
     * Forwards to the registry, which records the card class as special for this type.
     */
    public void registerSpecialCard(int type, Class<? extends Card> cardClass) {
        this.mDefaultResolverRegistry.registerSpecialCard(type, cardClass);
    }

    /**
     * Forwards to the registry, which creates its shared view array if needed so that the new
     * binder is given it.
     */
    public <V extends View> void registerSpecialItem(int type, Class<? extends Item> itemClass, Class<V> viewClass) {
        this.mDefaultResolverRegistry.registerSpecialItem(type, itemClass, viewClass);
    }

    /**
     * Throws RuntimeException when view does not implement IViewLifecycle.
     */
    public <V extends View> void registerSpecialView(int type, V view) {
        this.mDefaultResolverRegistry.registerSpecialView(type, view);
    }
}
