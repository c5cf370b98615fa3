package com.norlelor.video.lib.share.uikit2;

import android.content.Context;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.page.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of cards: holds the resolvers its builder registered (by class), the Page that builds
 * and shows the cards, and passes data and life events to it.
 */
public class UIKitEngine {
    private final Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();
    private UIKitBuilder mBuilder;
    private Page mPage;
    private String mFromPage;

    UIKitEngine() {
    }

    public static UIKitEngine newInstance(Context context) {
        UIKitBuilder builder = UIKitBuilder.newInstance(context);
        UIKitEngine engine = builder.build();
        engine.mBuilder = builder;
        engine.mPage = new Page(engine);
        return engine;
    }

    public <T> void register(Class<T> type, T service) {
        mServices.put(type, service);
    }

    public <T> T resolve(Class<T> type) {
        return type.cast(mServices.get(type));
    }

    public UIKitBuilder getUIKitBuilder() {
        return mBuilder;
    }

    public Page getPage() {
        return mPage;
    }

    public void setFromPage(String fromPage) {
        this.mFromPage = fromPage;
    }

    public String getFromPage() {
        return mFromPage;
    }

    public void bindView(BlocksView blocksView) {
        mPage.bindView(blocksView);
    }

    public void setData(PageInfoModel pageInfoModel) {
        mPage.setData(pageInfoModel);
    }

    public void appendData(PageInfoModel pageInfoModel) {
        mPage.appendData(pageInfoModel);
    }

    public void updateCaredModel(CardInfoModel cardInfoModel) {
        mPage.updateCaredModel(cardInfoModel);
    }

    public void removeCardModel(CardInfoModel cardInfoModel, boolean keepFocus) {
        mPage.removeCardModel(cardInfoModel, keepFocus);
    }

    public void start() {
        mPage.start();
    }

    public void stop() {
        mPage.stop();
    }

    public void destroy() {
        mPage.destroy();
    }
}
