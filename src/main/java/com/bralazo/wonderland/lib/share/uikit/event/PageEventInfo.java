/*
 * Plain mutable carrier for one page event, pairing the event's numeric codes and ids with the
 * page and card models it concerns; toString gives a one-line summary.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;

public class PageEventInfo {
    /**页面事件类型*/
    public int eventType;
    /**页面序号*/
    public int pageNumber;
    /**布局变化*/
    public int layoutChange;
    /**事件关联的CardId*/
    public long cardId;

    /**事件源的id*/
    public String sourceId;

    /**数据Model*/
    public PageInfoModel pageInfo;

    /**事件关联的卡片Model*/
    public CardInfoModel cardInfo;

    /**响应事件的UiKitEngine的标识*/
    public int uikitEngineId;

    /**是否更新焦点的位置*/
    public boolean updateFocusPosition = false;

    @Override
    public String toString() {
        // The summary leaves out the pageInfo and cardInfo models and prints only the scalar
        // fields and sourceId.
        return "event type = " +  eventType + ", page number = " + pageNumber + ", layout change = " + layoutChange
            + ", card id = " + cardId + ", source id = " + sourceId + ", uikit engine id = " + uikitEngineId
            + ", updateFocusPosition = " + updateFocusPosition;
    }
}
