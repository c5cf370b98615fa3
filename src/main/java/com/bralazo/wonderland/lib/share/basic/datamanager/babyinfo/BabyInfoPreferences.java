/*
 * Persists the child's birthday, gender and nickname in the "babyInfoAccount" preference store,
 * opened once at class load. When nothing is saved, gender reads as 0 and the nickname as empty.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.core.storage.prefs.AppPreference;

public class BabyInfoPreferences {

    private static AppPreference store = AppPreference.getInstance(AppContextHolder.getInstance().getContext(), "babyInfoAccount");


    public static String getBirthday() {
        return store.getString("birth");
    }

    public static int getGender() {
        // 0 means no gender has been saved; BabyInfoDataRequest only sends 1 or 2.
        return store.getInt("gender", 0);
    }

    public static String getNickName() {
        return store.getString("nickName", "");
    }


    public static void setBirthday(String birthday) {
        store.putString("birth", birthday);
    }

    public static void setGender(int gender) {
        store.putInt("gender", gender);
    }

    public static void setNickName(String nickName) {
        store.putString("nickName", nickName);
    }
}
