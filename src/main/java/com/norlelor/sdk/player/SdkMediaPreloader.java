/*
 * Wraps a native preloader for one media item. The constructor runs native setup on the SDK work
 * thread with a weak reference to itself, and start and stop are posted to that thread. A valid
 * surface holder given before setup is held back and applied from the main thread once setup
 * finishes.
 */
package com.norlelor.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkMediaPreloader implements IMediaPreloader {
    private final String TAG = "Player/SdkMediaPreloader@" + Integer.toHexString(hashCode());

    /**
     * Set on the work thread right after native_setup returns; setSurfaceHolder reads it to choose
     * between applying the holder now and queuing it.
     */
    private AtomicBoolean mNativeSetup = new AtomicBoolean(false);
    private List<Runnable> mDelayMainRunnable = new ArrayList<>();

    public SdkMediaPreloader(final String tvId, final int startTimeMillis, final BitStream bitStream, final boolean skipHeadAndTail) {
        LogUtils.d(TAG, "SdkMediaPreloader.<init>: " + tvId + ", " + startTimeMillis + ", " + bitStream + ", " + skipHeadAndTail);
        UniPlayerSdk.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // A WeakReference lets native code reach this object without that reference alone
                // keeping it alive.
                native_setup(new WeakReference<SdkMediaPreloader>(SdkMediaPreloader.this), tvId, startTimeMillis, bitStream, skipHeadAndTail);
                mNativeSetup.set(true);
                // Queued surface calls are replayed on the main thread, after the flag above is
                // already true.
                doMainLooperDelayedTask();
            }
        });
    }

    private void doMainLooperDelayedTask() {
        UniPlayerSdk.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : mDelayMainRunnable) {
                    r.run();
                }
            }
        });
    }

    /**
     * Sets the {@link SurfaceHolder} to be used as the sink for the video portion of
     * the media; a valid holder given before native setup is applied once setup is done.
     *
     * @param sh The {@link SurfaceHolder} to be used as the sink for the video portion of
     * the media.
     */
    @Override
    public void setSurfaceHolder(final SurfaceHolder sh) {
        Surface surface = sh != null ? sh.getSurface() : null;
        boolean isValid = surface != null ? surface.isValid() : false;

        // A null holder goes straight to native code even before setup; a non-null holder without
        // a valid surface is only logged.
        if (sh == null) {
            LogUtils.d(TAG, "setSurfaceHolder: null");
            native_setSurfaceHolder(null);
        } else if (isValid) {
            LogUtils.d(TAG, "setSurfaceHolder: valid");
            if (mNativeSetup.get()) {
                native_setSurfaceHolder(sh);
            } else {
                // The surface may no longer be valid by the time setup finishes, so validity is
                // checked again before the native call, and an invalid one is skipped.
                mDelayMainRunnable.add(new Runnable() {
                    @Override
                    public void run() {
                        Surface surface = sh != null ? sh.getSurface() : null;
                        boolean isValid = surface != null ? surface.isValid() : false;

                        if (isValid) {
                            native_setSurfaceHolder(sh);
                        }
                    }
                });
            }
        } else {
            LogUtils.d(TAG, "setSurfaceHolder: invalid or no surface");
        }
    }

    /**
     * Starts or resumes preload the media data.
     */
    @Override
    public void start() {
        LogUtils.d(TAG, "start()");
        UniPlayerSdk.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                native_start();
            }
        });
    }

    /**
     * Stops preload the media data.
     */
    @Override
    public void stop() {
        LogUtils.d(TAG, "stop()");
        UniPlayerSdk.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                native_stop();
            }
        });
    }

    private final native void native_setup(Object weakThiz, String tvId, int startTimeMillis, BitStream bitStream, boolean skipHeadAndTail);

    private final native void native_setSurfaceHolder(SurfaceHolder sh);

    private final native void native_start();

    private final native void native_stop();

    private static final native void native_init();

    private long mNativeContext; // accessed by native methods

    static {
        // Runs once when the class is loaded, before any instance's native_setup.
        native_init();
    }
}
