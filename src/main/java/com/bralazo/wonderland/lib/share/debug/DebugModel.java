/*
 * Keeps debug settings in memory, loaded from the private "debug_info" SharedPreferences when the
 * model is constructed. Each setter updates its field first and then writes the same key through
 * apply, which persists asynchronously, so getters return the new value at once.
 */
package com.bralazo.wonderland.lib.share.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class DebugModel {
    private String mDeviceId;
    private long mExtraDay;
    private Boolean mIsNewGiftOpen;
    private Boolean mIsNewGiftStaging;

    /**
     * Looks up the preferences on every call, through the application context held by
     * AppContextHolder.
     */
    private SharedPreferences getSP() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("debug_info", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys default to an empty device id, zero extra days and false for both gift flags.
     */
    public DebugModel() {
        SharedPreferences sp = getSP();
        mDeviceId = sp.getString("mDeviceId", "");
        mExtraDay = sp.getLong("mExtraDay", 0);
        mIsNewGiftOpen = sp.getBoolean("mIsNewGiftOpen", false);
        mIsNewGiftStaging = sp.getBoolean("mIsNewGiftStaging", false);
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public long getExtraDay() {
        return mExtraDay;
    }

    /**
     * Unboxes the Boolean field; the constructor always sets it from getBoolean and the setter
     * takes a primitive, so it is not null here.
     */
    public boolean getIsNewGiftOpen() {
        return mIsNewGiftOpen;
    }

    public boolean getIsNewGiftStaging() {
        return mIsNewGiftStaging;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        getSP().edit().putString("mDeviceId", deviceId).apply();
    }

    public void setExtraDay(long extraDay) {
        mExtraDay = extraDay;
        getSP().edit().putLong("mExtraDay", extraDay).apply();
    }

    public void setIsNewGiftOpen(boolean isNewGiftOpen) {
        mIsNewGiftOpen = isNewGiftOpen;
        getSP().edit().putBoolean("mIsNewGiftOpen", isNewGiftOpen).apply();
    }

    public void setIsNewGiftStaging(boolean isNewGiftStaging) {
        mIsNewGiftStaging = isNewGiftStaging;
        getSP().edit().putBoolean("mIsNewGiftStaging", isNewGiftStaging).apply();
    }

}
