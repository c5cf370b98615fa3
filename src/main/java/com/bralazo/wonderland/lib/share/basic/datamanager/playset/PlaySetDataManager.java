/*
 * Exposes the player settings through a single shared instance. Every read and write passes
 * straight through to the static PlaySetStorage methods, with no caching in between. Only
 * setWhiteUnderstand adds a debug log before it writes.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.playset;

import com.norlelor.video.lib.share.utils.LogUtils;

public class PlaySetDataManager {
    private static PlaySetDataManager instance = new PlaySetDataManager();

    private PlaySetDataManager() {

    }

    public static PlaySetDataManager getInstance() {
        return instance;
    }

    public int getGuideShowNum() {
        return PlaySetStorage.getPlayerGuideShowNum();
    }

    public long getGuideShowTime() {
        return PlaySetStorage.getPlayerGuideShowTime();
    }

    /**
     * Before anything is written, the stored value reads as an empty string, not "0". Callers can
     * therefore see either "" or "0" for an unchanged setting, depending on whether resetPlaySet
     * has run.
     */
    public String getPlayerChange() {
        return PlaySetStorage.getPlayerChange();
    }

    public String getPlayCoding() {
        return PlaySetStorage.getPlayCoding();
    }

    public String getScreenSave() {
        return PlaySetStorage.getScreenSave();
    }

    public long getShowRenewDate() {
        return PlaySetStorage.getShowRenewDate();
    }

    public String getWhiteUnderstand() {
        return PlaySetStorage.getWhiteUnderstand();
    }

    /**
     * Writes "0" to the four string settings and 0 to the renew date. The guide show count and
     * guide show time keep their current values.
     */
    public void resetPlaySet() {
        setPlayerChange("0");
        setPlayCoding("0");
        setScreenSave("0");
        setWhiteUnderstand("0");
        setShowRenewDate(0);
    }

    public void setGuideShowNum(int num) {
        PlaySetStorage.setPlayerGuideShowNum(num);
    }

    public void setGuideShowTime(long time) {
        PlaySetStorage.setPlayerGuideShowTime(time);
    }

    public void setPlayCoding(String value) {
        PlaySetStorage.setPlayCoding(value);
    }

    public void setPlayerChange(String value) {
        PlaySetStorage.setPlayerChange(value);
    }

    public void setScreenSave(String value) {
        PlaySetStorage.setScreenSave(value);
    }

    public void setShowRenewDate(long time) {
        PlaySetStorage.setShowRenewDate(time);
    }

    public void setWhiteUnderstand(String value) {
        LogUtils.d("PlaySetDataManager", "setWhiteUnderstand ", value);
        PlaySetStorage.setWhiteUnderstand(value);
    }
}
