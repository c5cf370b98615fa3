/*
 * Receives what a grid presenter produces: a page of items placed from startPos along with the
 * overall total, an error code, and whether more pages can be loaded.
 */
package com.bralazo.wonderland.app.epg.common.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface GridView extends BaseView {
    void showData(@NonNull List<EPGData> data, int startPos, int total, @Nullable Bundle ext);
    void showError(int code);
    void setHasMore(boolean hasMore);
}
