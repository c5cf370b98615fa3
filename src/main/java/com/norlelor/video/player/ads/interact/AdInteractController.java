/*
 * Runs an interactive script engine alongside ad playback, driven by the player's ad info, state
 * and seek callbacks. When an ad item with deliver type 10 or 11 and a non-empty script URL
 * arrives, a fresh InteractScriptEngine is built. That engine calls back into this class both as
 * adapter, to read positions, ids and duration, and as listener, to report block events. Block
 * info and block-start events go to the registered observables, while preload lists and button
 * choices are sent as ad pingbacks through AdManager with small JSON payloads. Pause, seek and
 * resume are mirrored onto the engine, and ad end, stopping or an error tear it down through
 * release.
 */
package com.norlelor.video.player.ads.interact;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.player.OnInteractBlockInfoObservable;
import com.norlelor.video.player.feature.interact.player.OnInteractBlockShowObservable;
import com.norlelor.video.player.feature.interact.script.IInteractScriptEngineAdapter;
import com.norlelor.video.player.feature.interact.script.IInteractScriptEngineListener;
import com.norlelor.video.player.feature.interact.script.InteractScriptEngine;
import com.norlelor.video.player.feature.interact.script.data.ISEGasketBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.player.AbsMediaPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInteractController implements IMediaPlayer.OnStateChangedListener, IMediaPlayer.OnAdInfoListener, IMediaPlayer.OnSeekChangedListener, IInteractScriptEngineAdapter, IInteractScriptEngineListener {
    private static final String LOAD_BRANCH_KEY_TVIDS = "tvIds";
    private static final String SWITCH_BRANCH_KEY_ACTION = "action";
    private static final String SWITCH_BRANCH_KEY_TVID = "tvId";
    /**
     * The identity hash in hex lets log lines from separate controller instances be told apart.
     */
    private final String TAG = ("AdInteractController@" + Integer.toHexString(hashCode()));
    private Context mAppContext;
    private AbsMediaPlayer mAbsMediaPlayer;

    private AdItem mAdItem;
    private InteractScriptEngine mScriptEngine;
    private boolean mIsStopped;
    /**
     * Set together with mAdItem when an engine starts; the preload pingback is attributed to this
     * item, the branch-switch pingback to mAdItem.
     */
    private AdItem mMainAdItem;

    private final OnInteractBlockInfoObservable mOnInteractBlockInfoObservable = new OnInteractBlockInfoObservable();

    private final OnInteractBlockShowObservable mOnInteractBlockShowObservable = new OnInteractBlockShowObservable();

    /**
     * Construction registers this instance on the player at once, so player callbacks can arrive
     * before any script engine exists; the application context is kept instead of the one passed
     * in.
     */
    public AdInteractController(Context context, AbsMediaPlayer player) {
        this.mAppContext = context.getApplicationContext();
        this.mAbsMediaPlayer = player;
        this.mAbsMediaPlayer.setOnStateChangedListener(this);
        this.mAbsMediaPlayer.setOnAdInfoListener(this);
        this.mAbsMediaPlayer.setOnSeekChangedListener(this);
    }

    /**
     * Null listeners are ignored here and in the matching remove methods.
     */
    public void addOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        if (listener != null) {
            this.mOnInteractBlockInfoObservable.addListener(listener);
        }
    }

    public void addOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        if (listener != null) {
            this.mOnInteractBlockShowObservable.addListener(listener);
        }
    }

    public String getBootAlbumId() {
        if (this.mMainAdItem != null) {
            this.mMainAdItem.getQipuId();
        }
        return null;
    }

    public String getBootTvId() {
        if (this.mMainAdItem != null) {
            this.mMainAdItem.getQipuId();
        }
        return null;
    }

    public String getCurrentAlbumId() {
        if (this.mAdItem != null) {
            return this.mAdItem.getQipuId();
        }
        return null;
    }

    /**
     * Position inside the current ad as reported by the player, widened to long for the engine
     * adapter.
     */
    public long getCurrentPosition() {
        return (long) this.mAbsMediaPlayer.getCurrentAdPosition();
    }

    public String getCurrentTvId() {
        if (this.mAdItem != null) {
            return this.mAdItem.getQipuId();
        }
        return null;
    }

    /**
     * Returns -1 while no ad item has been received.
     */
    public long getDuration() {
        if (this.mAdItem != null) {
            return this.mAdItem.getDuration();
        }
        return -1;
    }

    /**
     * Reads the tv id of the player's data source, not of the ad item.
     */
    public String getSubordinateId() {
        IMedia media = this.mAbsMediaPlayer.getDataSource();
        if (media != null) {
            return media.getTvId();
        }
        return null;
    }

    public String getAdInfo(IMediaPlayer player, int key, Object value) {
        return null;
    }

    /**
     * Always reports 0 to the engine.
     */
    public long getStoppedPosition() {
        return 0;
    }

    public void onAdEnd(IMediaPlayer player, IMedia media, int error) {
        release();
    }

    /**
     * Only kind 100 is handled, and its value must then be an AdItem since it is cast without a
     * check; other deliver types than 10 and 11 are ignored.
     */
    public void onAdInfo(IMediaPlayer player, int kind, Object value) {
        LogUtils.i(this.TAG, "onAdInfo what:" + kind);
        if (kind == 100) {
            AdItem ad = (AdItem) value;
            int deliverType = ad.getAdDeliverType();
            LogUtils.i(this.TAG, "item delivertype:" + deliverType);
            if (deliverType == 10 || deliverType == 11) {
                String scriptUrl = ad.getScriptUrl();
                LogUtils.i(this.TAG, "script url:" + scriptUrl);
                if (!TextUtils.isEmpty(scriptUrl)) {
                    // The previous engine is stopped and detached first so it cannot keep calling
                    // back into this controller once the new one replaces it.
                    release();
                    this.mMainAdItem = ad;
                    this.mAdItem = ad;
                    // The controller acts as the engine's adapter, and the engine begins by
                    // loading the script from the given URL.
                    this.mScriptEngine = new InteractScriptEngine(this, this.mAppContext, InteractScriptEngine.MODE_NORMAL);
                    this.mScriptEngine.addInteractScriptEngineListener(this);
                    this.mScriptEngine.start(scriptUrl);
                    return;
                }
                // Without a script URL only mAdItem changes and any running engine is resumed;
                // mMainAdItem keeps its earlier value.
                this.mAdItem = ad;
                resume();
            }
        }
    }

    public void onAdPaused(IMediaPlayer player, IMedia media) {
        pause();
    }

    public void onAdResumed(IMediaPlayer player, IMedia media) {
        resume();
    }

    public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isFirstAd) {
    }

    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
        release();
        return false;
    }

    /**
     * Block info from the engine is passed unchanged to every info listener.
     */
    public void onInteractBlockInfo(ISEInteractBlock block) {
        this.mOnInteractBlockInfoObservable.onInteractBlockInfoReady(block);
    }

    public void onInteractBlockPrevue(ISEInteractBlock block) {
    }

    /**
     * Show listeners receive only the block id, not the block itself.
     */
    public void onInteractBlockStart(ISEInteractBlock block) {
        LogUtils.i(this.TAG, "onInteractBlockStart");
        this.mOnInteractBlockShowObservable.onInteractBlockShow(block.getBlockId());
    }

    /**
     * Builds a payload such as {"tvIds":["a","b"]} from the preload file names; a null list yields
     * {"tvIds":[]}. It is sent as pingback type 11 against the main ad item.
     */
    public void onPreLoadListInfo(List<ISEPreloadInfo> list) {
        JSONObject loadBranchExtra = new JSONObject();
        JSONArray tvIds = new JSONArray();
        if (list != null) {
            for (ISEPreloadInfo info : list) {
                tvIds.put(info.getFileName());
            }
        }
        try {
            loadBranchExtra.put(LOAD_BRANCH_KEY_TVIDS, tvIds);
            String jsonString = loadBranchExtra.toString();
            LogUtils.i(this.TAG, "loadBranchExtra:" + jsonString);
            // Any exception while building or sending, including one from a missing main ad item,
            // is swallowed, so the pingback is skipped.
            AdManager.getInstance().sendAdPingback(this.mMainAdItem.getType(), this.mMainAdItem.getId(), "", 11, jsonString);
        } catch (Exception e) {
        }
    }

    /**
     * Seeking pauses the engine and completing the seek resumes it, keeping script timing in step
     * with the video.
     */
    public void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
        resume();
    }

    /**
     * Shifts the ad-relative end onto the player timeline: startTime is where the ad began and
     * endTime is that start plus end. Example: ad position 3000, player position 53000, end 10000
     * gives startTime 50000 and endTime 60000. The start argument is only logged.
     */
    public void onSeekRangeInfo(int start, int end, boolean downCheck, boolean upCheck) {
        long curLong = (long) this.mAbsMediaPlayer.getCurrentAdPosition();
        long positionLong = this.mAbsMediaPlayer.getCurrentPosition();
        long startTime = positionLong - curLong;
        long endTime = positionLong + (((long) end) - curLong);
        LogUtils.i(this.TAG, "onSeekRangeInfo start = ", Integer.valueOf(start), " end = ", Integer.valueOf(end), "currentAdPosition = ", Long.valueOf(curLong), " currentPosition = ", Long.valueOf(positionLong), " startTime = ", Long.valueOf(startTime), " endTime = ", Long.valueOf(endTime));
        // The long values are narrowed back to int for the player.
        this.mAbsMediaPlayer.notifySeekRangeUpdate((int) startTime, (int) endTime, downCheck, upCheck);
    }

    public void onSeekStarted(IMediaPlayer player, IMedia media, int position) {
        pause();
    }

    /**
     * Stopping the player releases the engine, just as ad end and errors do.
     */
    public void onStopping(IMediaPlayer player, IMedia media) {
        release();
    }

    public void onCurrentPlayBlock(ISEPlayBlock playBlock) {
    }

    public void onCompleted(IMediaPlayer player, IMedia media) {
    }

    public void onNextPlayBlockInfo(ISEPlayBlock block) {
    }

    public void onStopped(IMediaPlayer player, IMedia media) {
    }

    public void pause() {
        if (this.mScriptEngine != null) {
            this.mScriptEngine.pause();
        }
    }

    public void onPaused(IMediaPlayer player, IMedia media) {
    }

    public void onPrepared(IMediaPlayer player, IMedia media) {
    }

    public void onPreparing(IMediaPlayer player, IMedia media) {
    }

    public void onSleeped(IMediaPlayer player, IMedia media) {
    }

    public void onStarted(IMediaPlayer player, IMedia media, boolean isFullScreenPlay) {
    }

    public void onWakeuped(IMediaPlayer player, IMedia media) {
    }

    /**
     * Stops, detaches and drops the engine; after this pause, resume and button selection do
     * nothing until a new script ad arrives.
     */
    public void release() {
        stop();
        if (this.mScriptEngine != null) {
            this.mScriptEngine.removeInteractScriptEngineListener(this);
        }
        this.mScriptEngine = null;
    }

    public void removeOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        if (listener != null) {
            this.mOnInteractBlockInfoObservable.removeListener(listener);
        }
    }

    public void removeOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        if (listener != null) {
            this.mOnInteractBlockShowObservable.removeListener(listener);
        }
    }

    public void resume() {
        if (this.mScriptEngine != null) {
            this.mScriptEngine.resume();
        }
    }

    /**
     * Needs both an engine and a current ad item, otherwise nothing is sent. The engine maps the
     * button to a play block, and the result is reported as pingback type 12.
     */
    public void setInteractButtonSelected(InteractButtonInfo info, boolean selected) {
        LogUtils.i(this.TAG, "setInteractButtonSelected");
        if (this.mScriptEngine != null && this.mAdItem != null) {
            ISEPlayBlock selectedPlayBlock = this.mScriptEngine.onButtonInfoSelected(info);
            JSONObject jsonObject = new JSONObject();
            try {
                // Example payload: selecting a button whose block file name is x sends
                // {"tvId":"x","action":0}; deselecting with no resulting block sends
                // {"tvId":"","action":1}.
                if (selectedPlayBlock != null) {
                    jsonObject.put(SWITCH_BRANCH_KEY_TVID, selectedPlayBlock.getFileName());
                } else {
                    jsonObject.put(SWITCH_BRANCH_KEY_TVID, "");
                }
                if (selected) {
                    jsonObject.put(SWITCH_BRANCH_KEY_ACTION, 0);
                } else {
                    jsonObject.put(SWITCH_BRANCH_KEY_ACTION, 1);
                }
                String switchBranchExtra = jsonObject.toString();
                LogUtils.i(this.TAG, "switchExtra:" + switchBranchExtra);
                AdManager.getInstance().sendAdPingback(this.mAdItem.getType(), this.mAdItem.getId(), "", 12, switchBranchExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the engine but keeps the reference, so a later resume still reaches it until release
     * clears it.
     */
    public void stop() {
        this.mIsStopped = true;
        if (this.mScriptEngine != null) {
            this.mScriptEngine.stop(false);
        }
    }

    public void onGasketVideoInfo(ISEGasketBlock gasketBlock) {
    }

    public void onDefaultPlayBlockPrepared(ISEPlayBlock playBlock) {
    }

    /**
     * Always -1.
     */
    public int getCurrentInteractType() {
        return -1;
    }
}
