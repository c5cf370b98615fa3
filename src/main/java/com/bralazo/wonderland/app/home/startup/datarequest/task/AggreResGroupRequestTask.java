/*
 * Loads aggregate resource data in two chained network steps. run requests the resource group
 * whose id DynamicDataManager holds and stores a non-empty result through AggreResDataFacade. Only
 * then does it ask AggreResDataManager to filter the group's ids and load the matching resource
 * containers. Each failure is only logged, so a failed first step skips the second, and a failed
 * second step keeps the group data already stored.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataFacade;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;

import java.util.ArrayList;
import java.util.List;

public class AggreResGroupRequestTask extends RequestTask {
    /**
     * Called only from the group success callback, with a non-empty group. If filtering leaves
     * null or no ids, no container request is made.
     */
    private void requestResContainers(final ResGroupData resGroupData) {
        ArrayList<Long> filteredQipuIds = AggreResDataManager.getInstance().getFilteredQipuIds(resGroupData.data);
        if (filteredQipuIds == null || filteredQipuIds.size() <= 0) {
            return;
        }
        CommonDataRequest.loadResContainer(filteredQipuIds, new CommonDataRequest.ResContainerCallback() {
            @Override
            public void onSuccess(List<ResData> list) {
                AggreResDataFacade.updateResDataList(list);
            }

            @Override
            public void onFail(String errorCode) {
                LogUtils2.infoParts("AggreResGroupRequestTask", "error code = ", errorCode);
            }
        }, false);
    }

    @Override
    public void run() {
        LogUtils2.infoParts("AggreResGroupRequestTask", "request AggregateRes data = ", DynamicDataManager.getInstance().getAggregateResGroupId());
        CommonDataRequest.loadAggregateRes(DynamicDataManager.getInstance().getAggregateResGroupId(), new CommonDataRequest.ResGroupCallback() {
            @Override
            public void onSuccess(ResGroupData resGroupData) {
                // A null result, a null list or an empty list stops here, so neither the facade
                // nor the container request ever sees empty group data.
                if (resGroupData != null && resGroupData.data != null && resGroupData.data.size() > 0) {
                    AggreResDataFacade.updateResGroupData(resGroupData);
                    AggreResGroupRequestTask.this.requestResContainers(resGroupData);
                }
            }

            @Override
            public void onFail(String errorCode) {
                LogUtils2.infoParts("AggreResGroupRequestTask", "error code = ", errorCode);
            }
        });
    }

    @Override
    public void onTaskFinished() {
    }
}
