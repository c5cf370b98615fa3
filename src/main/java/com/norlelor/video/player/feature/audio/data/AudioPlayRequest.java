/*
 * Describes one audio clip to play, with its source (a byte array or an int resource id), PCM
 * format, rates, stream type, right-channel volume and buffer mode. It is built with chained
 * setters that return this, passed through the load and play path, and used as the key for the
 * manager's caches. A thread-safe flag records when its data has finished loading.
 */
package com.norlelor.video.player.feature.audio.data;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.norlelor.video.player.feature.audio.AudioPlayManager.AudioResLoadListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlayRequest {
    public static final int RES_TYPE_RAW_INT = 100;
    public static final int RES_TYPE_BYTE_ARRAY = 101;
    private final String TAG = "AudioPlayRequest@" + Integer.toHexString(hashCode());
    /**
     * Integer.MIN_VALUE means no resource id was set, and load() rejects a raw-int request that
     * still holds it.
     */
    private int mSoundResId = Integer.MIN_VALUE;
    private int mRequestId;
    /**
     * The flag is atomic, and its accessors are also synchronized, so one thread can set it while
     * another reads it.
     */
    private final AtomicBoolean mDatasReady = new AtomicBoolean(false);
    private int mStreamType = AudioPlayConstants.DEFAULT_STREAM_TYPE;
    private float mSoundVolumeRight = AudioPlayConstants.DEFAULT_SOUND_VOLUME_RIGHT;
    private int mSampleRateInHZ = AudioPlayConstants.DEFAULT_SAMPLE_RATE_INHZ;
    private int mAudioRateInHZ = AudioPlayConstants.DEFAULT_AUDIO_RATE_INHZ;
    private int mChannelConfig = AudioPlayConstants.CHANNEL_CONFIG_MONO;
    private int mFormatBitDepth = AudioPlayConstants.ENCODING_PCM_8BIT;
    private int mBufferMode = AudioPlayConstants.DEFAULT_PLAY_MODE;
    private AudioResLoadListener mLoadListener;
    private byte[] mByteBuffer;

    /**
     * Stays 0 until a res() overload is called; the last res() call decides the type.
     */
    private int mResType;

    public AudioPlayRequest(int requestId) {
        mRequestId = requestId;
    }



    public AudioPlayRequest audioChannel(int audioChannel) {
        mChannelConfig = audioChannel;
        return this;
    }

    public AudioPlayRequest audioRateInHZ(int audioRateInHz) {
        mAudioRateInHZ = audioRateInHz;
        return this;
    }

    public AudioPlayRequest bitDepth(int bitDepth) {
        mFormatBitDepth = bitDepth;
        return this;
    }

    public int getAudioRateInHZ() {
        return mAudioRateInHZ;
    }

    public int getBufferMode() {
        return mBufferMode;
    }

    public int getChannelConfig() {
        return mChannelConfig;
    }

    public int getFormatBitDepth() {
        return mFormatBitDepth;
    }

    public int getResType() {
        return mResType;
    }

    public int getSampleRateInHZ() {
        return mSampleRateInHZ;
    }

    public int getSoundResId() {
        return mSoundResId;
    }

    public float getSoundVolumeRight() {
        return mSoundVolumeRight;
    }

    public int getStreamType() {
        return mStreamType;
    }

    /**
     * True only after notifyDatasLoadSuccess has run; nothing shown resets it to false.
     */
    public synchronized boolean isDataReady() {
        return mDatasReady.get();
    }

    public AudioPlayRequest loadListener(AudioResLoadListener loadListener) {
        mLoadListener = loadListener;
        return this;
    }

    public AudioResLoadListener getLoadListener() {
        return mLoadListener;
    }

    public synchronized void notifyDatasLoadSuccess() {
        mDatasReady.set(true);
    }

    /**
     * The array is kept as given, and a later res(int) switches the type without clearing it.
     */
    public AudioPlayRequest res(byte[] res) {
        mResType = RES_TYPE_BYTE_ARRAY;
        mByteBuffer = res;
        return this;
    }

    /**
     * Sets only the id and the type; a byte array from an earlier res() call is left in place.
     */
    public AudioPlayRequest res(int soundResId) {
        mSoundResId = soundResId;
        mResType = RES_TYPE_RAW_INT;
        return this;
    }

    public AudioPlayRequest sampleRateInHZ(int sampleRateInHZ) {
        mSampleRateInHZ = sampleRateInHZ;
        return this;
    }

    public AudioPlayRequest soundVolumeRight(float soundVolumeRight) {
        mSoundVolumeRight = soundVolumeRight;
        return this;
    }

    /**
     * The float is cast to int, so any fractional part is truncated toward zero, e.g. 3.9f becomes
     * stream type 3.
     */
    public AudioPlayRequest streamType(float streamType) {
        mStreamType = (int) streamType;
        return this;
    }

    public byte[] getByteBuffer() {
        return mByteBuffer;
    }

    public static class AudioPlayConstants {
        public static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_MUSIC;
        public static final int CHANNEL_CONFIG_STEREO = AudioFormat.CHANNEL_OUT_STEREO;
        public static final int CHANNEL_CONFIG_MONO = 2;
        public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
        public static final int ENCODING_PCM_8BIT = AudioFormat.ENCODING_PCM_8BIT;

        /**
         * Static mode is the default for every request, and nothing shown changes it.
         */
        public static final int DEFAULT_PLAY_MODE = AudioTrack.MODE_STATIC;
        public static final int DEFAULT_AUDIO_RATE_INHZ = 22050;
        /**
         * Both rate defaults are replaced when a request is built from an AudioBuffer, since both
         * are set to the buffer's sample rate.
         */
        public static final int DEFAULT_SAMPLE_RATE_INHZ = 44100;
        public static final float DEFAULT_SOUND_VOLUME_RIGHT = 0.5f;
    }

}
