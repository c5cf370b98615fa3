/*
 * Keeps one shared manager that loads PCM audio requests in the background, holds their bytes and
 * AudioTrack objects, and plays them. A caller gets a request from prepare(), fills it in, and
 * passes it to load(), which checks it and hands it to a pool task. The caller's load listener
 * then calls playAudio(listener, request), which starts an AudioPlayTask only if bytes for that
 * request are in the cache. release() clears both the track and the bytes for a request.
 * playAudio(AudioBuffer) and testPauseAudio() run this whole sequence for decoded SDK buffers,
 * keeping the current request in mAudioPlayRequest.
 */
package com.norlelor.video.player.feature.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.norlelor.sdk.player.AudioBuffer;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.audio.data.AudioPlayRequest;
import com.norlelor.video.player.feature.audio.task.AudioPlayDataLoadTask;
import com.norlelor.video.player.feature.audio.task.AudioPlayTask;
import com.norlelor.video.player.utils.ThreadUtils;

import java.util.WeakHashMap;

public class AudioPlayManager {
    private final String TAG = "AudioPlayManager@" + Integer.toHexString(hashCode());
    private int requestId = 0;
    /**
     * Keys are held weakly, so an entry drops out once its request is unreachable elsewhere;
     * AudioPlayRequest does not override equals or hashCode, so only the same instance finds its
     * bytes.
     */
    private WeakHashMap<AudioPlayRequest, byte[]> mAudioDatasCache = new WeakHashMap<>();
    /**
     * Filled by saveAudioTrackRef and emptied by releaseAudioTrack; it uses the same weak,
     * per-instance keys as the byte cache.
     */
    private WeakHashMap<AudioPlayRequest, AudioTrack> mAudioTracks = new WeakHashMap<>();
    private AudioManager mAudioManager;
    /**
     * The request built by playAudio(AudioBuffer) or testPauseAudio; the next
     * playAudio(AudioBuffer) call and stopAudio() both release it.
     */
    private AudioPlayRequest mAudioPlayRequest;

    /**
     * The holder class is only initialised on the first call, so the instance is created lazily,
     * and JVM class initialisation creates it exactly once.
     */
    public static AudioPlayManager getInstance() {
        return AudioPlayManagerHolder.sInstance;
    }

