/*
 * Wraps another ISdkMediaPlayer and moves each command onto the thread it must run on, while
 * queries pass straight through on the caller's thread. Commands such as start, seekTo or setVideo
 * run inline when the caller is already on the worker looper given to the constructor. From any
 * other thread they are posted to that looper, so they reach the wrapped player in posting order.
 * The three display methods (setFrameLayout, setSurface, setSurfaceHolder) go to the main looper
 * instead and are held in a main-thread list until setup has finished on the worker, then replayed
 * in order. Each command logs CALLER on the calling thread and IN/OUT around the wrapped call.
 */
package com.norlelor.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Commands return before they run whenever the caller is not on the target thread. For example,
 * seekTo(5000) from the main thread followed at once by getCurrentPosition() reads the wrapped
 * player before its seekTo has been called, because getters are not queued.
 */
public class ISdkMediaPlayerProxy_ implements ISdkMediaPlayer {

    private static final String TAG = "ISdkMediaPlayerProxy_";

    /**
     * Posts to the worker looper given to the constructor; every non-display command called from a
     * thread other than the worker ends up here.
     */
    private Handler mWorkHandler;
    /**
     * Bound to the main looper; used by the three display methods and to set mSetup after setup.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared with the current thread id to choose between running a command inline and posting
     * it. If the worker looper is the main looper, this equals mMainThreadId.
     */
    private long mWorkThreadId;
    private long mMainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * Display calls made before setup finished, in arrival order. The list is not synchronized:
     * every add, replay and clear happens on the main thread, either directly or inside a runnable
     * run by mMainHandler, and any new use must keep to that.
     */
    private List<Runnable> mDelayMainRunnable = new ArrayList<>();
    /**
     * Starts false and is set true only inside doMainLooperDelayedTask, on the main thread, after
     * the wrapped setup has returned. Nothing here sets it back, so a second setup call does not
     * queue display calls again.
     */
    private AtomicBoolean mSetup = new AtomicBoolean(false);

    /**
     * Wrapped player that does the actual work. Each command copies it into a final local so the
     * anonymous runnables can capture it.
     */
    private ISdkMediaPlayer mRealObj;

    /**
     * The looper's thread id is read here and fixes which thread counts as the worker for the life
     * of this proxy.
     */
    public ISdkMediaPlayerProxy_(Looper looper, ISdkMediaPlayer realObj) {
        mWorkHandler = new Handler(looper);
        mWorkThreadId = looper.getThread().getId();
        this.mRealObj = realObj;
    }

