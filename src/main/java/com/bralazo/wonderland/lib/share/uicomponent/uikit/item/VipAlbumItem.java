/*
 * A card tab item that reports the fixed view type 5026.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

public class VipAlbumItem extends CardTabItem {
    @Override
    public int getType() {
        return 5026;
    }
}
