/*
 * Contract for a page data source: load, refresh and page data, update cards, and notify
 * DataListeners of page events.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import com.norlelor.video.lib.share.uikit2.UIKitEngine;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.bralazo.wonderland.lib.share.page.CardInfoProvider;

public interface UikitDataSource {

    /**
     * Receives each page event; BaseUikitDataLoader calls it on the main thread.
     */
    interface DataListener {
        void onDataChanged(PageEventInfo event);
    }

    void refresh();

    void loadCardInfo(int cardId, CardInfoProvider provider);

    void showPlaceholder();

    void setEngine(UIKitEngine engine);

    void loadMore(Base base);

    void removeListener(DataListener listener);

    void addListener(DataListener listener);

    void updateCard(int cardId);

    void reloadPage();
}
