/*
 * Keeps the sign-in day count, sign timestamp, transferred score and a first-login flag in memory,
 * loaded once from the private "score_info" preferences at construction. Each setter updates its
 * field and writes it back with apply(), so getters read the fields and persistence happens
 * asynchronously.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.score;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class ScoreModel {

    private long mCurrentSignDay;///<签到天数
    private long mSignTimeStamp;///<时间戳
    private long mScoreTransfer;
    private boolean mIsFirstLogin;///<首次登录


    /**
     * Needs AppContextHolder's context at construction; missing keys default to 0, and the
     * first-login flag defaults to true.
     */
    public ScoreModel() {
        SharedPreferences sharePreferences = getSP();
        mCurrentSignDay = sharePreferences.getLong("mCurrentSignDay", 0l);
        mSignTimeStamp = sharePreferences.getLong("mSignTimeStamp", 0l);
        mScoreTransfer = sharePreferences.getLong("mScoreTransfer", 0l);
        mIsFirstLogin = sharePreferences.getBoolean("mIsFirstLogin", true);
    }

    /**
     * Looked up again on every write rather than cached.
     */
    private SharedPreferences getSP() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("score_info", Context.MODE_PRIVATE);
    }

    public long getCurrentSignDay() {
        return mCurrentSignDay;
    }

    public long getScoreTransfer() {
        return mScoreTransfer;
    }

    public boolean isFirstLogin() {
        return mIsFirstLogin;
    }

    public void setCurrentSignDay(long days) {
        this.mCurrentSignDay = days;
        getSP().edit().putLong("mCurrentSignDay", mCurrentSignDay).apply();
    }

    /**
     * One-way: nothing here sets the flag back to true, and the stored value stays false from then
     * on.
     */
    public void setFirstLogin() {
        mIsFirstLogin = false;
        getSP().edit().putBoolean("mIsFirstLogin", mIsFirstLogin).apply();
    }

    public void setScoreTransfer(long scoreTransfer) {
        this.mScoreTransfer = scoreTransfer;
        getSP().edit().putLong("mScoreTransfer", mScoreTransfer).apply();
    }

    public void setSignTimeStamp(long currentTimeMillis) {
        this.mSignTimeStamp = currentTimeMillis;
        getSP().edit().putLong("mSignTimeStamp", mSignTimeStamp).apply();
    }

    public long getSignTimeStamp() {
        return mSignTimeStamp;
    }
}
