/*
 * Plays one audio source at a time on the inherited MediaPlayer. setSource starts a 5-second
 * timeout, announces play, then resets and prepares the source asynchronously. onPrepared cancels
 * the timeout and queues a start 200 ms later through a handler. Completion, or the timeout firing
 * first, ends in finishPlayback, which announces pause and notifies the listener. The start
 * message, the timer and the playing flag in AudioManager are the shared state, so stop and the
 * timeout both clear the queued start before resetting.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer extends com.bralazo.wonderland.lib.share.audio.AudioPlayer {
    /**
     * Message code for the deferred start queued in onPrepared. stop and the timeout remove it by
     * this code.
     */
    private static int preparedMessage = 9999;
    private AudioPlaybackListener listener;
    private Timer timer = new Timer();
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the player. The timeout work and the deferred start both run there.
     */
    private Handler handler = new PlayerHandler();

    private class PlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == preparedMessage) {
                start();
            }
        }
    }

    /**
     * Hands the registration authorization value to the base player as an extra parameter under
     * the key Authorization.
     */
    public AudioPlayer() {
        Map<String, String> params = new HashMap<>(1);
        params.put("Authorization", RegisterDataManager.getInstance().getAuthorization());
        setExtraParams(params);
    }

    private void openAsset(String path) {
        try {
            AssetFileDescriptor afd = AppContextHolder.getInstance().getContext().getAssets().openFd(path);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (Exception e) {
            LogUtils2.d("XiaoqiAudioPlayer", "exception, e = ", e.toString());
        }
    }

    private void playUri(String uriString) {
        try {
            // Cleared before the reset and set again only in onPrepared, so the inherited state
            // reads as unprepared while a new source loads.
            prepared = false;
            player.reset();
            Uri uri = Uri.parse(uriString);
            String scheme = uri.getScheme();
            String path = uriString.substring(scheme.length() + 3);
            LogUtils2.d("XiaoqiAudioPlayer", "schema = ", scheme, " , path = ", path);
            if ("local".equals(scheme)) {
                // On HIMEDIA devices or low-config devices, local sources are read straight from
                // the APK assets. Otherwise the app's files directory is tried first, and assets
                // are used only if the file is missing there.
                if (AudioManager.getInstance().isHimedia()
                        || DeviceConfigLoader.getInstance().isLowConfigDevice()) {
                    openAsset(path);
                }
                else {
                    String fullPath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath()+ File.separator + path;
                    File file = new File(fullPath);
                    if (file.exists()) {
                        player.setDataSource(AppContextHolder.getInstance().getContext(), Uri.parse(fullPath), null);
                    }
                    else {
                        LogUtils2.d("XiaoqiAudioPlayer", "exception, data/data  ", path, "not not not exist");
                        openAsset(path);
                    }
                }
            }
            else {
                player.setDataSource(AppContextHolder.getInstance().getContext(), uri, null);
            }
            // Preparation finishes asynchronously in onPrepared. If it never does, the timer
            // started in setSource ends playback after 5 seconds.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils2.d("XiaoqiAudioPlayer", "exception, e = ", e.toString());
        }
    }

    private void broadcastPause() {
        EventBusImpl.getDefault().postName("xiaoqi_audio_pause");
        AudioManager.getInstance().setPlaying(false);
    }

    private void broadcastPlay() {
        EventBusImpl.getDefault().postName("xiaoqi_audio_play");
        AudioManager.getInstance().setPlaying(true);
    }

    @Override
    public void setSource(String source) {
        if (!TextUtils.isEmpty(source)) {
            LogUtils2.d("XiaoqiAudioPlayer", "path = ", source);
            startTimer();
            playUri(source);
        }
        else {
            LogUtils2.debug("XiaoqiAudioPlayer", "path is empty, stopplay ");
            stop();
        }
    }

    @Override
    public void setCallback(AudioPlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * success only selects the log message. Both the timeout path and normal completion announce
     * pause and call onAudioFinished.
     */
    public void finishPlayback(boolean success) {
        if (!success) {
            LogUtils2.d("XiaoqiAudioPlayer", "5s计时结束，uri 未解析成功，停止动画 ", timer.toString());
        }
        else {
            LogUtils2.d("XiaoqiAudioPlayer", "正常播放结束 ", timer.toString());
        }
        broadcastPause();
        if (listener != null) {
            listener.onAudioFinished(this);
        }
    }

    public void startTimer() {
        // A cancelled java.util.Timer cannot schedule again, so a fresh one is made each time.
        // Cancelling the old one also drops the timeout of any previous source.
        timer.cancel();
        timer = new Timer();
        LogUtils2.d("XiaoqiAudioPlayer", "开始计时 ", timer.toString());
        // Gives up if the source is not prepared within 5 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so the work is handed to the handler's thread. A queued
                // start is dropped so the reset player is not started afterwards.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeMessages(preparedMessage);
                        finishPlayback(false);
                        reset();
                    }
                });
            }
        }, 5000);
        // Play is announced and onAudioStart fires as soon as a source is set, before it is
        // prepared or audible.
        broadcastPlay();
        if (listener != null) {
            listener.onAudioStart(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        super.onCompletion(mediaPlayer);
        finishPlayback(true);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        super.onError(mediaPlayer, what, extra);

        if (listener != null) {
            listener.onAudioError(this);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion. onAudioFinished is therefore not reached through this path.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        LogUtils2.d("XiaoqiAudioPlayer", "准备好了，取消计时 ", timer.toString());
        timer.cancel();
        handler.removeMessages(preparedMessage);
        // Any earlier queued start is removed first, so only one start runs, 200 ms after the
        // latest preparation.
        handler.sendEmptyMessageDelayed(preparedMessage, 200);
    }

    @Override
    public void stop() {
        // The queued start is dropped before the reset, so a start pending from onPrepared cannot
        // run on the reset player.
        handler.removeMessages(preparedMessage);
        reset();
        broadcastPause();
    }

    @Override
    public String getSource() {
        // A fixed label, not the URI given to setSource. Listeners log it to identify the player.
        return "XiaoqiAudioPlayer";
    }
}
