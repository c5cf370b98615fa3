/*
 * Static helpers over HistoryManager. All-history calls query through the worker, and
 * local-history calls read the in-memory cache. The two language filters keep entries whose album
 * language equals the given code, the value HistoryData.setLanguageType stores (0, 1, or the
 * album's own value when it has no tags).
 */
package com.bralazo.wonderland.lib.share.basic.modules.history;

import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtils {

    /**
     * 外部接口获取历史记录
     */
    public static List<HistoryData> getAllHistory() {
        return HistoryManager.getInstance().getAllHistory();
    }

    /**
     * 获取历史记录，根据不同的语言区分
     */
    public static List<HistoryData> getHistoryByLanguage(int language) {
        // Always returns a new list, which is empty rather than null when the source is null or
        // empty.
        List<HistoryData> datas = new ArrayList<HistoryData>();
        List<HistoryData> originDatas = HistoryManager.getInstance().getAllHistory();
        if (!CollectionUtils.isListEmpty(originDatas)) {
            for (HistoryData data : originDatas) {
                EPGData albumData = data.mAlbumData;
                // Entries without album data are dropped whatever the language; with language 1
                // only albums whose language is 1 remain.
                if (albumData != null && language == albumData.language) {
                    datas.add(data);
                }
            }
        }
        return datas;
    }

    public static List<HistoryData> getLocalHistory() {
        return HistoryManager.getInstance().getLocalHistory();
    }


    public static List<HistoryData> getLocalHistoryByLanguage(int language) {
        // Same filter as getHistoryByLanguage, applied to the in-memory cache instead of the full
        // query.
        List<HistoryData> historyDatas = HistoryManager.getInstance().getLocalHistory();
        List<HistoryData> datas = new ArrayList<HistoryData>();
        if (!CollectionUtils.isListEmpty(historyDatas)) {
            for (HistoryData data : historyDatas) {
                EPGData albumData = data.mAlbumData;
                if (albumData != null && language == albumData.language) {
                    datas.add(data);
                }
            }
        }
        return datas;
    }
}
