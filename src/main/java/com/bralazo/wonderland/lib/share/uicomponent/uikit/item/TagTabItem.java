package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

/**
 * Acts the same as CardTabItem; only the reported item type differs.
 */
public class TagTabItem extends CardTabItem {

    @Override
    public int getType() {
        return 5025;
    }
}
