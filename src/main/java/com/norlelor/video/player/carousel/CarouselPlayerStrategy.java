/*
 * Plays a live channel of live type 3 as a carousel of scheduled programs, each set on the player
 * as its own media while the following one is queued. Program lookups run on a worker thread and
 * their results are posted to the main looper. prepareAsync fetches the current program, sets it
 * on the player, starts it and queues the next program from the channel's list. A wrapping state
 * listener schedules refreshes of the queued program, checks on completion that one was queued,
 * and on the next start promotes it and seeks forward if playback lags the schedule. Most user
 * controls are refused and only logged.
 */
package com.norlelor.video.player.carousel;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.data.carousel.OnCarouselDataListener;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPlayer.OnSeekPreviewListener;
import com.norlelor.sdk.player.IMediaPlayer.OnStateChangedListener;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.carousel.CarouselDataProvider;
import com.norlelor.sdk.player.carousel.CarouselProgramMedia;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.ListUtils;
import com.norlelor.video.player.carousel.error.DataSourceError;
import com.norlelor.video.player.carousel.error.NoProgramError;
import com.norlelor.video.player.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * setDataSource must be called with the channel before prepareAsync, since every fetch reads the
 * channel id from it. The state listener should also be set first, because errors and completion
 * handling go through the wrapper it creates.
 */
class CarouselPlayerStrategy implements IPlayerStrategy {

    private static final String TAG = "Carousel/CarouselPlayerStrategy";

    private final IMediaPlayer mPlayer;
    private IMedia mCurrentChannel;
    /**
     * Program last set as playing. It is replaced when playback starts, or by the queued program
     * when the next one starts after a completion.
     */
    private CarouselProgramMedia mCurrentProgram;
    /**
     * Program last queued on the player with setNextDataSource, read back when the next one starts
     * after a completion.
     */
    private CarouselProgramMedia mNextProgram;
    private final ICarouselDataProvider mCarouselDataProvider =
            CarouselDataProvider.getInstance();
    /**
     * Holds the wrapping OnCarouselStateChangedListener, not the caller's listener, so internal
     * errors reported through it also reset its continue flag.
     */
    private OnStateChangedListener mOnStateChangedListener;

    /**
     * Set by release and read in main-thread callbacks that may still run after the player is
     * gone, so they return without touching it.
     */
    private volatile boolean isPlayerReleased = false;

