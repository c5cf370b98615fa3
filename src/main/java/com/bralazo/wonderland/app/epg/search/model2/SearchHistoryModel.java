/*
 * Keeps the most recent search keywords, at most COUNT_LIMIT (6) of them, as a JSON string array
 * in the private SharedPreferences file "epg_search". addHistory and clearHistory read the stored
 * list, change it and write it back through saveHistoryStringList, which then calls
 * onComplete(null) on every registered WeakObserver. getAll turns the stored keywords into suggest
 * items led by one shared header item. A single instance is built in the static block and reached
 * through getInstance, and the observer methods share the instance lock.
 */
package com.bralazo.wonderland.app.epg.search.model2;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.share.data.WeakObserver;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.data.SimpleSuggestData;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SearchHistoryModel {
    private static final String TAG = "SearchHistoryModel";
    public static final int COUNT_LIMIT = 6;
    /**
     * Shared header row placed first in every non-empty getAll result; the static block sets it up
     * with the history title string.
     */
    private static final SimpleSuggestData sHeaderItem = new SimpleSuggestData();
    private static SearchHistoryModel sInstance;
    private static final String SP_NAME = "epg_search";
    private static final String KEY_HISTORY_ARRAY_IN_JSON = "history_json_array";
    private final LinkedList<WeakObserver<Void, Throwable>> mObserverList = new LinkedList<>();

    private SearchHistoryModel() {
    }

    /**
     * Drops entries whose get() returns null; it is called only from the synchronized observer
     * methods, so it runs under the instance lock.
     */
    private void clearReleasedWeakObservers() {
        Iterator<WeakObserver<Void, Throwable>> iterator = mObserverList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns null when nothing is stored, when the cleared value "" is stored, or when parsing
     * throws. Otherwise it returns at most the first six keywords, possibly as a subList view.
     */
    @Nullable
    private List<String> getHistoryStringList() {
        String json = getSharedPreferences().getString(KEY_HISTORY_ARRAY_IN_JSON, "");
        if (json.isEmpty()) {
            return null;
        }

        List<String> list = null;
        try {
            list = JSON.parseArray(json, String.class);

            if (list != null && list.size() > COUNT_LIMIT) {
                list = list.subList(0, COUNT_LIMIT);
            }
        } catch (Throwable ignored) {

        }
        return list;
    }

    public static SearchHistoryModel getInstance() {
        return sInstance;
    }

    private static SharedPreferences getSharedPreferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private synchronized void notifyChanged() {
        for (WeakObserver<Void, Throwable> observer : mObserverList) {
            observer.onComplete(null);
        }
    }

    /**
     * Writes the list truncated to six entries, or "" for null, then notifies observers. Because
     * apply updates the in-memory preferences at once, observers that read back already see the
     * new list. If anything throws, observers are not notified.
     */
    private void saveHistoryStringList(@Nullable List<String> historyList) {
        try {
            String json;
            if (historyList != null) {
                List<String> list = historyList;
                if (list.size() > COUNT_LIMIT) {
                    list = historyList.subList(0, COUNT_LIMIT);
                }
                json = JSON.toJSONString(list);
            } else {
                json = "";
            }
            getSharedPreferences().edit().putString(KEY_HISTORY_ARRAY_IN_JSON, json).apply();
            notifyChanged();
        } catch (Throwable ignored) {

        }
    }

    /**
     * Moving the keyword to the front keeps each keyword only once: stored [a, b, c] plus b
     * becomes [b, a, c]. A seventh distinct keyword lands first, and the save drops the last,
     * oldest one.
     */
    public void addHistory(String keyword) {
        LogUtils2.logInfo(TAG, "addHistory: [", keyword, "]");

        List<String> historyList = getHistoryStringList();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        // Move the keyword to the front of the history
        historyList.remove(keyword);
        historyList.add(0, keyword);
        saveHistoryStringList(historyList);
    }

    public synchronized void addObserver(WeakObserver<Void, Throwable> weakObserver) {
        mObserverList.add(weakObserver);
        clearReleasedWeakObservers();
    }

    public void clearHistory() {
        LogUtils2.info(TAG, "clearHistory: ");
        saveHistoryStringList(null);
    }

    /**
     * Returns an empty list when there is no history, so the header appears only above real
     * entries: stored [a, b] gives [header, a, b].
     */
    public List<ISuggestData> getAll() {
        LogUtils2.debug(TAG, "getAll: ");

        List<String> historyList = getHistoryStringList();

        int capacity = 0;
        if (historyList != null) {
            capacity = historyList.size() + 2;
        }
        ArrayList<ISuggestData> allData = new ArrayList<>(capacity);
        if (historyList != null && !historyList.isEmpty()) {
            allData.add(sHeaderItem);
            for (String str : historyList) {
                allData.add(new SimpleSuggestData(2, 0, str));
            }
        }
        return allData;
    }

    public boolean isHistoryEmpty() {
        return getAll().size() == 0;
    }

    public synchronized void removeObserver(WeakObserver<Void, Throwable> weakObserver) {
        mObserverList.remove(weakObserver);
        clearReleasedWeakObservers();
    }

    static {
        sHeaderItem.setViewType(4);
        sHeaderItem.setDataType(0);
        sHeaderItem.setKeyword(ResourceHelper.getString(R.string.epg_search_history));
        sHeaderItem.setDataType(0);
        sInstance = new SearchHistoryModel();
    }
}
