package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit stream manager without stream levels: the player's listeners get the media core's
 * video and audio streams as they are, and a switch goes to the stream asked for. After an error
 * the next lower definition is offered.
 */
public class DefaultBitStreamManager extends AbsBitStreamManager {
    private static final int SWITCHING = 32;
    private static final int NO_TARGET = 64;
    private final String TAG = "DefaultBitStreamManager@" + Integer.toHexString(hashCode());
    private final IMediaPlayer.OnBitStreamInfoListener mOnBitStreamInfoListener;
    private final IMediaPlayer.OnBitStreamChangedListener mOnBitStreamChangedListener;
    private final List<VideoStream> mVideoList = new ArrayList<>();
    private final List<AudioStream> mAudioList = new ArrayList<>();
    private BitStream mCurrentBitStream;

    public DefaultBitStreamManager(IMediaPlayer.OnBitStreamInfoListener onBitStreamInfoListener,
                                   IMediaPlayer.OnBitStreamChangedListener onBitStreamChangedListener) {
        mOnBitStreamInfoListener = onBitStreamInfoListener;
        mOnBitStreamChangedListener = onBitStreamChangedListener;
    }

    @Override
    public void handleVideoStreamListUpdate(List<VideoStream> videoList) {
        mVideoList.clear();
        mVideoList.addAll(videoList);
    }

    @Override
    public void handleVideoStreamListUpdate(IMediaPlayer mediaPlayer, IMedia media, List<AudioStream> audioList) {
        mSwitchType = -1;
        mAudioList.clear();
        mAudioList.addAll(audioList);
        mOnBitStreamInfoListener.onVideoStreamListUpdated(mediaPlayer, media, new ArrayList<>(mVideoList));
        mOnBitStreamInfoListener.onAudioStreamListUpdated(mediaPlayer, media, new ArrayList<>(mAudioList));
    }

    @Override
    public void handleBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream selected) {
        mCurrentBitStream = selected;
        mOnBitStreamInfoListener.onBitStreamSelected(mediaPlayer, media, selected);
    }

    @Override
    public void handleBitStreamChanging(IMediaPlayer mediaPlayer, IMedia media, BitStream from, BitStream to, int keySource) {
        mOnBitStreamChangedListener.OnBitStreamChanging(mediaPlayer, media, from, to, keySource);
    }

    @Override
    public void handleBitStreamChanged(IMediaPlayer mediaPlayer, IMedia media, BitStream to, int keySource) {
        mCurrentBitStream = to;
        mSwitchType = -1;
        mOnBitStreamChangedListener.OnBitStreamChanged(mediaPlayer, media, to, keySource);
    }

    @Override
    public void handleViewSceneInfoUpdate(IMediaPlayer mediaPlayer, IMedia media, IMixViewSceneInfo viewSceneInfo) {
    }

    @Override
    public Parameter matchStartBitStream(Parameter parameter) {
        return parameter;
    }

    private ISwitchBitStreamInfo switchTo(BitStream target, int switchType, ISwitchBitStreamHandler handler) {
        if (mSwitchType != -1) {
            LogUtils.w(TAG, "switch is running " + mSwitchType);
            return new SwitchInfo(SWITCHING);
        }
        if (target == null) {
            return new SwitchInfo(NO_TARGET);
        }
        if (handler.handleSwitchBitStream(target)) {
            mSwitchType = switchType;
        }
        return new SwitchInfo(0);
    }

    @Override
    public ISwitchBitStreamInfo switchBitStream(int rate, BitStream bitStream, ISwitchBitStreamHandler handler) {
        return switchTo(bitStream, 0, handler);
    }

    /** The current video stream with the audio track of the language. */
    @Override
    public ISwitchBitStreamInfo switchLanguage(String languageId, ISwitchBitStreamHandler handler) {
        BitStream target = null;
        for (AudioStream audio : mAudioList) {
            if (mCurrentBitStream != null && audio.getLanguageId() != null && audio.getLanguageId().equals(languageId)) {
                target = new BitStream(mCurrentBitStream.getVideoStream(), audio);
                break;
            }
        }
        return switchTo(target, 1, handler);
    }

    @Override
    public ISwitchBitStreamInfo switchViewScene(int viewScene, ISwitchBitStreamHandler handler) {
        return new SwitchInfo(NO_TARGET);
    }

    @Override
    public ISwitchBitStreamInfo switchViewSceneMix(boolean isMixViewScene, ISwitchBitStreamHandler handler) {
        return new SwitchInfo(NO_TARGET);
    }

    /** The highest definition below the current one, or null when there is none. */
    @Override
    public BitStream getSupportedBitStream(SdkError error) {
        VideoStream lower = null;
        int current = mCurrentBitStream == null ? Integer.MAX_VALUE : mCurrentBitStream.getDefinition();
        for (VideoStream stream : mVideoList) {
            if (stream.getDefinition() < current && (lower == null || stream.getDefinition() > lower.getDefinition())) {
                lower = stream;
            }
        }
        if (lower == null) {
            return null;
        }
        AudioStream audio = mCurrentBitStream != null ? mCurrentBitStream.getAudioStream() : new AudioStream();
        mCurrentBitStream = new BitStream(lower, audio);
        return mCurrentBitStream;
    }

    @Override
    public int getSupportedAudioType(VideoStream videoStream) {
        return mCurrentBitStream != null && mCurrentBitStream.getAudioStream() != null
                ? mCurrentBitStream.getAudioStream().getAudioType() : 0;
    }

    @Override
    public BitStream getCurrentBitStream() {
        return mCurrentBitStream;
    }

    @Override
    public void updateCurrentBitStream(BitStream bitStream, String from) {
        mCurrentBitStream = bitStream;
    }

    @Override
    public LevelBitStream getTargetLevelBitStream(int level) {
        return null;
    }

    @Override
    public List<VideoStream> getVideoStreamList() {
        return new ArrayList<>(mVideoList);
    }

    @Override
    public IPlayRateInfo getSetRateInfo(int curRate, int totalRate) {
        return new SwitchInfo(0);
    }

    @Override
    public void release() {
        mVideoList.clear();
        mAudioList.clear();
        mCurrentBitStream = null;
        mSwitchType = -1;
    }
}
