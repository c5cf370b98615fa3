/*
 * What the page presenter needs from its view: loading, error display, a data-loaded notice and
 * pingback statics.
 */
package com.bralazo.wonderland.lib.share.page;

import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelStatics;

public interface PageView {
    void showNetworkError();

    void onDataLoaded();

    BabelStatics createStatics(String eventType);

    void showUnknownError();

    void showLoading();
}
