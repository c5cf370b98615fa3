/*
 * Holds one NewGiftData reference given at construction; the getter returns that same reference.
 */
package com.bralazo.wonderland.lib.share.data;

import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;

public class GiftDataHolder {
    private NewGiftData data;

    public GiftDataHolder(NewGiftData data) {
        this.data = data;
    }

    public NewGiftData getGiftData() {
        return data;
    }
}