    // Marks setup as done and runs the main-thread calls queued before setup.
    private void doMainLooperDelayedTask(){
        // doMainLooperDelayedTask is only reached from setup on the worker thread, so this branch
        // runs only when the worker looper is the main looper; then the flag is set and the list
        // is drained at once.
        if (Thread.currentThread().getId() == mMainThreadId) {
            // Set before the loop, so a display method called through this proxy during replay
            // sees true and runs directly instead of adding to the list being iterated.
            mSetup.set(true);
            for (Runnable delayRun : mDelayMainRunnable) {
                delayRun.run();
            }
            // Cleared after the replay, so each queued call runs once.
            mDelayMainRunnable.clear();
        } else {
            // Called from the worker, so the work must move to the main thread. Posting at the
            // front of the queue puts the flag change and replay ahead of display runnables
            // already waiting there. Those runnables then see mSetup true and run directly, after
            // the replayed calls, which keeps overall arrival order.
            mMainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    mSetup.set(true);
                    for (Runnable delayRun : mDelayMainRunnable) {
                        delayRun.run();
                    }
                    mDelayMainRunnable.clear();
                }
            });
        }
    }

    @Override
    public void cancelBitStreamAutoDegrade() {
        // The final local lets the anonymous runnable below capture the player; every command
        // method uses the same pattern.
        final ISdkMediaPlayer realObj = this.mRealObj;
        // Already on the worker thread, so the call runs inline and synchronously, ahead of any
        // tasks still waiting in the worker queue.
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]cancelBitStreamAutoDegrade");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]cancelBitStreamAutoDegrade");

            realObj.cancelBitStreamAutoDegrade();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]cancelBitStreamAutoDegrade");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]cancelBitStreamAutoDegrade");

            // From any other thread the call is queued and this method returns at once. The worker
            // runs posted tasks in posting order, so two commands posted from one thread reach the
            // player in the order they were made.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]cancelBitStreamAutoDegrade");
                    realObj.cancelBitStreamAutoDegrade();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]cancelBitStreamAutoDegrade");
                }
            });
        }
    }

    /**
     * Queries skip the thread routing and call the wrapped player on the caller's thread, so the
     * wrapped getters must tolerate being called from threads other than the worker.
     */
    @Override
    public int getAdCountDownTime() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getAdCountDownTime();
    }

    /**
     * Pass-through with no logging; no query method writes a log line.
     */
    @Override
    public int getCachePercent() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getCachePercent();
    }

    @Override
    public long getCurrentAdPosition() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getCurrentAdPosition();
    }

    /**
     * Reads the wrapped player directly. A seekTo posted from another thread shows here only after
     * the worker has run it.
     */
    @Override
    public long getCurrentPosition() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getCurrentPosition();
    }

    /**
     * The value is not cached; calling this before a posted setVideo or prepareAsync has run reads
     * the player's earlier state.
     */
    @Override
    public long getDuration() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getDuration();
    }

    /**
     * key is passed through unchanged; what each key means is decided by the wrapped player.
     */
    @Override
    public String getMediaMetaData(int key) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getMediaMetaData(key);
    }

    @Override
    public String getPlayerLog() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getPlayerLog();
    }

    @Override
    public String getPlayerMode(){
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getPlayerMode();
    }

    /**
     * This is the only method that reads mRealObj without the final local. The result is the same,
     * since nothing here reassigns the field.
     */
    @Override
    public int getPlayerType() {
        return mRealObj.getPlayerType();
    }

    /**
     * A setRate posted from another thread shows here only once the worker has run it.
     */
    @Override
    public int getRate() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getRate();
    }

    @Override
    public long getStoppedPosition() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.getStoppedPosition();
    }

    /**
     * parameter is the same object reference in both paths. If it is changed after a posted call
     * and before the worker runs, the worker sees the changed state.
     */
    @Override
    public void invokeOperation(final Parameter parameter) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]invokeOperation");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]invokeOperation");

            realObj.invokeOperation(parameter);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]invokeOperation");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]invokeOperation");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]invokeOperation");
                    realObj.invokeOperation(parameter);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]invokeOperation");
                }
            });
        }
    }

    /**
     * Boolean state queries also bypass the worker. isPlaying right after start() from another
     * thread can still return false, because start has only been posted.
     */
    @Override
    public boolean isAdPlaying() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.isAdPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.isInPlaybackState();
    }

    @Override
    public boolean isPaused() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.isPaused();
    }

    @Override
    public boolean isPlaying() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.isPlaying();
    }

    @Override
    public boolean isSleeping() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        return realObj.isSleeping();
    }

    @Override
    public void pause() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]pause");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]pause");

            realObj.pause();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]pause");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]pause");

            // pause followed by start, both from the same non-worker thread, run on the worker in
            // that order.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]pause");
                    realObj.pause();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]pause");
                }
            });
        }
    }

    @Override
    public void preloadResource() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]preloadResource");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]preloadResource");

            realObj.preloadResource();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]preloadResource");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]preloadResource");

            // The preload runs on the worker; the calling thread is not blocked.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]preloadResource");
                    realObj.preloadResource();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]preloadResource");
                }
            });
        }
    }

    @Override
    public void prepareAsync() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]prepareAsync");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]prepareAsync");

            realObj.prepareAsync();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]prepareAsync");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]prepareAsync");

            // prepareAsync is posted like any other command. It runs after setVideo if both were
            // posted from the same non-worker thread in that order.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]prepareAsync");
                    realObj.prepareAsync();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]prepareAsync");
                }
            });
        }
    }

    /**
     * release is routed like the other commands. The proxy keeps no released state, so commands
     * posted after it are still passed to the wrapped player.
     */
    @Override
    public void release() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]release");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]release");

            realObj.release();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]release");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]release");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]release");
                    realObj.release();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]release");
                }
            });
        }
    }

    /**
     * milliseconds is a primitive captured at call time. seekTo(1000) then seekTo(2000) from the
     * UI thread reach the player as 1000, then 2000.
     */
    @Override
    public void seekTo(final long milliseconds) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]seekTo");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]seekTo");

            realObj.seekTo(milliseconds);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]seekTo");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]seekTo");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]seekTo");
                    realObj.seekTo(milliseconds);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]seekTo");
                }
            });
        }
    }

    /**
     * Although it concerns the display, this goes to the worker, not the main looper, and is not
     * held back until setup. Both arrays are captured by reference, not copied, so writing into
     * them after a posted call and before the worker runs changes what the wrapped player
     * receives.
     */
    @Override
    public void setDisplayRect(final int[] screenLocation, final int[] size) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setDisplayRect");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setDisplayRect");

            realObj.setDisplayRect(screenLocation, size);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setDisplayRect");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setDisplayRect");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setDisplayRect");
                    realObj.setDisplayRect(screenLocation, size);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setDisplayRect");
                }
            });
        }
    }

    @Override
    public void setEnableSubtitle(final boolean enable) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setEnableSubtitle");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setEnableSubtitle");

            realObj.setEnableSubtitle(enable);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setEnableSubtitle");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setEnableSubtitle");

            // enable is captured by value, so toggling quickly from the UI thread delivers each
            // value in order.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setEnableSubtitle");
                    realObj.setEnableSubtitle(enable);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setEnableSubtitle");
                }
            });
        }
    }

    @Override
    public void setFrameLayout(final FrameLayout frameLayout) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        // Unlike most commands, this must run on the main thread, and before setup has finished it
        // is deferred rather than called.
        if (Thread.currentThread().getId() == mMainThreadId) {
            //主线程，直接调用
            if (!mSetup.get()) {
                // Deferred calls log no CALLER line; IN/OUT appear only when
                // doMainLooperDelayedTask replays them.
                mDelayMainRunnable.add(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setFrameLayout");
                        realObj.setFrameLayout(frameLayout);
                        LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setFrameLayout");
                    }
                });
                // Returns without calling the player. frameLayout stays referenced by the list
                // until replay.
                return;
            }
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setFrameLayout");

            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setFrameLayout");

            realObj.setFrameLayout(frameLayout);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setFrameLayout");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setFrameLayout");

            // Posted to the main looper, not the worker. The setup check happens when the runnable
            // runs, not when it is posted, so a call made before setup can still run directly if
            // setup finished in between.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, which the unsynchronized mDelayMainRunnable
                    // requires.
                    if (!mSetup.get()) {
                        mDelayMainRunnable.add(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setFrameLayout");
                                realObj.setFrameLayout(frameLayout);
                                LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setFrameLayout");
                            }
                        });
                        return;
                    }
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setFrameLayout");
                    realObj.setFrameLayout(frameLayout);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setFrameLayout");
                }
            });
        }
    }

    /**
     * id is passed as is, null included; the proxy does not check it.
     */
    @Override
    public void setJustCareStarId(final String id) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setJustCareStarId");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setJustCareStarId");

            realObj.setJustCareStarId(id);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setJustCareStarId");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setJustCareStarId");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setJustCareStarId");
                    realObj.setJustCareStarId(id);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setJustCareStarId");
                }
            });
        }
    }

    /**
     * This one-argument form and the two-argument overload share the worker queue, so calls to
     * both interleave in posting order.
     */
    @Override
    public void setNextVideo(final IMedia iMedia) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setNextVideo");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setNextVideo");

            realObj.setNextVideo(iMedia);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setNextVideo");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setNextVideo");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setNextVideo");
                    realObj.setNextVideo(iMedia);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setNextVideo");
                }
            });
        }
    }

    @Override
    public void setRate(final int rate) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setRate");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setRate");

            realObj.setRate(rate);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setRate");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setRate");

            // rate is captured by value when the call is made, not when the worker runs it.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setRate");
                    realObj.setRate(rate);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setRate");
                }
            });
        }
    }

    @Override
    public void setSkipHeadAndTail(final boolean isSkip) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSkipHeadAndTail");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSkipHeadAndTail");

            realObj.setSkipHeadAndTail(isSkip);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSkipHeadAndTail");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSkipHeadAndTail");

            // isSkip is fixed at call time; the worker delivers it unchanged.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSkipHeadAndTail");
                    realObj.setSkipHeadAndTail(isSkip);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSkipHeadAndTail");
                }
            });
        }
    }

    /**
     * The capability object is handed over on the worker thread; the proxy keeps no reference to
     * it after the call.
     */
    @Override
    public void setSnapCapability(final ISnapCapability snapability) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSnapCapability");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSnapCapability");

            realObj.setSnapCapability(snapability);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSnapCapability");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSnapCapability");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSnapCapability");
                    realObj.setSnapCapability(snapability);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSnapCapability");
                }
            });
        }

    }

    /**
     * Same main-thread gating as setFrameLayout. A surface passed on the UI thread before setup is
     * queued, and it reaches the player only after setup returns on the worker and the
     * front-of-queue replay runs.
     */
    @Override
    public void setSurface(final Surface surface) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mMainThreadId) {
            //主线程，直接调用
            if (!mSetup.get()) {
                mDelayMainRunnable.add(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurface");
                        realObj.setSurface(surface);
                        LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurface");
                    }
                });
                // The surface is held in the list until setup finishes; if setup never completes,
                // it is never handed over.
                return;
            }
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSurface");

            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurface");

            realObj.setSurface(surface);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurface");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSurface");

            // From a non-main thread the surface is marshalled to the main looper, and the check
            // against mSetup happens there.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mSetup.get()) {
                        mDelayMainRunnable.add(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurface");
                                realObj.setSurface(surface);
                                LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurface");
                            }
                        });
                        return;
                    }
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurface");
                    realObj.setSurface(surface);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurface");
                }
            });
        }
    }

    /**
     * Replay keeps arrival order across all three display methods because they share one list. For
     * example, setSurface then setSurfaceHolder before setup reach the player in that order.
     */
    @Override
    public void setSurfaceHolder(final SurfaceHolder surfaceholder) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mMainThreadId) {
            //主线程，直接调用
            if (!mSetup.get()) {
                mDelayMainRunnable.add(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurfaceHolder");
                        realObj.setSurfaceHolder(surfaceholder);
                        LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurfaceHolder");
                    }
                });
                return;
            }
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSurfaceHolder");

            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurfaceHolder");

            realObj.setSurfaceHolder(surfaceholder);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurfaceHolder");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setSurfaceHolder");

            // The holder is delivered on the main thread in both paths, directly or by replay.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mSetup.get()) {
                        mDelayMainRunnable.add(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurfaceHolder");
                                realObj.setSurfaceHolder(surfaceholder);
                                LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurfaceHolder");
                            }
                        });
                        return;
                    }
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setSurfaceHolder");
                    realObj.setSurfaceHolder(surfaceholder);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setSurfaceHolder");
                }
            });
        }
    }

    /**
     * setVideo does not wait for setup. When both are posted from one thread, the posting order
     * decides which reaches the player first.
     */
    @Override
    public void setVideo(final IMedia iMedia) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVideo");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVideo");

            realObj.setVideo(iMedia);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVideo");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVideo");

            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVideo");
                    realObj.setVideo(iMedia);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVideo");
                }
            });
        }
    }

    @Override
    public void setVideoRatio(final int videoRatio) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVideoRatio");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVideoRatio");

            realObj.setVideoRatio(videoRatio);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVideoRatio");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVideoRatio");

            // videoRatio is captured by value at call time.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVideoRatio");
                    realObj.setVideoRatio(videoRatio);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVideoRatio");
                }
            });
        }
    }

    @Override
    public void setVolume(final int volume) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {

            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVolume");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVolume");

            realObj.setVolume(volume);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVolume");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setVolume");

            // volume is passed unchanged; any range check is left to the wrapped player.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setVolume");
                    realObj.setVolume(volume);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setVolume");
                }
            });
        }
    }

    /**
     * setup is the only command that releases the display methods. After the wrapped setup
     * returns, doMainLooperDelayedTask replays the queued main-thread calls.
     */
    @Override
    public void setup(final SdkMediaPlayer.PlayerCallback playerCallback, final String tvId) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setup");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setup");
            realObj.setup(playerCallback, tvId);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setup");
            // Called after setup returns, so queued display calls never reach the player before
            // its setup has completed. If the wrapped setup throws, this line is skipped and
            // display calls stay queued with mSetup false.
            doMainLooperDelayedTask();
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setup");
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setup");
                    realObj.setup(playerCallback, tvId);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setup");
                    // Runs on the worker after setup, so doMainLooperDelayedTask takes its
                    // front-of-queue path to reach the main thread.
                    doMainLooperDelayedTask();
                }
            });
        }
    }

    @Override
    public void skipAd(final int adType, final int adId, final int skipAdOperation) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]skipAd");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]skipAd");
            realObj.skipAd(adType, adId, skipAdOperation);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]skipAd");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]skipAd");
            // All three ints are captured by value, so the worker receives exactly the values
            // passed here.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]skipAd");
                    realObj.skipAd(adType, adId, skipAdOperation);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]skipAd");
                }
            });
        }
    }

    @Override
    public void sleep() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]sleep");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]sleep");
            realObj.sleep();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]sleep");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]sleep");
            // Posted like other commands. isSleeping reads the player directly, so it reflects a
            // posted sleep only after the worker has run it.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]sleep");
                    realObj.sleep();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]sleep");
                }
            });
        }
    }

    @Override
    public void start() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]start");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]start");
            realObj.start();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]start");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]start");
            // start from a non-worker thread returns before playback is asked to begin.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]start");
                    realObj.start();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]start");
                }
            });
        }
    }

    @Override
    public void stop() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]stop");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]stop");
            realObj.stop();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]stop");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]stop");
            // stop is queued behind any earlier posted commands from the same thread, such as a
            // pending seekTo.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]stop");
                    realObj.stop();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]stop");
                }
            });
        }
    }

    /**
     * The notify callback is handed to the wrapped player on the worker thread; the thread it is
     * later invoked on is decided by the wrapped player.
     */
    @Override
    public void switchBitStream(final BitStream bitStream, final SdkMediaPlayerNotify<Integer> sdkMediaPlayerNotify) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]switchBitStream");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]switchBitStream");
            realObj.switchBitStream(bitStream, sdkMediaPlayerNotify);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]switchBitStream");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]switchBitStream");
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]switchBitStream");
                    realObj.switchBitStream(bitStream, sdkMediaPlayerNotify);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]switchBitStream");
                }
            });
        }
    }

    @Override
    public void switchSubtitle(final ISubtitle subtitle) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]switchSubtitle");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]switchSubtitle");
            realObj.switchSubtitle(subtitle);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]switchSubtitle");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]switchSubtitle");
            // The subtitle object is captured by reference and delivered to the player when the
            // worker runs the task.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]switchSubtitle");
                    realObj.switchSubtitle(subtitle);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]switchSubtitle");
                }
            });
        }
    }

    @Override
    public void wakeUp() {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]wakeUp");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]wakeUp");
            realObj.wakeUp();
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]wakeUp");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]wakeUp");
            // wakeUp after sleep from the same thread runs after it on the worker, keeping the
            // pair in order.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]wakeUp");
                    realObj.wakeUp();
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]wakeUp");
                }
            });
        }
    }

    /**
     * Overload carrying a scene value, routed exactly like the one-argument setNextVideo. Both log
     * under the same name, so the log lines do not show which overload ran.
     */
    @Override
    public void setNextVideo(final IMedia iMedia, final PlayerScene sceneValue) {
        final ISdkMediaPlayer realObj = this.mRealObj;
        if (Thread.currentThread().getId() == mWorkThreadId) {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setNextVideo");
            LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setNextVideo");
            realObj.setNextVideo(iMedia, sceneValue);
            LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setNextVideo");
        } else {
            LogUtils.d(TAG, "[PLAYER_ASYNC_CALLER]setNextVideo");
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "[PLAYER_ASYNC_IN]setNextVideo");
                    realObj.setNextVideo(iMedia, sceneValue);
                    LogUtils.d(TAG, "[PLAYER_ASYNC_OUT]setNextVideo");
                }
            });
        }
    }

}
