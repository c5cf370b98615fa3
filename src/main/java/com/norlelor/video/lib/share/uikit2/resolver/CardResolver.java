/*
 * Maps card types to Card classes so ClassResolver can instantiate them; common types live in a
 * static table shared by all instances of this class.
 */
package com.norlelor.video.lib.share.uikit2.resolver;

import android.util.SparseArray;

import com.norlelor.video.lib.share.uikit2.card.Card;

public class CardResolver extends ClassResolver<Card> {

    private static final String TAG = "CardResolver";
    private static SparseArray<Class<? extends Card>> sCommonArray = new SparseArray<Class<? extends Card>>(
            32);

    @Override
    public int size() {
        return sCommonArray.size() + mSpecialArray.size();
    }

    /**
     * A common registration takes precedence over a special one for the same type; null if neither
     * exists.
     */
    @Override
    public Class<? extends Card> get(int key) {
        Class<? extends Card> ret;
        ret = sCommonArray.get(key);
        return ret == null ? mSpecialArray.get(key) : ret;
    }

    @Override
    public void registerCommon(int type, Class<? extends Card> t) {
        sCommonArray.put(type, t);
    }

}
