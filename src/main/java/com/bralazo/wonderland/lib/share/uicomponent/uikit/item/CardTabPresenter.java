/*
 * Item contract binding a CardTabView and also exposing the item's Pingback.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;

interface CardTabPresenter extends ItemPresenter<CardTabView> {
    Pingback getPingback();
}
