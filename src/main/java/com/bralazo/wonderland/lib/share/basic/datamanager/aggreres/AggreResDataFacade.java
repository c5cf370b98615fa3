/*
 * Forwards the resource list and resource group responses to the shared AggreResDataManager
 * singleton, which derives the epg data for each resource type from them.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.aggreres;

import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;

import java.util.List;

public class AggreResDataFacade {
    public static void updateResDataList(List<ResData> response) {
         AggreResDataManager.getInstance().setResDataList(response);
    }

    public static void updateResGroupData(ResGroupData response) {
        AggreResDataManager.getInstance().setResGroupData(response);
    }
}
