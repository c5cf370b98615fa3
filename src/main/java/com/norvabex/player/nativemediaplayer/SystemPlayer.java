/*
 * Wraps an Android MediaPlayer for a native caller. Native code drives it through the On* methods,
 * and the MediaPlayer listener callbacks implemented here pass events back through the
 * native_NativeOn* methods along with the handler value from OnSetHandler. OnSetDataSource must
 * come before OnStart, and OnStart only starts asynchronous preparation. Playback begins when
 * OnResume is called after onPrepared has set the prepared state. OnStop or OnRelease ends the
 * session, and callbacks are dropped once handler is 0 or status marks the player stopped or
 * failed.
 */
package com.norvabex.player.nativemediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SystemPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    /**
     * Same numbers as MediaPlayer's MEDIA_INFO_VIDEO_RENDERING_START, MEDIA_INFO_BUFFERING_START
     * and MEDIA_INFO_BUFFERING_END info codes. onInfo compares against them only to pick a log
     * line.
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    private MediaPlayer mediaPlayer = null;
    /**
     * Holds a SurfaceHolder or a Surface, so that OnStart can attach it when the MediaPlayer is
     * created after OnSetWindow. OnStop and OnRelease clear it.
     */
    private Object window;
    private int windowMode;
    private String dataSource;
    private int volumeLeft = 100;
    private int volumeRight = 100;
    /**
     * Value from OnSetHandler that is passed first on every native call. 0 means no native
     * listener, and each callback checks it before forwarding.
     */
    private long handler = 0;
    /**
     * Lifecycle code: 0 when OnStart creates the player, 1 just before prepareAsync, 2 after it, 3
     * in onPrepared, 4 after start, 5 after pause, 6 once OnStop has released the player, and 7
     * after an error. Seek, volume, position and duration accept only 3, 4 and 5.
     */
    private int status;

    private String logTag = "SystemPlayer JAVA";

    public SystemPlayer() {
    }

    public void OnInitialize() {
        window = null;
        dataSource = null;
    }

    public void OnSetHandler(long handler) {
        Log.d(logTag, "OnSetHandler " + handler + " " + this);
        this.handler = handler;
    }

    public void OnStart() {
        Log.d(logTag, "JAVA OnStart.....");

        // Creates the player lazily and registers this object for all seven listeners. Status
        // restarts at 0 only when a new instance is made.
        if (mediaPlayer == null) {
            Log.d(logTag, "OnStart new systemplayer  ");
            status = 0;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }

        // Without a data source, OnStart only creates the player and prepares nothing.
        if (mediaPlayer != null && dataSource != null) {
            try {
                Log.d(logTag, "OnStart : " + dataSource + "  " + this);
                mediaPlayer.setLooping(false);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                Log.d(logTag, "before setDataSource : " + dataSource + "  " + this);
                mediaPlayer.setDataSource(dataSource);
                Log.d(logTag, "after setDataSource : " + dataSource + "  " + this);

                // OnSetWindow cannot attach a view while mediaPlayer is null, so a stored window
                // is attached here, before preparing.
                if (window != null) {
                    setDisplayOrSurface(window, windowMode);
                }
                status = 1;
                Log.d(logTag, "Onstart before prepareAsync");
                // Returns at once; onPrepared arrives later and moves status to 3, and nothing in
                // OnStart starts playback.
                mediaPlayer.prepareAsync();
                Log.d(logTag, "Onstart after prepareAsync");
                status = 2;
            } catch (Exception e) {
                Log.d(logTag, "Onstart Exception: ");
                e.printStackTrace();
                // Reports the failure as MEDIA_ERROR_UNKNOWN through the normal error path.
                // onError sets 7 only when a handler is registered, so status is set to 7 again
                // afterwards either way.
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                status = 7;
            }
        }
    }

    public void OnSetDataSource(String path) {
        Log.d(logTag, "OnSetDataSource : " + path + " " + this);
        dataSource = path;
    }

    public void OnPause() {
        try {
            // Only a playing player (4) can pause; any other state is logged and ignored.
            if (status == 4) {
                Log.d(logTag, "OnPause ...............");
                mediaPlayer.pause();
                status = 5;
            } else {
                Log.d(logTag, "OnPause invalid: " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnResume() {
        try {
            // Accepts the prepared state 3 as well as paused 5, so this call also starts playback
            // the first time after onPrepared.
            if (status == 3 || status == 5) {
                Log.d(logTag, "OnResume ...............");
                mediaPlayer.start();
                status = 4;
            } else {
                Log.d(logTag, "OnResume invalid: " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnStop() {
        synchronized (this) {
            // Runs once per session: status 6 makes later calls no-ops, and the lock keeps the
            // synchronized callbacks out until teardown is done.
            if (mediaPlayer != null && status != 6) {
                Log.d(logTag, "OnStop ...............system_player_status_=" + status);
                try {
                    // States 3 to 5 are stopped and the error state 7 is reset, each followed by a
                    // 50 ms pause. States 0 to 2 go straight to release.
                    if (status >= 3 && status < 7) {
                        mediaPlayer.stop();
                        Thread.sleep(50);
                    } else if (status == 7) {
                        mediaPlayer.reset();
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    Log.d(logTag, "OnStop() exception");
                } finally {
                    try {
                        // Sits in finally, so the player is freed even if stop, reset or the sleep
                        // throws.
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(logTag, "system_player.release() excetion. " + e.getMessage());
                    }
                    mediaPlayer = null;
                    status = 6;
                    window = null;
                }
                Log.d(logTag, "OnStop End ...............");
            }
        }
    }

    public void OnReset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void OnSetMute(boolean enableMute) {
    }

    public void OnSetVolume(int left, int right) {
        if (status == 5 || status == 4 || status == 3) {
            // Treats 100 as full volume: left 50 and right 100 become gains 0.5f and 1.0f.
            mediaPlayer.setVolume((float) (0.01 * left), (float) (0.01 * right));
        } else {
            Log.d(logTag, "OnSetVolume system_player_status_ = " + status);
        }
    }

    public void OnSeekTo(int timeMillis) {
        try {
            if (status == 4 || status == 5 || status == 3) {
                Log.d(logTag, "OnSeekTo ( " + timeMillis + ")");
                mediaPlayer.seekTo(timeMillis);
            } else {
                Log.d(logTag, "OnSeekTo invalid: " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position in milliseconds in states 3 to 5, -1 in any other state, and 0 if the
     * MediaPlayer call throws.
     */
    public int OnCurrentPosition() {
        int position = 0;
        if (status == 5 || status == 4 || status == 3) {
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
            }
        } else {
            position = -1;
        }
        return position;
    }

    public void OnSetWindow(Object view, int mode) {
        if (mediaPlayer != null) {
            // A new view is attached at once unless the player is stopped. A null view calls
            // OnPause instead, which acts only while the player is playing.
            if (view != null && status != 6) {
                setDisplayOrSurface(view, mode);
            } else if (view == null) {
                OnPause();
            }
        }

        // Stored in every case, so a later OnStart attaches the most recent view.
        window = view;
        windowMode = mode;
    }

    public void OnRelease() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                window = null;
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
        // Clearing handler turns every later callback into a no-op.
        handler = 0;
        Log.d(logTag, "this player has been released :" + this + "  " + status);
    }

    public int OnGetDuration() {
        // Duration in milliseconds in states 3 to 5, -1 otherwise.
        int duration = -1;
        if (status == 5 || status == 4 || status == 3) {
            duration = mediaPlayer.getDuration();
            Log.d(logTag, "OnGetDuration = " + duration);
        }
        return duration;
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        synchronized (this) {
            if (handler != 0 && status != 6 && status != 7) {
                native_NativeOnSeekComplete(handler);
            } else {
                Log.d(logTag, "onSeekComplete invalid: " + status);
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        synchronized (this) {
            Log.d(logTag, "onError ... "
                    + this + "system_player: "
                    + mediaPlayer
                    + " arg0 :" + arg0
                    + " arg1="
                    + arg1
                    + " arg2 = "
                    + arg2
                    + " system_player_stopped "
                    + status
                    + "handler "
                    + handler);
            // Forwards only the first error: status becomes 7 before the native call, so later
            // errors and most other callbacks are dropped.
            if (handler != 0
                    && status != 6
                    && status != 7) {
                Log.d(logTag, "onError ... " + this);
                status = 7;
                native_NativeOnError(handler, arg1, arg2);
            }
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // onCompletion.
            return true;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        synchronized (this) {
            if (handler != 0 && status != 6
                    && status != 7) {
                if (what == MEDIA_INFO_BUFFERING_START) {
                    Log.d(logTag, "MEDIA_INFO_BUFFERING_START ......");
                } else if (what == MEDIA_INFO_BUFFERING_END) {
                    Log.d(logTag, "MEDIA_INFO_BUFFERING_END ......");
                } else if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    Log.d(logTag, "MEDIA_INFO_VIDEO_RENDERING_START ......");
                }
                // Every info code is forwarded, not just the three that get a log line.
                native_NativeOnInfo(handler, what, extra);
            }
            return true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        synchronized (this) {
            // Unlike most callbacks, completion is still forwarded in the error state 7; only the
            // stopped state 6 blocks it.
            if (handler != 0
                    && status != 6
            ) {
                Log.d(logTag, "onCompletion ... " + this);
                native_NativeOnCompletion(handler);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        synchronized (this) {
            if (arg0 == null) {
                Log.d(logTag, "onBufferingUpdate MediaPlayer is null");
            }
            if (handler != 0
                    && status != 6
                    && status != 7
            ) {
                Log.d(logTag, "onBufferingUpdate ... " + this + " : " + percent + "% handler: " + handler);
                native_NativeOnBufferingUpdate(handler, percent);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        synchronized (this) {
            if (handler != 0
                    && status != 6
            ) {
                // Entering 3 unlocks OnResume, OnSeekTo, OnSetVolume and the position and duration
                // queries. The duration passed on is in milliseconds.
                status = 3;
                Log.d(logTag, "onPrepared ... duration = " + this + ", " + mediaPlayer.getDuration());
                native_NativeOnPrepared(handler, mediaPlayer.getDuration());
            } else {
                Log.d(logTag, "onPrepared invalid: " + status);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
        synchronized (this) {
            if (handler != 0 && status != 6 && status != 7) {
                Log.d(logTag, "onVideoSizeChanged ... " + this);
                native_NativeOnVideoSizeChanged(handler, width, height);
            }
        }
    }

    private void setDisplayOrSurface(Object window, int windowMode) {
        // Checks SurfaceHolder first, then Surface. Any other object leaves the output unchanged
        // and is only logged.
        if (window instanceof SurfaceHolder) {
            SurfaceHolder holder = (SurfaceHolder) window;
            mediaPlayer.setDisplay(holder);
            Log.d(logTag, "SystemPlayer::setDisplay : "
                    + holder + "surface is valid: " + holder.getSurface().isValid());
        } else if (window instanceof Surface) {
            Surface surface = (Surface) window;
            mediaPlayer.setSurface(surface);
            Log.d(logTag, "SystemPlayer::setSurface : "
                    + surface + "surface is valid: " + surface.isValid());
        } else {
            Log.e(logTag, "SystemPlayer::setDisplayOrSurface " + window + "error");
        }
    }

    /**
     * Declared native, so their bodies live in native code; each receives the handler value first.
     */
    private native void native_NativeOnPrepared(long handler, int duration);

    private native void native_NativeOnVideoSizeChanged(long handler, int width, int height);

    private native void native_NativeOnError(long handler, int what, int extra);

    private native void native_NativeOnBufferingUpdate(long handler, int percent);

    private native void native_NativeOnSeekComplete(long handler);

    private native void native_NativeOnCompletion(long handler);

    private native void native_NativeOnInfo(long handler, int what, int extra);

}
