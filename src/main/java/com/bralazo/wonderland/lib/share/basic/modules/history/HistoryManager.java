/*
 * Singleton facade for watch history. Each write first updates the in-memory HistoryListCache
 * synchronously, then posts a Message to HistoryWorker, selected by its what code, for the
 * persistent work. Loads register their callback with the worker and pass the returned request id
 * in arg1, with a count or language in arg2. Lookups by vid and full-list queries call the worker
 * directly instead of posting messages. getLocalHistory reads from the cache.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history;

import android.os.Message;

import com.bralazo.wonderland.lib.share.basic.modules.history.cache.HistoryListCache;

import java.util.List;

public class HistoryManager {

    /**
     * Created eagerly when the class loads; the constructor creates the single worker.
     */
    private static HistoryManager instance = new HistoryManager();
    private HistoryWorker worker;

    public static HistoryManager getInstance() {
        return instance;
    }

    /**
     * Loads the newest entries into the in-memory list at start.
     */
    public void init() {
        HistoryListCache.getInstance();
    }

    HistoryManager() {
        if (null == worker) {
            worker = new HistoryWorker();
        }
    }

    public void saveHistory(HistoryData data) {
        // The cache is updated before posting, so getLocalHistory reflects the save before the
        // worker handles it.
        HistoryListCache.getInstance().add(data);
        Message message = new Message();
        message.what = 2;
        message.obj = data;
        worker.postMessage(message);
    }

    public void clearHistory() {
        HistoryListCache.getInstance().clear();
        // Removing queued clear messages first keeps at most one clear pending, however many times
        // this is called.
        worker.cancelMessages(3);
        worker.postEmptyMessage(3);
    }

    public void deleteHistory(String albumId, String cookie) {
        HistoryListCache.getInstance().removeByAlbumId(albumId);
        Message message = new Message();
        message.what = 7;
        // The album id and cookie are packed into a two-element array in that order.
        message.obj = new String[]{albumId, cookie};
        worker.postMessage(message);
    }

    public HistoryData getHistoryByVid(String vid) {
        return worker.queryByVid(vid);
    }

    public void loadHistory(HistoryCallback callback) {
        loadHistory(callback, 0);
    }

    /**
     * Loads at most maxCount entries, newest first (0: the most the database keeps).
     */
    public void loadHistory(HistoryCallback callback, int maxCount) {
        // The request id lets the worker find this callback when the result is ready; arg2 carries
        // maxCount.
        int requestId = worker.registerCallback(callback);
        Message message = new Message();
        message.arg1 = requestId;
        message.arg2 = maxCount;
        message.what = 10;
        worker.postMessage(message);
    }

    public void requestLocalHistoryByLanguage(HistoryCallback callback, int language) {
        int requestId = worker.registerCallback(callback);
        Message message = new Message();
        message.arg1 = requestId;
        // Here arg2 carries the language code instead of a count.
        message.arg2 = language;
        message.what = 11;
        worker.postMessage(message);
    }


    public List<HistoryData> getAllHistory() {
        return worker.queryAll(null);
    }

    public List<HistoryData> getLocalHistory() {
        return HistoryListCache.getInstance().awaitHistory();
    }


    public void commitHistory() {
        Message message = new Message();
        // Commit message with no payload.
        message.what = 4;
        worker.postMessage(message);
    }

}
