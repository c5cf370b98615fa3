/*
 * Tracks one playback limit at a time, either a watch-time budget or a count of episodes, and
 * reports whether it is used up. setLimit clears all state and sets one limit. isTimeLocked and
 * getRemainedTime compare the milliseconds added by addPlayTime with the time budget.
 * tryAddEpisode counts switches spaced at least 10 s apart on the elapsed-realtime clock and
 * updates episodeLocked. checkPlayTime can clear the timestamp so that the next switch is not
 * counted.
 */
package com.bralazo.wonderland.lib.share.player;

import android.os.SystemClock;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;

/**
 * 播放时长管理
 */
public class PlayerTimeManager {

    /**
     * Episodes counted by tryAddEpisode since the last clearLimit.
     */
    private long episodeCount;

    /**
     * 剧集名额限制
     */
    private long episodeLimit;

    /**
     * 是否已达到剧集名额
     */
    private boolean episodeLocked;

    /**
     * 最近播放视频的qipuId
     */
    private long lastPlayQipuId;
    /**
     * elapsedRealtime of the last recorded play. A value of 0 means unset, and the next
     * tryAddEpisode then only stamps the time without counting.
     */
    private long lastPlayTimeMs;

    /**
     * 已观看时长
     */
    private long playTimeMs;

    /**
     * 时间限制
     */
    private long timeLimitMs;

    private static volatile PlayerTimeManager instance = null;

    private boolean isEpisodeOverLimit(long qipuId) {
        // True only when a limit exists, it is used up, and qipuId is the episode just counted.
        // Example: limit 2, count 2, last A gives true for A but false for B.
        boolean overLimit = this.hasEpisodeLimit() && this.episodeCount>=this.episodeLimit && qipuId==this.lastPlayQipuId;
        LogUtils.i(tag, "checkEpisodeOverLimit: ", overLimit, ", mEpisodeCount=", this.episodeCount,
                ", mEpisodeLimit=", this.episodeLimit, ", qipuId=", qipuId, ", mLastPlayQipuId=",
                this.lastPlayQipuId);
        return overLimit;
    }

    private void resetLimit(){
        this.episodeCount = 0;
        this.episodeLimit = 0;
        this.lastPlayQipuId = 0;
        this.lastPlayTimeMs = 0;
        this.episodeLocked = false;
    }

    public static PlayerTimeManager getInstance() {
        if (instance == null) {
            synchronized (PlayerTimeManager.class) {
                if (instance == null) {
                    instance = new PlayerTimeManager();
                }
            }
        }
        return instance;
    }

    private long getPlayTimeSec(){
        // Integer division truncates, so 59999 ms reads as 59 s.
        long ret = playTimeMs / 1000;
        LogUtils.i(tag, "getPlayTime: ", ret);
        return ret;
    }

    private void sendClickPingback(){
        LogUtils.i(tag,"sendClickPingBack");
        PingbackRequest.Builder builder = new PingbackRequest.Builder("5");
        builder.param("a", "timecontrol");
        builder.build().send();
    }

    private void setEpisodeLimit(long episodeLimit){
        this.episodeLimit = episodeLimit;
    }

    private void setTimeLimitSec(long timeLimitSec){
        this.timeLimitMs = timeLimitSec * 1000;
    }

    private void resetPlayTime(){
        this.playTimeMs = 0;
        this.timeLimitMs = 0;
    }

    public void checkPlayTime(){
        long curElapsed = SystemClock.elapsedRealtime();
        long time_diff = curElapsed-lastPlayTimeMs;
        LogUtils.i(tag, "checkPlayTime time_diff=", time_diff);
        // A play stamped under 10 s ago is forgotten, so the following tryAddEpisode only stamps
        // instead of counting.
        if (lastPlayTimeMs>0 && time_diff<10000){
            lastPlayTimeMs = 0;
        }
    }

    public void clearLimit(){
        LogUtils.i(tag, "clearLimit");
        resetLimit();
        resetPlayTime();
    }

    void addPlayTime(long playTimeMs){
        this.playTimeMs += playTimeMs;
    }

    public long getRemainedEpisodeNum() {
        long ret = Math.max(0, episodeLimit-episodeCount);
        LogUtils.i(tag,"getRemainedEpisodeNum: ", ret);
        return ret;
    }

    public long getRemainedTime() {
        // Truncates toward zero before clamping. Example: a limit of 60000 ms with 59500 played
        // gives 0, and an overrun of -500 also gives 0.
        long ret = Math.max(0, (timeLimitMs-playTimeMs)/1000);
        LogUtils.i(tag, "getRemainedTime: ", ret);
        return ret;
    }

    public boolean hasEpisodeLimit() {
        return episodeLimit > 0;
    }

    public boolean hasTimeLimit(){
        return timeLimitMs > 0;
    }

    public boolean isEpisodeLocked() {
        return episodeLocked;
    }

    public boolean isTimeLocked() {
        // Compares whole seconds. Example: with a limit of 60 s, 59999 ms played is not locked,
        // while 60000 ms is.
        boolean ret = hasTimeLimit() && (getPlayTimeSec()>=(timeLimitMs/1000));
        LogUtils.i(tag, "isTimeLocked: ", ret);
        return ret;
    }

    public void setLastPlayQipuId(long qipuId) {
        LogUtils.i(tag, "setLastPlayQipuId qipuId=", qipuId);
        lastPlayQipuId = qipuId;
    }

    public void setLimit(long sec, long count){
        clearLimit();
        LogUtils.i(tag, "setLimit sec: ", sec, "num: ", count);
        // A positive sec wins, and count is then ignored; with neither positive, no limit is set
        // and no pingback is sent.
        if (sec>0) {
            setTimeLimitSec(sec);
            sendClickPingback();
        }else if (count>0){
            setEpisodeLimit(count);
            sendClickPingback();
        }
    }

    /**
     * @param qipuId 待播放视频qipuId
     */
    public void tryAddEpisode(long qipuId, boolean bTrySwitch){
        long curElapsed = SystemClock.elapsedRealtime();
        long time_diff = curElapsed-lastPlayTimeMs;
        LogUtils.i(tag,
                "tryAddEpisode mLastPlayQipuId=",
                lastPlayQipuId,
                ", qipuId=",
                qipuId,
                ", time_diff=",
                time_diff);
        // Example: limit 1, with a first call for A stamping only. A call for B 15 s later sets
        // last to B and count to 1, which locks.
        if (lastPlayTimeMs > 0){
            if (this.lastPlayQipuId!=qipuId || bTrySwitch){
                if (time_diff>=10000){
                    this.lastPlayQipuId = qipuId;
                    this.episodeCount ++;
                }
                // The stamp is refreshed even when nothing is counted, so quick switches restart
                // the 10 s window.
                lastPlayTimeMs = curElapsed;
            }
        }else{
            lastPlayTimeMs = curElapsed;
        }
        this.episodeLocked = isEpisodeOverLimit(qipuId);
    }

    private static final String tag = "PlayerTimeManager";

}
