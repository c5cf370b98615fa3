/*
 * Reads and writes the player settings as key-value pairs in a preference store named "playSet".
 * Each getter pairs with a setter on the same key. Entries that were never set read back as 0 for
 * numbers and an empty string for text.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.playset;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class PlaySetStorage {
    /**
     * Created during class initialisation from the application context, so that context must
     * already be available when any method here is first called.
     */
    private static AppPreference prefs = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "playSet");

    /**
     * Unlike the other keys, currentVideoStream is not wrapped by PlaySetDataManager.
     */
    public static int getCurrentVideoStream() {
        return prefs.getInt("currentVideoStream", 0);
    }

    public static String getPlayerChange() {
        return prefs.getString("playerChange", "");
    }

    public static String getPlayCoding() {
        return prefs.getString("playCoding", "");
    }

    public static int getPlayerGuideShowNum() {
        return prefs.getInt("playerGuideShowNum", 0);
    }

    public static long getPlayerGuideShowTime() {
        return prefs.getLong("playerGuideShowTime", 0);
    }

    public static String getScreenSave() {
        return prefs.getString("screenSave", "");
    }

    /**
     * Defaults to 0, the same value resetPlaySet writes. A reset renew date therefore cannot be
     * told apart from one that was never stored.
     */
    public static long getShowRenewDate() {
        return prefs.getLong("showRenewDate", 0);
    }

    public static String getWhiteUnderstand() {
        return prefs.getString("whiteUnderstand", "");
    }

    public static void setCurrentVideoStream(int stream) {
        prefs.putInt("currentVideoStream", stream);
    }

    public static void setShowRenewDate(long time) {
        prefs.putLong("showRenewDate", time);
    }

    public static void setPlayCoding(String value) {
        prefs.putString("playCoding", value);
    }

    public static void setPlayerChange(String value) {
        prefs.putString("playerChange", value);
    }

    public static void setPlayerGuideShowNum(int num) {
        prefs.putInt("playerGuideShowNum", num);
    }

    public static void setPlayerGuideShowTime(long time) {
        prefs.putLong("playerGuideShowTime", time);
    }

    public static void setScreenSave(String value) {
        prefs.putString("screenSave", value);
    }

    public static void setWhiteUnderstand(String value) {
        prefs.putString("whiteUnderstand", value);
    }
}
