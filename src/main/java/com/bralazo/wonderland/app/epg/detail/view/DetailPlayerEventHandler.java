/*
 * Declares, as abstract methods, the page lifecycle, intent, data-load, key, resume and refresh
 * callbacks of a detail page on top of the DetailView contract it implements, so each concrete
 * subclass must supply every one of them; the class keeps no state and adds no behavior of its
 * own.
 */
package com.bralazo.wonderland.app.epg.detail.view;

import android.content.Intent;
import android.view.KeyEvent;

import com.bralazo.wonderland.app.epg.detail.contract.DetailView;

public abstract class DetailPlayerEventHandler implements DetailView {
    public abstract void onPageShow();

    public abstract void onIntentArrived(Intent smartIntent);

    public abstract void onDataLoad();

    public abstract void onPageHide();

    public abstract void onPageDestroy();

    public abstract void onPagePause();

    public abstract void onPageStart();

    public abstract void onPageStop();

    public abstract boolean onKeyEvent(KeyEvent event);

    public abstract void onIntentUpdated(Intent smartIntent);

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onRefresh();
}
