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

import java.util.List;

/**
 * Keeps a video's streams for UniPlayer: takes the media core's stream events, tells the
 * player's listeners, and turns switch requests into the stream the core is to play.
 * mSwitchType is the switch running: -1 none, 0 stream, 1 language, 2 view scene, 3 mixed view.
 */
public abstract class AbsBitStreamManager {
    protected int mSwitchType = -1;

    public abstract void handleVideoStreamListUpdate(List<VideoStream> videoList);

    public abstract void handleVideoStreamListUpdate(IMediaPlayer mediaPlayer, IMedia media, List<AudioStream> audioList);

    public abstract void handleBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream selected);

    public abstract void handleBitStreamChanging(IMediaPlayer mediaPlayer, IMedia media, BitStream from, BitStream to, int keySource);

    public abstract void handleBitStreamChanged(IMediaPlayer mediaPlayer, IMedia media, BitStream to, int keySource);

    public abstract void handleViewSceneInfoUpdate(IMediaPlayer mediaPlayer, IMedia media, IMixViewSceneInfo viewSceneInfo);

    public abstract Parameter matchStartBitStream(Parameter parameter);

    public abstract ISwitchBitStreamInfo switchBitStream(int rate, BitStream bitStream, ISwitchBitStreamHandler handler);

    public abstract ISwitchBitStreamInfo switchLanguage(String languageId, ISwitchBitStreamHandler handler);

    public abstract ISwitchBitStreamInfo switchViewScene(int viewScene, ISwitchBitStreamHandler handler);

    public abstract ISwitchBitStreamInfo switchViewSceneMix(boolean isMixViewScene, ISwitchBitStreamHandler handler);

    public abstract BitStream getSupportedBitStream(SdkError error);

    public abstract int getSupportedAudioType(VideoStream videoStream);

    public abstract BitStream getCurrentBitStream();

    public abstract void updateCurrentBitStream(BitStream bitStream, String from);

    public abstract LevelBitStream getTargetLevelBitStream(int level);

    public abstract List<VideoStream> getVideoStreamList();

    public abstract IPlayRateInfo getSetRateInfo(int curRate, int totalRate);

    public abstract void release();
}
