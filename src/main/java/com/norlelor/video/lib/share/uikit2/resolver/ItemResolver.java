/*
 * Maps item types to Item classes for ClassResolver to instantiate, looking first in a static
 * table common to all instances and then in the instance's special table.
 */
package com.norlelor.video.lib.share.uikit2.resolver;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.item.Item;

public class ItemResolver extends ClassResolver<Item> {

    private static SparseArray<Class<? extends Item>> sCommonArray = new SparseArray<Class<? extends Item>>(
            32);

    @Override
    public int size() {
        return sCommonArray.size() + mSpecialArray.size();
    }

    @Override
    public Class<? extends Item> get(int key) {
        Class<? extends Item> ret;
        ret = sCommonArray.get(key);
        return ret == null ? mSpecialArray.get(key) : ret;
    }

    /**
     * Registering the same type twice replaces the earlier class for every instance.
     */
    @Override
    public void registerCommon(int type, Class<? extends Item> t) {
        sCommonArray.put(type, t);
    }
}
