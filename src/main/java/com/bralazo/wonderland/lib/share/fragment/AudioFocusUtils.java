/*
 * Requests and abandons app-wide audio focus through one lazily fetched AudioManager and one
 * focus-change listener, both held in static fields. Call setAudioFocusListener before
 * requestAudioFocus, so that the same listener is registered and is later passed to
 * abandonAudioFocus, which the AudioManager matches against the request. Both calls do nothing
 * when the SDK is below FROYO or the app context is null. Any exception is logged and swallowed,
 * so callers never see a failure.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

public class AudioFocusUtils {
    /**
     * Fetched from the app context on first use by either requestAudioFocus or abandonAudioFocus,
     * then reused.
     */
    private static AudioManager audioManager = null;
    private static AudioManager.OnAudioFocusChangeListener audioFocusListener = null;

    public static void releaseAudioFocus() {
        abandonAudioFocus(true);
    }

    /**
     * Passing false keeps the listener so a later requestAudioFocus reuses it; releaseAudioFocus
     * passes true.
     */
    public static void abandonAudioFocus(boolean releaseListener) {
        try {
            LogUtils.i("PlayerAudioUtils", "abandonAudioFocus with ", AppContextHolder.getInstance().getContext(), " and ", audioFocusListener, " release ", Boolean.valueOf(releaseListener));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && AppContextHolder.getInstance().getContext() != null) {
                if (audioManager == null) {
                    audioManager = (AudioManager) AppContextHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                }
                audioManager.abandonAudioFocus(audioFocusListener);
            }
            // This runs even when the SDK or context check skipped the abandon call, but not after
            // an exception above.
            if (releaseListener) {
                audioFocusListener = null;
            }
        } catch (Exception e) {
            LogUtils.e("PlayerAudioUtils", "abandonAudioFocus Exception\uff1a" + e.getMessage());
        }

    }

    public static void requestAudioFocus() {
        try {
            LogUtils.i("PlayerAudioUtils", "requestAudioFocus with ", AppContextHolder.getInstance().getContext(), " and ", audioFocusListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && AppContextHolder.getInstance().getContext() != null) {
                if (audioManager == null) {
                    audioManager = (AudioManager) AppContextHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
                }
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception e) {
            LogUtils.e("PlayerAudioUtils", "requestAudioFocus Exception\uff1a" + e.getMessage());
        }

    }

    public static void setAudioFocusListener(AudioManager.OnAudioFocusChangeListener listener) {
        LogUtils.i("PlayerAudioUtils", "setOnAudioFocusChangeListener to ", listener);
        audioFocusListener = listener;
    }
}
