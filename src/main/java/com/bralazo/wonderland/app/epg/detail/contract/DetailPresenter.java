/*
 * Contract for the detail-page presenter: it loads page data for an EPGData item, receives and
 * shows new-gift rewards, and follows the host's create, pause, resume and destroy calls.
 */
package com.bralazo.wonderland.app.epg.detail.contract;

import android.content.Context;

import com.bralazo.wonderland.app.epg.base.Presenter;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;

public interface DetailPresenter extends Presenter<DetailView> {
    void loadData(EPGData epgData);

    void showGift(NewGiftData data);

    void onCreate();

    void onDestroy();

    void onPause();

    void onResume();

    void showGiftDialog(Context context, NewGiftData data);

}
