/*
 * Keeps one shared ResData and an EPGData entry drawn at random from its epg list. setResData
 * stores the data and, when the list has entries, picks the entry that getEpgData later returns.
 * pickRandomEpg draws a fresh entry on each call and leaves the stored one alone.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.epg;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

import java.util.Random;

public class EpgDataManager {
    private static EpgDataManager instance = new EpgDataManager();
    private EPGData epgData;
    private ResData resData;

    private EpgDataManager() {
    }

    public static EpgDataManager getInstance() {
        return instance;
    }

    public EPGData getEpgData() {
        return epgData;
    }

    public EPGData pickRandomEpg() {
        if (resData != null && resData.epg != null && resData.epg.size() > 0) {
            int len = resData.epg.size();
            Random random = new Random();
            int num = random.nextInt(len);
            return resData.epg.get(num);
        }
        return null;
    }

    public void setResData(ResData data) {
        this.resData = data;
        // A null or empty list still replaces resData but keeps the previously chosen epgData.
        // getEpgData can then return an entry from older data.
        if (data != null && data.epg != null && data.epg.size() > 0) {
            int len = data.epg.size();
            Random random = new Random();
            int num = random.nextInt(len);
            this.epgData = data.epg.get(num);
        }
    }
}