    /**
     * Posted one minute after a completion that had a queued program: it refetches the channel's
     * current program and queues the program after it. A null result, meaning nothing is scheduled
     * now, leaves the queue as it is.
     */
    private Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "continueRunnable run()");
            fetchCurrentProgram(new CallbackOnUI<CarouselProgram>() {
                @Override
                public void call(CarouselProgram serverCurrent) {
                    LogUtils.d(TAG, "continueRunnable(),serverCurrent=" + serverCurrent);
                    if (serverCurrent == null) {
                        return;
                    }
                    prepareNextProgramAsync(serverCurrent);
                }
            });
        }
    };

    /**
     * Posted two minutes before the playing media ends. It runs the same refetch-and-queue step so
     * the queued program matches the schedule at that time.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "refreshRunnable run()");
            fetchCurrentProgram(new CallbackOnUI<CarouselProgram>() {
                @Override
                public void call(CarouselProgram serverCurrent) {
                    LogUtils.d(TAG, "refreshRunnable(),serverCurrent=" + serverCurrent);
                    if (serverCurrent == null) {
                        return;
                    }
                    prepareNextProgramAsync(serverCurrent);
                }
            });
        }
    };

    /**
     * Main-looper handler shared by the delayed runnables and by every result posted from worker
     * threads, so release can cancel all of them at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    CarouselPlayerStrategy(IMediaPlayer player) {
        mPlayer = player;
    }

    /**
     * Does not call the player directly: the player is prepared only after the current program has
     * been fetched.
     */
    @Override
    public void prepareAsync() {
        LogUtils.d(TAG, "prepareAsync()");
        prepareProgramAsync();
    }

    /**
     * Pause, stop, sleep, seekTo, setNextDataSource, seek preview and setRate are all refused here
     * and only logged, so the carousel keeps following the schedule.
     */
    @Override
    public void pause() {
        LogUtils.w(TAG, "can't pause in carousel player");
    }

    @Override
    public void stop() {
        LogUtils.w(TAG, "can't stop in carousel player");
    }

    @Override
    public void sleep() {
        LogUtils.w(TAG, "can't sleep in carousel player");
    }

    @Override
    public void release() {
        LogUtils.d(TAG, "release()");
        // Stops before releasing the player. The flag and the handler purge follow, so queued
        // refreshes and posted fetch results are dropped.
        mPlayer.stop();
        mPlayer.release();
        isPlayerReleased = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        LogUtils.w(TAG, "can't seekTo in carousel player");
    }

    @Override
    public void setDataSource(IMedia media) {
        LogUtils.d(TAG, "setDataSource(),media=" + media);
        // Only records the channel; the player gets a program-level media later, in
        // prepareProgramAsync.
        mCurrentChannel = media;
    }

    @Override
    public IMedia getDataSource() {
        return mCurrentChannel;
    }

    @Override
    public void setNextDataSource(IMedia media) {
        LogUtils.w(TAG, "can't setNextDataSource in carousel player");
    }

    @Override
    public IMedia getNextDataSource() {
        // Always null, even though the player itself may have a queued program, because the queue
        // is managed internally.
        return null;
    }

    @Override
    public void setOnSeekPreviewListener(OnSeekPreviewListener preview) {
        LogUtils.w(TAG, "can't seek preview in carousel player");
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        LogUtils.w(TAG, "can't setRate in carousel player");
        return null;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Wraps the caller's listener so carousel logic sees every player event before or after
        // forwarding it.
        mOnStateChangedListener = new OnCarouselStateChangedListener(listener);
        mPlayer.setOnStateChangedListener(mOnStateChangedListener);
    }

    @Override
    public boolean isCompatibleMedia(IMedia media) {
        // Live type 3 marks a carousel channel; UniPlayerStrategy accepts exactly the media this
        // rejects.
        return media != null && media.isLive() && media.getLiveType() == 3;
    }

    /**
     * Runs on completion. No queued next program means the schedule could not be followed, so
     * playback ends with a no-program error. Otherwise a refetch is scheduled, replacing any
     * pending one.
     */
    private void continueNext() {
        if (mPlayer.getNextDataSource() == null) {
            handleNoProgram();
            return;
        }
        mHandler.removeCallbacks(continueRunnable);
        long delay = 60_000L;
        mHandler.postDelayed(continueRunnable, delay);
        LogUtils.d(TAG, "postContinueDelay(),after " + delay);
    }

    /**
     * Fetches the whole program list of the current channel off the main thread and delivers it on
     * the main looper. On error the callback is never invoked. The error goes to the wrapper
     * listener from the provider's callback thread, without posting. A null error is only logged.
     */
    private void fetchChannelPrograms(final CallbackOnUI<List<CarouselProgram>> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String cid = mCurrentChannel.getLiveChannelId();
                mCarouselDataProvider.getCarouselProgramsOf(cid,
                        new OnCarouselDataListener<List<CarouselProgram>>() {
                    @Override
                    public void onError(ISdkError error) {
                        if (error == null) {
                            LogUtils.e(TAG, "carousel data source error but no error info");
                            return;
                        }
                        ISdkError sdkError = new DataSourceError(error);
                        LogUtils.e(TAG, sdkError.getString());
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onError(mPlayer, getDataSource(), sdkError);
                        }
                    }

                    @Override
                    public void onSuccess(final List<CarouselProgram> newArg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.call(newArg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns silently when no channel was set. Otherwise the current program decides what plays,
     * and having none ends playback through handleNoProgram.
     */
    private void prepareProgramAsync() {
        if (mCurrentChannel == null) {
            return;
        }
        fetchCurrentProgram(new CallbackOnUI<CarouselProgram>() {
            @Override
            public void call(CarouselProgram newArg) {
                LogUtils.d(TAG, "current program is:" + newArg);
                if (isPlayerReleased) {
                    LogUtils.e(TAG, "player was released!");
                    return;
                }
                if (newArg == null) {
                    handleNoProgram();
                    return;
                }
                // Order matters: the program is recorded, set on the player, prepared and started
                // before the next program is queued, so setNextDataSource applies to a player that
                // already has a current source.
                CarouselProgramMedia current =
                        new CarouselProgramMedia(newArg, mCurrentChannel);
                setProgramDataSource(current);
                mPlayer.setDataSource(current);
                mPlayer.prepareAsync();
                mPlayer.start();
                LogUtils.d(TAG, "prepare async,start position=" + current.getStartPosition());
                prepareNextProgramAsync(newArg);
            }
        });
    }

    /**
     * Queues the program that follows the given one. If no program starts within the window that
     * parseNextProgram allows, nothing is queued. The completion check in continueNext then
     * reports no program.
     */
    private void prepareNextProgramAsync(final CarouselProgram current) {
        if (current == null) {
            LogUtils.e(TAG, "prepareNextProgramAsync(),current program is null!");
            return;
        }
        fetchChannelPrograms(new CallbackOnUI<List<CarouselProgram>>() {
            @Override
            public void call(List<CarouselProgram> newArg) {
                if (isPlayerReleased) {
                    LogUtils.e(TAG, "player was released!");
                    return;
                }
                CarouselProgram next = parseNextProgram(newArg, current);
                if (next != null) {
                    setNextProgramDataSource(new CarouselProgramMedia(next, mCurrentChannel));
                }
            }
        });
    }

    /**
     * Asks the provider for the current programs of a one-element channel list, then keeps the
     * first entry for this channel id. Errors behave as in fetchChannelPrograms.
     */
    private void fetchCurrentProgram(final CallbackOnUI<CarouselProgram> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String cid = mCurrentChannel.getLiveChannelId();
                List<String> cids = Collections.singletonList(cid);
                mCarouselDataProvider.getCurrentProgramsOf(cids,
                        new OnCarouselDataListener<Map<String, List<CarouselProgram>>>() {
                    @Override
                    public void onError(ISdkError error) {
                        if (error == null) {
                            LogUtils.e(TAG, "carousel data source error but no error info");
                            return;
                        }
                        ISdkError sdkError = new DataSourceError(error);
                        LogUtils.e(TAG, sdkError.getString());
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onError(mPlayer, getDataSource(), sdkError);
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, List<CarouselProgram>> newArg) {
                        // Copied into a new list on the provider thread. An empty map, a missing
                        // channel key or an empty list all lead to a null program on the main
                        // thread.
                        final List<CarouselProgram> serverCurrentPrograms = new ArrayList<>();
                        if (!ListUtils.isEmpty(newArg)) {
                            List<CarouselProgram> serverPrograms = newArg.get(cid);
                            if (!ListUtils.isEmpty(serverPrograms)) {
                                serverCurrentPrograms.addAll(serverPrograms);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.call(ListUtils.isEmpty(serverCurrentPrograms) ?
                                        null : serverCurrentPrograms.get(0));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Releases first, so the error listener sees a player that is already stopped, and reports
     * NoProgramError against the channel rather than a program.
     */
    private void handleNoProgram() {
        LogUtils.e(TAG, "handleNoProgram()");
        release();
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onError(mPlayer, mCurrentChannel, new NoProgramError());
        }
    }

    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Only logs when called off the main thread. It does not throw or re-post.
     */
    private void checkOnUiThread() {
        if (!ThreadUtils.isUIThread()) {
            LogUtils.e(TAG, "must run at ui thread!");
        }
    }

    /**
     * Picks the first program that begins within 5 seconds after the current one ends.
     */
    private CarouselProgram parseNextProgram(List<CarouselProgram> serverPrograms,
                                             CarouselProgram current) {
        checkOnUiThread();
        CarouselProgram next = null;
        if (current == null) {
            return null;
        }
        if (!ListUtils.isEmpty(serverPrograms)) {
            // Example: a current program ending at 100000 ms gives a window of 100000 to 105000. A
            // program beginning at 103000 is taken, one at 106000 is not. The first match in list
            // order wins, not the earliest.
            long timeThreshold = 5_000L;
            long afterMillis = current.getEndTime() + timeThreshold;
            for (CarouselProgram serverProgram : serverPrograms) {
                if (serverProgram != null
                        && serverProgram.getBeginTime() >= current.getEndTime()
                        && serverProgram.getBeginTime() <= afterMillis) {
                    next = serverProgram;
                    break;
                }
            }
        }
        LogUtils.d(TAG, "parseNextProgram(),program=" + next);
        return next;
    }

    private void setProgramDataSource(CarouselProgramMedia program) {
        checkOnUiThread();
        LogUtils.d(TAG, "setProgramDataSource(),program=" + program.getProgram());
        mCurrentProgram = program;
    }

    /**
     * Also pushes the program to the player as its next source, so the player can move on without
     * another prepare call.
     */
    private void setNextProgramDataSource(CarouselProgramMedia program) {
        checkOnUiThread();
        LogUtils.d(TAG, "setNextProgramDataSource(),program=" + program.getProgram());
        mNextProgram = program;
        mPlayer.setNextDataSource(mNextProgram);
    }

    /**
     * Schedules refreshRunnable two minutes before the playing media ends. Example: duration
     * 1800000 ms at position 600000 gives a delay of 1080000 ms. Inside the last two minutes the
     * remaining time is not positive, so no refresh is scheduled, but any earlier one is still
     * cancelled.
     */
    private void refreshNextDataSourceDelay() {
        long duration = mPlayer.getDuration();
        long current = mPlayer.getCurrentPosition();
        long remaining = duration - current - 120_000L;
        mHandler.removeCallbacks(refreshRunnable);
        if (remaining > 0) {
            mHandler.postDelayed(refreshRunnable, remaining);
            LogUtils.d(TAG, "refreshNextDataSourceDelay(),after " + remaining);
        }
    }

    /**
     * Both getters unwrap the stored media and return null when nothing has been recorded.
     */
    private CarouselProgram getProgramDataSource() {
        return mCurrentProgram == null ? null : mCurrentProgram.getProgram();
    }

    private CarouselProgram getNextProgramDataSource() {
        return mNextProgram == null ? null : mNextProgram.getProgram();
    }

    /**
     * Result callback that the fetch methods always invoke through runOnUiThread.
     */
    private interface CallbackOnUI<T> {
        void call(T newArg);
    }

    private class OnCarouselStateChangedListener implements OnStateChangedListener {

        /**
         * Weak reference: if nothing else holds the caller's listener, events stop being
         * forwarded. Carousel logic keeps running, and onError then returns false.
         */
        private final WeakReference<OnStateChangedListener> mListener;
        /**
         * Set on completion and cleared on stop or error, so only a start that directly follows a
         * completion triggers the schedule resync.
         */
        private boolean isContinuePlay = false;

        public OnCarouselStateChangedListener(OnStateChangedListener listener) {
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void onStarted(IMediaPlayer player, IMedia media, boolean fromSleep) {
            OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onStarted(player, media, fromSleep);
            }
            refreshNextDataSourceDelay();
            if (isContinuePlay) {
                syncStartPosition();
            }
        }

        @Override
        public void onStopped(IMediaPlayer player, IMedia media) {
            isContinuePlay = false;
            OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onStopped(player, media);
            }
        }

        /**
         * This and the other pure forwarding callbacks pass the event to the caller's listener
         * when it is still reachable and add no carousel logic.
         */
        @Override
        public void onAdStarted(IMediaPlayer player, IMedia media, int index, boolean preAd) {
            OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onAdStarted(player, media, index, preAd);
            }
        }

        @Override
        public void onStopping(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onStopping(player, media);
            }
        }

        @Override
        public void onPaused(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onPaused(player, media);
            }
        }

        @Override
        public void onAdPaused(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onAdPaused(player, media);
            }
        }

        @Override
        public void onPreparing(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onPreparing(player, media);
            }
        }

        @Override
        public void onPrepared(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onPrepared(player, media);
            }
        }

        @Override
        public void onAdResumed(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onAdResumed(player, media);
            }
        }

        @Override
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            // Clears the continue flag before forwarding. The result is the caller's own answer,
            // or false when the listener is gone.
            isContinuePlay = false;
            final OnStateChangedListener listener = mListener.get();
            return listener != null && listener.onError(player, media, error);
        }

        @Override
        public void onCompleted(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onCompleted(player, media);
            }
            // The flag is set before continueNext. If continueNext releases the player for lack of
            // a queued program, the resulting error callback clears it again.
            isContinuePlay = true;
            continueNext();
        }

        @Override
        public void onAdEnd(IMediaPlayer player, IMedia media, int index) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onAdEnd(player, media, index);
            }
        }

        @Override
        public void onSleeped(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onSleeped(player, media);
            }
        }

        @Override
        public void onWakeuped(IMediaPlayer player, IMedia media) {
            final OnStateChangedListener listener = mListener.get();
            if (listener != null) {
                listener.onWakeuped(player, media);
            }
        }

        /**
         * Seeks forward when the playing program lags more than 30 seconds behind its scheduled position.
         */
        private void syncStartPosition() {
            // Only when playing: the queued program becomes current, and the seek is done only if
            // the player really plays that program, compared through its VOD id.
            if (mPlayer.isPlaying()) {
                updateProgramDataSource();
                CarouselProgram localCurrent = getProgramDataSource();
                String playingTvId =
                        mPlayer.getDataSource() != null ? mPlayer.getDataSource().getTvId() : null;
                LogUtils.d(TAG, "syncStartPosition(),playing media id=" + playingTvId);
                if (playingTvId != null
                        && localCurrent != null
                        && playingTvId.equals(localCurrent.getVodQid())) {
                    CarouselProgramMedia current =
                            new CarouselProgramMedia(localCurrent, mCurrentChannel);
                    long playPosition = mPlayer.getCurrentPosition();
                    long startPosition = current.getStartPosition();
                    // Example: start position 200000 ms and play position 150000 ms lag by 50000,
                    // which is over 30000. With duration 300000, the limit 180000 is beyond
                    // 150000, so the seek goes to 180000. The limit keeps at least two minutes
                    // before the end.
                    if (startPosition - playPosition > 30_000L) {
                        long limitPosition = mPlayer.getDuration() - 120_000L;
                        if (limitPosition > playPosition) {
                            long seekTo = Math.min(startPosition, limitPosition);
                            mPlayer.seekTo(seekTo);
                            LogUtils.d(TAG, "syncStartPosition(),playPosition=" + playPosition
                                    + ",startPosition=" + startPosition
                                    + ",limitPosition=" + limitPosition
                                    + ",seekTo=" + seekTo);
                        }
                    }
                } else {
                    LogUtils.w(TAG, "syncStartPosition(),"
                            + "playing media and current media are not consistent!");
                }
            }
        }

        /**
         * Promotes the queued program to current. If none was queued the current one stays, and
         * the later id check then decides whether to seek.
         */
        private void updateProgramDataSource() {
            CarouselProgram localNext = getNextProgramDataSource();
            LogUtils.d(TAG, "updateProgramDataSource(),localNext=" + localNext);
            if (localNext != null) {
                CarouselProgramMedia current =
                        new CarouselProgramMedia(localNext, mCurrentChannel);
                setProgramDataSource(current);
            }
        }
    }
}
