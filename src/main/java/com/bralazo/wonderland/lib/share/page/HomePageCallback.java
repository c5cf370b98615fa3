/*
 * Callback a home page implements to bind its UIKit engine, start loading, react to network
 * changes and load more.
 */
package com.bralazo.wonderland.lib.share.page;

import com.norlelor.video.lib.share.uikit2.UIKitEngine;

public interface HomePageCallback extends PageRegistrable {
    void bindEngine(UIKitEngine engine);

    void startLoad();

    void onNetworkChanged(boolean isChanged);

    void onLoadMore();
}
