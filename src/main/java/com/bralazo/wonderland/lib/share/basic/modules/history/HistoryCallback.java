/*
 * Callback through which asynchronous history loads return their list of entries.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history;

import java.util.List;

public interface HistoryCallback {

    /**
     * 获取本地历史记录成功
     * @param data 本地历史记录列表
     */
    void onSuccess(List<HistoryData> data);
}
