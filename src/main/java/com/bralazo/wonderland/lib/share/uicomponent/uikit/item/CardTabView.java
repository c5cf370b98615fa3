/*
 * View side that receives a whole list of CardTab entries.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import com.bralazo.wonderland.lib.share.basic.model.http.CardTab;

import java.util.List;

interface CardTabView extends DataUpdater<List<CardTab>> {
}
