/*
 * Ties an InteractScriptEngine to a media player for one boot media and script URL. The engine
 * reads playback facts through an adapter backed by this controller's fields and the player.
 * Player callbacks pause the engine during seeks and mark errors, so positions read as -1 after an
 * error. Callers drive the lifecycle with start, pause, resume and stop, and forward playback and
 * selection events through the set methods; release stops the engine for good and detaches the
 * engine listener. Current media and duration are known only after the caller pushes them.
 */
package com.norlelor.video.player.feature.interact.player;

import android.content.Context;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.player.feature.interact.script.IInteractScriptEngineAdapter;
import com.norlelor.video.player.feature.interact.script.IInteractScriptEngineListener;
import com.norlelor.video.player.feature.interact.script.InteractScriptEngine;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;

final class ScriptEngineController {
    private final IMediaPlayer mPlayer;
    private InteractScriptEngine mScriptEngine;
    private final IMedia mBootMedia;
    private IMedia mCurrentMedia;
    private final int mInteractType;
    private String mScriptUrl;
    /**
     * Filled only by setDuration. The adapter reports this cached value rather than asking the
     * player, so it stays 0 until the caller sets it.
     */
    private long mDurationCache = 0L;
    /**
     * False before start as well as after it, so isStopped alone cannot tell whether the engine
     * was ever started.
     */
    private boolean mIsStopped;
    private final IInteractScriptEngineAdapter mIInteractScriptEngineAdapter = new IInteractScriptEngineAdapter() {
        @Override
        public String getBootAlbumId() {
            return mBootMedia.getAlbumId();
        }

        @Override
        public String getBootTvId() {
            return mBootMedia.getTvId();
        }

        // Current ids are null until setCurrentMedia is called.
        @Override
        public String getCurrentAlbumId() {
            return mCurrentMedia != null ? mCurrentMedia.getAlbumId() : null;
        }

        @Override
        public int getCurrentInteractType() {
            // only 1 and 0 are known interact types, anything else maps to -1
            if (mInteractType == 1) {
                return 1;
            } else if (mInteractType == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public long getCurrentPosition() {
            // While the error flag is set, the engine gets -1 instead of a player position; the
            // flag clears when the player starts preparing media again.
            if (mPlayerIsError) {
                return -1;
            }
            return mPlayer.getCurrentPosition();
        }

        @Override
        public String getCurrentTvId() {
            return mCurrentMedia != null ? mCurrentMedia.getTvId() : null;
        }

        @Override
        public long getDuration() {
            return mDurationCache;
        }

        @Override
        public long getStoppedPosition() {
            if (mPlayerIsError) {
                return -1;
            }
            return mPlayer.getStoppedPosition();
        }

        // Reports the boot tv id, the same value getBootTvId returns.
        @Override
        public String getSubordinateId() {
            return mBootMedia.getTvId();
        }
    };
    /**
     * The engine is paused when a seek starts and resumed when it completes, so it does not act on
     * positions while a seek is in progress.
     */
    private final IMediaPlayer.OnSeekChangedListener mOnSeekChangedListener = new IMediaPlayer.OnSeekChangedListener() {
        @Override
        public void onSeekCompleted(IMediaPlayer player, IMedia media, int position) {
            mScriptEngine.resume();
        }

        @Override
        public void onSeekStarted(IMediaPlayer player, IMedia media, int position) {
            mScriptEngine.pause();
        }
    };
    private final IInteractScriptEngineListener mEngineListener;
    /**
     * Set in onError and cleared in onPreparing and at construction; only the adapter's position
     * methods read it.
     */
    private boolean mPlayerIsError;
    private final IMediaPlayer.OnStateChangedListener mOnStateChangedListener = new IMediaPlayer.OnStateChangedListener() {
        @Override
        public void onAdEnd(IMediaPlayer player, IMedia media, int position) {
        }

        @Override
        public void onAdPaused(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onAdResumed(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onAdStarted(IMediaPlayer player, IMedia media, int position, boolean isAllAd) {
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia media) {
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia mediaInfo, ISdkError e) {
            mPlayerIsError = true;
            return false;
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onPreparing(IMediaPlayer player, IMedia mediaInfo) {
            mPlayerIsError = false;
        }

        @Override
        public void onPrepared(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onSleeped(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia media, boolean isNewMedia) {
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onStopping(IMediaPlayer player, IMedia media) {
        }

        @Override
        public void onWakeuped(IMediaPlayer player, IMedia media) {
        }
    };

    ScriptEngineController(Context context,
                           IMediaPlayer player,
                           IMedia bootMedia,
                           int interactType,
                           String scriptUrl,
                           IInteractScriptEngineListener listener) {
        // engine mode 2 is the normal mode
        this(context,
                player,
                bootMedia,
                interactType,
                scriptUrl,
                listener,
                InteractScriptEngine.MODE_NORMAL);
    }

    /**
     * The engine is created and given its listener before the seek and state listeners are
     * attached to the player, because those callbacks call into the engine.
     */
    ScriptEngineController(Context context,
                           IMediaPlayer player,
                           IMedia bootMedia,
                           int interactType,
                           String scriptUrl,
                           IInteractScriptEngineListener listener,
                           int engineMode) {
        mPlayer = player;
        mBootMedia = bootMedia;
        mScriptEngine = new InteractScriptEngine(mIInteractScriptEngineAdapter, context, engineMode);
        mEngineListener = listener;
        mScriptEngine.addInteractScriptEngineListener(mEngineListener);
        mInteractType = interactType;
        mScriptUrl = scriptUrl;
        mPlayerIsError = false;
        player.setOnSeekChangedListener(mOnSeekChangedListener);
        player.setOnStateChangedListener(mOnStateChangedListener);
    }

    void changeMode(int engineMode) {
        mScriptEngine.changeMode(engineMode);
    }

    void forceSaveCurrentBlockHistory() {
        mScriptEngine.forceSaveCurrentBlockHistory();
    }

    public String getBootAlbumId() {
        return mBootMedia.getAlbumId();
    }

    String getBootTvId() {
        return mBootMedia.getTvId();
    }

    String getScriptUrl() {
        return mScriptUrl;
    }

    /**
     * The normal mode is the one the shorter constructor passes.
     */
    boolean isNormalMode() {
        return mScriptEngine.getCurrentMode() == InteractScriptEngine.MODE_NORMAL;
    }

    boolean isStopped() {
        return mIsStopped;
    }

    void pause() {
        mScriptEngine.pause();
    }

    /**
     * The engine stops before the listener is removed, so anything the engine reports while
     * stopping still reaches it. Passing true marks the stop as final.
     */
    void release() {
        stop(true);
        mScriptEngine.removeInteractScriptEngineListener(mEngineListener);
    }

    void resume() {
        mScriptEngine.resume();
    }

    void revertValidBlockHistory() {
        mScriptEngine.revertValidBlockHistory();
    }

    void setCurrentMedia(IMedia media) {
        mCurrentMedia = media;
    }

    void setDuration(long duration) {
        mDurationCache = duration;
    }

    /**
     * Selection and playback events go straight to the engine; this class keeps no state for them.
     */
    void setInteractButtonSelected(InteractButtonInfo info) {
        mScriptEngine.onButtonInfoSelected(info);
    }

    void setInteractShowPredictionTime(int time) {
        mScriptEngine.setInteractShowPredictionTime(time);
    }

    void setPlayBlockCompleted(ISEPlayBlock block) {
        mScriptEngine.onPlayBlockCompleted(block);
    }

    void setPlayBlockStarted(ISEPlayBlock block) {
        mScriptEngine.onPlayBlockStarted(block);
    }

    void setStoryLineNodeSelected(StoryLineNode node) {
        mScriptEngine.onStoryNodeSelected(node);
    }

    /**
     * Clears the stopped flag, then starts the engine with the URL given at construction, which no
     * method here changes.
     */
    void start() {
        mIsStopped = false;
        mScriptEngine.start(mScriptUrl);
    }

    /**
     * Sets the stopped flag first; isFinal goes to the engine unchanged, and release always passes
     * true.
     */
    void stop(boolean isFinal) {
        mIsStopped = true;
        mScriptEngine.stop(isFinal);
    }
}
