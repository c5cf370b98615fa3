/*
 * Holds the new-device and new-user gift state for NewGiftManager. Sign day, sign timestamp,
 * first-gift flag, gift switch and the two device flags are restored from the "new_dev_info"
 * SharedPreferences in the constructor, and their setters write them back with apply. The gift
 * data and the detail and dialog timestamps live only in memory and reset on each new instance.
 * The device flags and the switch are held as strings: "1", "0" or "unknown".
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.newgift;

import android.content.SharedPreferences;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;

public class NewGiftModel {
    private long mCurrentSignDay;
    /**
     * Memory only; it starts at 0 in each new model.
     */
    private long mGotActivityDetailTimeStamp;
    private boolean mHasGotFirstGift;
    private String mIsInitNewDev;
    private String mIsNewDev;
    private String mNewUserGiftSwitch;
    private NewGiftData mNewGiftData;
    private long mOpenNewGiftDialogTimeStamp;
    private long mSignTimeStamp;

    /**
     * Missing keys fall back to "unknown", 0 or false. Fields not read here start at 0 or null.
     */
    public NewGiftModel() {
        SharedPreferences spNewDev = AppContextHolder.getInstance().getContext().getSharedPreferences("new_dev_info", 0);
        mIsNewDev = spNewDev.getString("mIsNewDev", "unknown");
        mIsInitNewDev = spNewDev.getString("mIsInitNewDev", "unknown");
        mNewUserGiftSwitch = spNewDev.getString("mNewUserGiftSwitch", "unknown");
        mCurrentSignDay = spNewDev.getLong("mCurrentSignDay", 0);
        mSignTimeStamp = spNewDev.getLong("mSignTimeStamp", 0);
        mHasGotFirstGift = spNewDev.getBoolean("mHasGotFirstGift", false);
    }

    /**
     * Opens the same file with the same mode as the constructor, so reads and writes stay
     * consistent.
     */
    private SharedPreferences getSP() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("new_dev_info", 0);
    }

    /**
     * The device flags are written directly because their setters only accept a Boolean and can
     * store only "1" or "0", never "unknown". The other fields go through their setters, so the
     * persisted ones are written too.
     */
    public void clearRecord() {
        mIsNewDev = "unknown";
        mIsInitNewDev = "unknown";
        getSP().edit().putString("mIsNewDev", mIsNewDev).apply();
        getSP().edit().putString("mIsInitNewDev", mIsInitNewDev).apply();
        setNewUserGiftSwitch("unknown");
        setCurrentSignDay(0);
        setSignTimeStamp(0L);
        setHasGotFirstGift(false);
        setGotActivityDetailTimeStamp(0);
        setOpenNewGiftDialogTimeStamp(0);
        setNewGiftData(null);
    }

    public long getCurrentSignDay() {
        return this.mCurrentSignDay;
    }

    public long getGotActivityDetailTimeStamp() {
        return this.mGotActivityDetailTimeStamp;
    }

    public boolean getHasGotFirstGift() {
        return this.mHasGotFirstGift;
    }

    public String getInitNewDevice() {
        return this.mIsInitNewDev;
    }

    public String getNewDevice() {
        return this.mIsNewDev;
    }

    public NewGiftData getNewGiftData() {
        return this.mNewGiftData;
    }

    public String getNewUserGiftSwitch() {
        return this.mNewUserGiftSwitch;
    }

    public long getOpenNewGiftDialogTimeStamp() {
        return this.mOpenNewGiftDialogTimeStamp;
    }

    public long getSignTimeStamp() {
        return this.mSignTimeStamp;
    }

    public void setCurrentSignDay(long currentSignDay) {
        this.mCurrentSignDay = currentSignDay;
        // apply writes to disk asynchronously; the field already holds the new value, so reads
        // through this model see it at once.
        getSP().edit().putLong("mCurrentSignDay", this.mCurrentSignDay).apply();
    }

    public void setGotActivityDetailTimeStamp(long gotActivityDetailTimeStamp) {
        this.mGotActivityDetailTimeStamp = gotActivityDetailTimeStamp;
    }

    public void setHasGotFirstGift(boolean hasGotFirstGift) {
        this.mHasGotFirstGift = hasGotFirstGift;
        getSP().edit().putBoolean("mHasGotFirstGift", this.mHasGotFirstGift).apply();
    }

    /**
     * A null argument throws NullPointerException on unboxing before anything is stored.
     */
    public void setInitNewDevice(Boolean isNewDev) {
        this.mIsInitNewDev = isNewDev ? "1" : "0";
        getSP().edit().putString("mIsInitNewDev", this.mIsInitNewDev).apply();
    }

    public void setNewDevice(Boolean isNewDev) {
        this.mIsNewDev = isNewDev ? "1" : "0";
        getSP().edit().putString("mIsNewDev", this.mIsNewDev).apply();
    }

    /**
     * Not persisted, so cached gift data does not survive a restart.
     */
    public void setNewGiftData(NewGiftData NewGiftData) {
        this.mNewGiftData = NewGiftData;
    }

    public void setNewUserGiftSwitch(String newUserGiftSwitch) {
        this.mNewUserGiftSwitch = newUserGiftSwitch;
        getSP().edit().putString("mNewUserGiftSwitch", this.mNewUserGiftSwitch).apply();
    }

    public void setOpenNewGiftDialogTimeStamp(long newGiftDialogTimeStamp) {
        this.mOpenNewGiftDialogTimeStamp = newGiftDialogTimeStamp;
    }

    public void setSignTimeStamp(long signTimeStamp) {
        this.mSignTimeStamp = signTimeStamp;
        getSP().edit().putLong("mSignTimeStamp", this.mSignTimeStamp).apply();
    }
}
