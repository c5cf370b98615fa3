package com.bralazo.wonderland.lib.share.basic.modules.history;

import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.history.cache.HistoryDbCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the play-history database work of {@link HistoryManager} on its own thread: 2 save,
 * 3 clear, 7 delete an album, 10 load (arg2 = max count), 11 load one language (arg2). Results of
 * loads go to the callback registered under arg1, on this thread.
 */
class HistoryWorker extends HistoryHandler {
    private static final String TAG = "HistoryWorker";
    /** The most rows the database keeps, and the count of a load without one. */
    private static final int MAX_COUNT = 100;

    private final HistoryDbCache dbCache;
    private final SparseArray<HistoryCallback> callbacks = new SparseArray<>();
    private int nextRequestId = 1;

    HistoryWorker() {
        dbCache = new HistoryDbCache(MAX_COUNT, AppContextHolder.getInstance().getContext());
        HandlerThread thread = new HandlerThread("history-worker");
        thread.start();
        handler = new MessageHandler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
    }

    synchronized int registerCallback(HistoryCallback callback) {
        int id = nextRequestId++;
        callbacks.put(id, callback);
        return id;
    }

    private synchronized HistoryCallback takeCallback(int id) {
        HistoryCallback callback = callbacks.get(id);
        callbacks.remove(id);
        return callback;
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case 2:
                dbCache.put((HistoryData) msg.obj);
                dbCache.trimToCount(MAX_COUNT);
                break;
            case 3:
                dbCache.clear();
                break;
            case 7:
                dbCache.removeAlbum(((String[]) msg.obj)[0]);
                break;
            case 10:
                deliver(msg.arg1, queryAll(msg.arg2 > 0 ? msg.arg2 : null));
                break;
            case 11:
                List<HistoryData> result = new ArrayList<>();
                for (HistoryData data : queryAll(null)) {
                    if (data.mAlbumData != null && data.mAlbumData.language == msg.arg2) {
                        result.add(data);
                    }
                }
                deliver(msg.arg1, result);
                break;
            default:
                LogUtils2.debug(TAG, "message not handled: " + msg.what);
                break;
        }
    }

    private void deliver(int requestId, List<HistoryData> data) {
        HistoryCallback callback = takeCallback(requestId);
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    /** The newest rows first, at most maxCount (null: the most kept). */
    List<HistoryData> queryAll(Integer maxCount) {
        return dbCache.getHistoryList(maxCount == null ? MAX_COUNT : maxCount);
    }

    /** The newest row played with this vid, or null. */
    HistoryData queryByVid(String vid) {
        for (HistoryData data : queryAll(null)) {
            if (vid != null && vid.equals(data.mVid)) {
                return data;
            }
        }
        return null;
    }
}
