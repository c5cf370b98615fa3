/*
 * Holds a process-wide in-memory list of at most ten recent HistoryData entries, newest first,
 * with one entry per album qipuId. The private constructor, run when getInstance is first called,
 * asks HistoryManager to load up to 10 histories and feeds them through add. It then sets ready
 * under lock and wakes any thread blocked in awaitHistory. add, clear and removeByAlbumId edit the
 * list directly and keep each entry's album isHistory flag in step.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history.cache;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryCallback;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryListCache {

    public static HistoryListCache getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final HistoryListCache instance = new HistoryListCache();
    }

    /**
     * Becomes true once the load callback has filled the list; volatile so awaitHistory can check
     * it without taking the lock.
     */
    private volatile boolean ready = false;
    private final Object lock = new Object();

    private LinkedList<HistoryData> historyList = new LinkedList<HistoryData>();

    private void prependItem(HistoryData item) {
        EPGData albumData = item.mAlbumData;
        if (albumData != null) {
            albumData.isHistory = true;
        }
        historyList.addFirst(item);
    }

    private void removeExisting(HistoryData item) {
        EPGData albumData = item.mAlbumData;
        if (albumData == null) {
            return;
        }
        Iterator<HistoryData> it = historyList.iterator();
        while (it.hasNext()) {
            HistoryData hitem = it.next();
            EPGData info = hitem.mAlbumData;
            if (info != null && info.qipuId == albumData.qipuId) {
                it.remove();
                return;
            }
        }
    }

    private void trimToLimit() {
        // Trims before the new item is prepended, so the list never exceeds 10. For example, with
        // 10 entries the oldest is dropped, and the prepend brings the count back to 10.
        while (historyList.size() >= 10) {
            historyList.removeLast();
        }
    }

    /**
     * Deduplicates by album qipuId, trims, then puts the item at the head; a null item is ignored.
     * Items whose mAlbumData is null are never matched for removal.
     */
    public void add(HistoryData item) {
        if (item == null) {
            return;
        }
        removeExisting(item);
        trimToLimit();
        prependItem(item);
    }

    public void clear() {
        for (Iterator<HistoryData> it = historyList.iterator(); it.hasNext(); ) {
            HistoryData hitem = it.next();
            EPGData albumData = hitem.mAlbumData;
            if (albumData != null) {
                albumData.isHistory = false;
            }
        }
        historyList.clear();
    }

    public void removeByAlbumId(String albumId) {
        if (StringUtils2.isEmpty(albumId)) {
            return;
        }

        Iterator<HistoryData> it = historyList.iterator();
        while (it.hasNext()) {
            HistoryData hitem = it.next();
            EPGData albumData = hitem.mAlbumData;
            // The album id is compared as text against String.valueOf(qipuId), so "123" matches
            // qipuId 123; only the first match is removed.
            if (albumData != null && albumId.equals(String.valueOf(albumData.qipuId))) {
                hitem.mAlbumData.isHistory = false;
                it.remove();
                return;
            }
        }
    }

    /**
     * Blocks until the initial load has finished, checking ready again under lock before waiting.
     * An interrupt ends the wait early, and the list may then still be incomplete. Returns the
     * live list itself, so later add and remove calls show through it.
     */
    public List<HistoryData> awaitHistory() {
        if (!ready) {
            synchronized (lock) {
                if (!ready) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return historyList;
    }

    private HistoryListCache() {
        HistoryManager.getInstance().loadHistory(new HistoryCallback() {
            @Override
            public void onSuccess(List<HistoryData> histories) {
                if (histories != null && histories.size() > 0) {
                    // Walks the loaded list from its end, because add prepends. For [A,B,C],
                    // adding C, then B, then A leaves [A,B,C] in the original order.
                    int index = histories.size() - 1;
                    while (index >= 0) {
                        HistoryData item = histories.get(index);
                        HistoryListCache.this.add(item);
                        index--;
                    }
                }
                synchronized (HistoryListCache.this.lock) {
                    ready = true;
                    HistoryListCache.this.lock.notifyAll();
                }
            }
        }, 10);
    }
}
