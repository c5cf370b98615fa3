/*
 * Pools CuteText objects in one shared instance, with the same pop and push flow as the other
 * caches.
 */
package com.norlelor.cloudui.cache;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteText;

import java.util.LinkedList;

public class CuteTextCache {

    private static final CuteTextCache instance = new CuteTextCache();

    public static CuteTextCache newInstance() {
        return instance;
    }

    /**
     * A default-constructed text that push hands to suck on every returned object.
     */
    private static final CuteText resetText = new CuteText();
    private final LinkedList<CuteText> pool = new LinkedList<CuteText>();

    /**
     * Synchronized on the shared instance so two callers cannot remove from the list at once.
     */
    public synchronized CuteText pop(Cute cute) {
        CuteText cuteText;
        if (pool.isEmpty()) {
            cuteText = new CuteText();
        } else {
            cuteText = pool.removeLast();
        }
        cuteText.suck(cute);
        return cuteText;
    }

    public synchronized void push(CuteText cuteText) {
        if (cuteText == null) {
            return;
        }

        cuteText.suck(resetText);
        pool.addLast(cuteText);
    }
}