    private AudioPlayManager() {
        init();
    }
    private void init() {
        if (null == mAudioManager) {
            // The AudioManager is fetched from the application context once and passed to each
            // AudioPlayTask.
            mAudioManager = (AudioManager) AppContextHolder.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * A null request or null array is ignored, and a second call for the same request replaces its
     * bytes; an empty array is stored, but checkAudioResAvailable still treats it as unavailable.
     */
    public void cacheAudioRes(AudioPlayRequest request, byte[] audioRes) {
        LogUtils.d(TAG, "cacheAudioRes() -> request = ", request, " audioRes.length = ", (null != audioRes ? audioRes.length : 0));
        if (null != request && null != audioRes) {
            mAudioDatasCache.put(request, audioRes);
        }
        LogUtils.d(TAG, "cacheAudioRes() mAudioDatasCache.size()= ", mAudioDatasCache.size());
    }

    /**
     * True only when a non-null, non-empty array is cached for this exact request instance.
     */
    public boolean checkAudioResAvailable(AudioPlayRequest request) {
        if (null == request) {
            return false;
        }

        byte[] audiobytes = null;
        if (null != request) {
            audiobytes = mAudioDatasCache.get(request);
        }
        if (null != audiobytes && audiobytes.length > 0) {
            return true;
        }
        return false;
    }

    public byte[] getCachedAudioRes(AudioPlayRequest request) {
        if (null != request) {
            return mAudioDatasCache.get(request);
        }
        return null;
    }

    /**
     * Reads the "support_sound_pool" flag from the SDK config; load() uses it to decide whether
     * audio can be played at all.
     */
    public boolean isSupportAudioTrack() {
        return PlayerSdk.getInstance().getConfigProvider().getBoolean("support_sound_pool");
    }

    /**
     * Returns before any data is loaded; failures found here reach the load listener on the
     * caller's thread, while the pool task does the rest.
     */
    public void load(AudioPlayRequest request) {
        LogUtils.d(TAG, "<<load");
        if (null == request) {
            return;
        }
        if (!AudioPlayManager.getInstance().isSupportAudioTrack() && null != request.getLoadListener()) {
            // -1 matches AudioLoadConstants.LOAD_FAIL_NOT_SUPPORT.
            request.getLoadListener().onLoadFail(-1);
            return;
        }

        int curResType = request.getResType();
        switch (curResType) {
            case AudioPlayRequest.RES_TYPE_BYTE_ARRAY:
                if (null == request.getByteBuffer() || request.getByteBuffer().length == 0) {
                    if (null != request.getLoadListener()) {
                        // 0 matches AudioLoadConstants.LOAD_FAIL_CANNOT_LOAD_RES.
                        request.getLoadListener().onLoadFail(0);
                        return;
                    }
                }
                break;
            case AudioPlayRequest.RES_TYPE_RAW_INT:
                // Integer.MIN_VALUE is the request's default sound id, so it counts as no resource
                // given.
                if ((Integer.MIN_VALUE == request.getSoundResId()) && !(null == request.getLoadListener())) {
                    request.getLoadListener().onLoadFail(0);
                    return;
                }
                break;
            // A request on which res() was never called has type 0 and lands here without any
            // check.
            default:
                break;
        }
        ThreadUtils.getThreadPool().execute(new AudioPlayDataLoadTask(request));
        LogUtils.d(TAG, ">>load");
    }

    /**
     * Returns false at once when nothing is cached for the request; when it returns true, playback
     * runs later on the pool.
     */
    public boolean playAudio(AudioPlayStateListener playStateListener, AudioPlayRequest request) {
        LogUtils.d(TAG, ">>playAudio request = ", request, "listener = ", playStateListener);
        if (checkAudioResAvailable(request)) {
            ThreadUtils.getThreadPool().execute(new AudioPlayTask(request, mAudioManager, playStateListener));
            return true;
        }
        return false;
    }

    /**
     * Ids count up from 0 in call order, so the first three requests get 0, 1 and 2.
     */
    public AudioPlayRequest prepare() {
        return new AudioPlayRequest(requestId++);
    }

    public void release(AudioPlayRequest request) {
        releaseAudioTrack(request);
        mAudioDatasCache.remove(request);
    }

    /**
     * The entry is removed before release() so the map never hands out a track that has already
     * been released.
     */
    public void releaseAudioTrack(AudioPlayRequest request) {
        AudioTrack curAudioTrack = mAudioTracks.get(request);
        if (null != curAudioTrack) {
            mAudioTracks.remove(request);
            curAudioTrack.release();
        }
    }

    public void saveAudioTrackRef(AudioPlayRequest request, AudioTrack track) {
        mAudioTracks.put(request, track);
    }

    public void stopAudio() {
        if (null != mAudioPlayRequest) {
            release(mAudioPlayRequest);
        }
    }

    /**
     * Registers a buffer listener that builds a 16-bit mono request from each decoded buffer,
     * loads it and plays it once the load succeeds. It then asks the SDK to decode audio from a
     * fixed address and logs the boolean it returns.
     */
    public void testPauseAudio() {
        UniPlayerSdk.getInstance().setAudioBufferListener(new UniPlayerSdk.OnAudioBufferListener() {
            @Override
            public void onBufferReady(AudioBuffer buffer) {
                mAudioPlayRequest = prepare()
                        .res(buffer.getBuffer())
                        .audioRateInHZ(buffer.getSampleRate())
                        .sampleRateInHZ(buffer.getSampleRate())
                        .bitDepth(AudioPlayRequest.AudioPlayConstants.ENCODING_PCM_16BIT)
                        .audioChannel(AudioPlayRequest.AudioPlayConstants.CHANNEL_CONFIG_MONO)
                        .soundVolumeRight(1.0f)
                        .loadListener(new AudioResLoadListener() {

                            @Override
                            public void onLoadSuccess() {
                                LogUtils.d(TAG, "load voice success");
                                getInstance().playAudio(new AudioPlayStateListener() {
                                    @Override
                                    public void onPlaybackEnd(AudioPlayRequest request) {
                                        getInstance().release(request);
                                        LogUtils.d(TAG, "onPlaybackEnd");
                                    }
                                }, mAudioPlayRequest);
                            }

                            @Override
                            public void onLoadFail(int code) {
                                LogUtils.d(TAG, "load voice faild, code = ", code);
                            }
                        });
                AudioPlayManager.getInstance().load(mAudioPlayRequest);
            }
        });
        boolean decodePauseAudioData = UniPlayerSdk.getInstance().decodePauseAudioData("http://data.video.example/videos/other/20190815/85/17/39dc78233760b6745ae2f881abc07729.m4a?pv=0.2");
        LogUtils.d(TAG, "decodePauseAudioData ret = " + decodePauseAudioData);
    }

    /**
     * The previous request is released first, so only one buffer-driven request holds a track and
     * cached bytes at a time.
     */
    public void playAudio(AudioBuffer buffer) {
        if (null != mAudioPlayRequest) {
            release(mAudioPlayRequest);
        }
        // The sample rate is used as both rates. Any bit depth other than 16 maps to 8-bit PCM,
        // and any channel count other than 2 maps to mono; for example, 24 bits with 1 channel
        // gives 8-bit mono.
        mAudioPlayRequest = prepare()
                .res(buffer.getBuffer())
                .audioRateInHZ(buffer.getSampleRate())
                .sampleRateInHZ(buffer.getSampleRate())
                .bitDepth(buffer.getSampleBit() == 16 ?
                        AudioPlayRequest.AudioPlayConstants.ENCODING_PCM_16BIT :
                        AudioPlayRequest.AudioPlayConstants.ENCODING_PCM_8BIT)
                .audioChannel(buffer.getChannelCount() == 2 ?
                        AudioPlayRequest.AudioPlayConstants.CHANNEL_CONFIG_STEREO :
                        AudioPlayRequest.AudioPlayConstants.CHANNEL_CONFIG_MONO)
                .soundVolumeRight(1.0f)
                .loadListener(new AudioResLoadListener() {

                    @Override
                    public void onLoadSuccess() {
                        LogUtils.d(TAG, "load voice success");
                        // The field mAudioPlayRequest is read when the callback runs, not when the
                        // request was built, so if a newer call has replaced it, the newer request
                        // is the one played.
                        getInstance().playAudio(new AudioPlayStateListener() {
                            @Override
                            public void onPlaybackEnd(AudioPlayRequest request) {
                                // Once playback ends, the track and cached bytes of the finished
                                // request are freed.
                                getInstance().release(request);
                                LogUtils.d(TAG, "onPlaybackEnd");
                            }
                        }, mAudioPlayRequest);
                    }

                    @Override
                    public void onLoadFail(int code) {
                        LogUtils.d(TAG, "load voice faild, code = ", code);
                    }
                });
        getInstance().load(mAudioPlayRequest);
    }


    public interface AudioResLoadListener {
        void onLoadSuccess();
        void onLoadFail(int code);
    }

    /**
     * These are the codes load() passes to onLoadFail.
     */
    public class AudioLoadConstants {
        public static final int LOAD_FAIL_NOT_SUPPORT = -1;
        public static final int LOAD_FAIL_CANNOT_LOAD_RES = 0;
    }

    public interface AudioPlayStateListener {
        void onPlaybackEnd(AudioPlayRequest request);
    }

    private static class AudioPlayManagerHolder {
        private static final AudioPlayManager sInstance = new AudioPlayManager();
    }
}
