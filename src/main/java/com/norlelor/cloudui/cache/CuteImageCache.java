package com.norlelor.cloudui.cache;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.cloudui.block.CuteImage;

import java.util.LinkedList;

public class CuteImageCache {

    private static final CuteImageCache instance = new CuteImageCache();

    /**
     * A default-constructed image that push hands to suck on every object before that object goes
     * back into the pool.
     */
    private static final CuteImage resetImage = new CuteImage();
    private final LinkedList<CuteImage> pool = new LinkedList<>();

    public static CuteImageCache newInstance() {
        return instance;
    }

    /**
     * Pops from the end, so the most recently pushed image is reused first; an empty pool yields a
     * new CuteImage instead.
     */
    public synchronized CuteImage pop(Cute cute) {
        CuteImage cuteImage;
        if (pool.isEmpty()) {
            cuteImage = new CuteImage();
        } else {
            cuteImage = pool.removeLast();
        }
        cuteImage.suck(cute);
        return cuteImage;
    }

    /**
     * Null is ignored.
     */
    public synchronized void push(CuteImage bg) {
        if (bg == null) {
            return;
        }

        bg.suck(resetImage);
        pool.addLast(bg);
    }
}
