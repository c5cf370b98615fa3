/*
 * A card tab item that reports the fixed view type 5024.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public class VipItem extends CardTabItem {
    @Override
    public int getType() {
        return 5024;
    }
}
