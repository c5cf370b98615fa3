/*
 * Holds resource aggregation data in a process-wide singleton and derives epg entries for each
 * resource type from two server responses. setResGroupData stores the group, whose items carry a
 * resType and a qipuId, and records the hot words qipuId. setResDataList then stores the resource
 * list and matches each typed group item to the resource with the same qipuId. From those matches
 * it picks the pic words, active window and screen saver epg data. The group must be set before
 * the list, because setResDataList derives nothing and posts no event while the group is null.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.aggreres;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;

import java.util.ArrayList;
import java.util.List;

public class AggreResDataManager {
    private static AggreResDataManager INSTANCE = new AggreResDataManager();
    // all the data
    private ResGroupData resGroupData;
    // all the resources
    private List<ResData> resDataList;
    // epg list for pic words
    private List<EPGData> picWordsEpgList;
    // epg for pic words
    private EPGData picWordsEpg;
    /**
     * epg for screen saver
     */
    private List<EPGData> screenSaverEpgList;
    /**
     * qipuId of the hot words resource
     */
    private long hotWordsQipuId;
    // epg for active window
    private EPGData activeWindowEpg;

    private AggreResDataManager() {
    }

    /**
     * Scans the whole list and returns the epg list of the last matching entry, or a new empty
     * list when nothing matches. The result is the entry's own list. It may be null if that entry
     * has no epg, which the caller checks.
     */
    private List<EPGData> findEpgListByQipuId(long qipuId) {
        List<EPGData> epgList = new ArrayList<>();
        for (int i = 0; i < resDataList.size(); i++) {
            if (resDataList.get(i).qipuId == qipuId) {
                epgList = resDataList.get(i).epg;
            }
        }
        return epgList;
    }

    public static AggreResDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * get epg data of the active window resource
     * @return epg data
     */
    public EPGData getActiveWindowEpg() {
        return activeWindowEpg;
    }

    /**
     *
     * @return filter string of the pic words epg, or empty
     */
    public String getPicWordsFilter() {
        // Starts empty so callers get an empty string rather than null when no pic words epg was
        // found or it has no kvPairs.
        String filterStr = "";
        if (picWordsEpg != null && picWordsEpg.kvPairs != null) {
            filterStr = picWordsEpg.kvPairs.filter;
        }
        return filterStr;
    }

    /**
     *
     * @param resDataList
     * @return qipuIds of the items whose resType is neither hotWords nor detailRecommend
     */
    public ArrayList<Long> getFilteredQipuIds(List<ResData> resDataList) {
        ArrayList<Long> list = new ArrayList<Long>();
        if (resDataList != null && resDataList.size() > 0) {
            for (int i = 0; i < resDataList.size(); i++) {
                // Null or empty input gives an empty list. An item is kept when it has no kvPairs
                // or no resType, or any resType other than these two. For example, types
                // "picWords", null and "hotWords" yield the first two qipuIds.
                if (resDataList.get(i).kvPairs == null || resDataList.get(i).kvPairs.resType == null || (!resDataList.get(i).kvPairs.resType.equals("hotWords") && !resDataList.get(i).kvPairs.resType.equals("detailRecommend"))) {
                    list.add(resDataList.get(i).qipuId);
                }
            }
        }
        return list;
    }

    /**
     * get screen saver data
     * @return screen saver epg list
     */
    public List<EPGData> getScreenSaverEpgList() {
        return screenSaverEpgList;
    }

    /**
     * get the qipuId of the hot words resource
     * @return hot words qipuId
     */
    public long getHotWordsQipuId() {
        return hotWordsQipuId;
    }


    /**
     *  Stores the resource list, picks the pic words, active window and screen saver
     *  epg data by resType and posts aggre_res_success_event.
     * @param response
     */
    public void setResDataList(List<ResData> response) {
        // Stored first because findEpgListByQipuId reads this field rather than taking the list as
        // a parameter.
        this.resDataList = response;

        // Unless the group is already set and the list is non-empty, nothing is derived and no
        // event is posted. Nothing here clears fields derived by an earlier call.
        if (resGroupData != null && resDataList != null && resGroupData.data != null && resDataList.size() > 0) {
            List<ResData> data = resGroupData.data;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).kvPairs != null && data.get(i).kvPairs.resType != null) {
                    List<EPGData> epgList = findEpgListByQipuId(data.get(i).qipuId);
                    // Group items with no matching resource, or whose resource has no epg, are
                    // skipped and leave their field unchanged.
                    if(epgList != null && epgList.size() > 0) {
                        // save the epg items to data
                        LogUtils2.info("AggreResDataManager", "setResDataList: ", data.get(i).kvPairs.resType, ", qipuId: ", data.get(i).qipuId);
                        if (data.get(i).kvPairs.resType.equals("picWords")) {
                            picWordsEpgList = epgList;
                            // If several entries have functionType "picWords", the last one wins.
                            // If none has it, picWordsEpg keeps its earlier value.
                            for (int j = 0; j < picWordsEpgList.size(); j++) {
                                if (picWordsEpgList.get(j).kvPairs != null && "picWords".equals(picWordsEpgList.get(j).kvPairs.functionType)) {
                                    picWordsEpg = picWordsEpgList.get(j);
                                    LogUtils2.info("AggreResDataManager", "setResDataList mPicWordsEPGData: ", picWordsEpg.kvPairs.filter);
                                }
                            }
                        } else if (data.get(i).kvPairs.resType.equals("ActiveWindow")) {
                            // Only the first epg of the active window resource is kept.
                            activeWindowEpg = epgList.get(0);
                        } else if (data.get(i).kvPairs.resType.equals("screenSaver")) {
                            screenSaverEpgList = epgList;
                            for (int j = 0; j < screenSaverEpgList.size(); j++) {
                                LogUtils2.info("AggreResDataManager", "setResDataList screenSaver: ", screenSaverEpgList.get(j).resPic, ", functionType: ", screenSaverEpgList.get(j).kvPairs != null ? screenSaverEpgList.get(j).kvPairs.functionType : null);
                            }
                        }
                    }
                }
            }
            // Posted once for every call that passes the guard, even when no typed item matched a
            // resource.
            EventBusImpl.getDefault().postStickyName("aggre_res_success_event");
        }
    }

    public void setResGroupData(ResGroupData response) {
        // The stored group is what setResDataList later reads, so this call must come first. A
        // null response clears the group but keeps the old hotWordsQipuId.
        this.resGroupData = response;
        if (resGroupData != null && resGroupData.data != null) {
            List<ResData> data = resGroupData.data;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).kvPairs != null && data.get(i).kvPairs.resType != null) {
                    if (data.get(i).kvPairs.resType.equals("hotWords")) {
                        // When several items are hot words, the last qipuId is kept.
                        hotWordsQipuId = data.get(i).qipuId;
                    }
                    else if (data.get(i).kvPairs.resType.equals("detailRecommend")) {
                        long detailRecommendQipuId = data.get(i).qipuId;
                    }
                    else if (data.get(i).kvPairs.resType.equals("ActiveWindow")) {
                    }
                }
            }
        }
    }
}
