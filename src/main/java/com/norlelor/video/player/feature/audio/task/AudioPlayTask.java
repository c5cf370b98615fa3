/*
 * Plays one cached PCM clip for an AudioPlayRequest through an AudioTrack on the calling thread.
 * For the duration it raises that thread to audio priority and restores the previous priority on
 * each return after the null-request check. The request must already be loaded, and
 * AudioPlayManager must report its resource available, or nothing plays. The new track is
 * registered with AudioPlayManager. When playback reaches a marker placed at the clip's last
 * frame, the listener asks the manager to release the track and tells the state listener that
 * playback ended.
 */
package com.norlelor.video.player.feature.audio.task;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.audio.data.AudioPlayRequest;

public class AudioPlayTask implements Runnable {
    private final String TAG = "AudioPlayTask@" + Integer.toHexString(hashCode());
    private AudioManager mAudioManager;
    private AudioPlayManager.AudioPlayStateListener mAudioPlayStateListener;
    private AudioPlayRequest mRequest;

    public AudioPlayTask(AudioPlayRequest request, AudioManager audioManager, AudioPlayManager.AudioPlayStateListener stateListener) {
        this.mRequest = request;
        this.mAudioManager = audioManager;
        this.mAudioPlayStateListener = stateListener;
    }

    @Override
    public void run() {
        LogUtils.d(this.TAG, ">> AudioPlayTask Runnable");
        if (this.mRequest == null) {
            return;
        }

        // The caller's priority is saved so it can be put back before returning.
        int threadPriority = Process.getThreadPriority(Process.myTid());
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

        if(!checkResAvailable()){
            Process.setThreadPriority(threadPriority);
            return;
        }

        // doAudioPlay catches its own exceptions, so the priority restore below is reached even
        // when playback setup fails.
        doAudioPlay(getAudioRes(mRequest));

        Process.setThreadPriority(threadPriority);
    }

    /**
     * 检查资源及请求是否有效
     */
    private boolean checkResAvailable(){
        return mRequest.isDataReady() && AudioPlayManager.getInstance().checkAudioResAvailable(mRequest);
    }

    /**
     * 获取指定请求对应的audio res
     */
    private byte[] getAudioRes(AudioPlayRequest request){
        byte[] audioRes = null;
        if(request != null){
            // Reads the bytes that AudioPlayDataLoadTask stored through cacheAudioRes.
            audioRes = AudioPlayManager.getInstance().getCachedAudioRes(mRequest);
        }

        return audioRes;
    }

    private void doAudioPlay(byte[] audioRes){
        //使用AudioTrack.write()
        try {
            int length = audioRes.length;
            LogUtils.d(this.TAG, ">>doAudioPlay  audioRes.length =", Integer.valueOf(length));
            int streamType = mRequest.getStreamType();
            float soundVolumeRight = mRequest.getSoundVolumeRight();
            int sampleRateInHZ = mRequest.getSampleRateInHZ();
            int audioRateInHZ = mRequest.getAudioRateInHZ();
            int channelConfig = mRequest.getChannelConfig();
            int formatBitDepth = mRequest.getFormatBitDepth();
            int bufferMode = mRequest.getBufferMode();

            // The buffer size equals the clip length, so the whole clip fits in the single write
            // below.
            AudioTrack audioTrack = new AudioTrack(streamType, sampleRateInHZ, channelConfig, formatBitDepth, length, bufferMode);
            AudioPlayManager.getInstance().saveAudioTrackRef(mRequest, audioTrack);
            // The marker is counted in frames, so the clip length in bytes is divided by the frame size.
            int bytesPerSample = audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1
                    : (audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
            // For example, a 44100-byte clip on a stereo 16-bit track gives 44100 / (2 * 2) =
            // 11025 frames.
            audioTrack.setNotificationMarkerPosition(length / (audioTrack.getChannelCount() * bytesPerSample));
            // Writing before play() matters when the request picks static buffer mode, since a
            // static track plays only data already written to it.
            audioTrack.write(audioRes, 0, length);
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack audioTrack2) {
                    LogUtils.d(AudioPlayTask.this.TAG, "onMarkerReached()");
                    AudioPlayManager.getInstance().releaseAudioTrack(AudioPlayTask.this.mRequest);
                    if (AudioPlayTask.this.mAudioPlayStateListener != null) {
                        AudioPlayTask.this.mAudioPlayStateListener.onPlaybackEnd(AudioPlayTask.this.mRequest);
                    }
                }

                @Override
                public void onPeriodicNotification(AudioTrack audioTrack2) {
                }
            });
            //按当前系统音乐音量缩放请求音量
            int maxSystemVol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curSystemVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, right volume 0.8 with the music stream at 7 of a maximum of 15 gives
            // 0.8 * 7 / 15 ≈ 0.37; a muted music stream gives 0.
            float volume = soundVolumeRight * (((float) curSystemVol) / (((float) maxSystemVol) + 0.0f));
            // setVolume(float) exists from API 21; on older versions both channels get the same
            // gain through setStereoVolume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(volume);
            } else {
                audioTrack.setStereoVolume(volume, volume);
            }
            // The playback rate is set apart from the construction sample rate, so an
            // audioRateInHZ that differs from sampleRateInHZ changes both speed and pitch.
            audioTrack.setPlaybackRate(audioRateInHZ);
            LogUtils.d(this.TAG, "doAudioPlay play() sampleRateInHZ = " + sampleRateInHZ + " audioRateInHZ = " + audioRateInHZ + " formatBitDepth = " + formatBitDepth + " channelConfig = " + channelConfig);
            audioTrack.play();
        } catch (Exception e) {
            LogUtils.d(this.TAG, "doAudioPlay failed", e);
        }
    }
}
