/*
 * Recycles CuteBg objects through one shared, synchronized pool: pop reuses the last one pushed or
 * builds one when empty, then calls suck with the given Cute, and push first calls suck with a
 * default CuteBg before storing it.
 */
package com.norlelor.cloudui.cache;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteBg;

import java.util.LinkedList;

public class CuteBgCache {

    private static final CuteBgCache instance = new CuteBgCache();

    /**
     * Returns the one shared cache on every call, not a new one.
     */
    public static CuteBgCache newInstance() {
        return instance;
    }

    private static final CuteBg resetBg = new CuteBg();
    private final LinkedList<CuteBg> pool = new LinkedList<CuteBg>();

    public synchronized CuteBg pop(Cute cute) {
        CuteBg cuteBg;
        if (pool.isEmpty()) {
            cuteBg = new CuteBg();
        } else {
            cuteBg = pool.removeLast();
        }
        cuteBg.suck(cute);
        return cuteBg;
    }

    public synchronized void push(CuteBg bg) {
        if (bg == null) {
            return;
        }

        bg.suck(resetBg);
        pool.addLast(bg);
    }
}
