package com.norlelor.sdk.player;

/**
 * A playable stream: one video stream with one audio track.
 */
public class BitStream implements Cloneable {
    private VideoStream mVideoStream;
    private AudioStream mAudioStream;

    public BitStream() {
        this(new VideoStream(), new AudioStream());
    }

    public BitStream(VideoStream videoStream, AudioStream audioStream) {
        mVideoStream = videoStream;
        mAudioStream = audioStream;
    }

    public VideoStream getVideoStream() {
        return mVideoStream;
    }

    public void setVideoStream(VideoStream videoStream) {
        mVideoStream = videoStream;
    }

    public AudioStream getAudioStream() {
        return mAudioStream;
    }

    public void setAudioStream(AudioStream audioStream) {
        mAudioStream = audioStream;
    }

    public int getDefinition() {
        return mVideoStream == null ? VideoStream.Definition.DEFINITION_UNKNOWN : mVideoStream.getDefinition();
    }

    public int getBenefitType() {
        return mVideoStream == null ? 0 : mVideoStream.getBenefitType();
    }

    public int getCtrlType() {
        return mVideoStream == null ? 0 : mVideoStream.getCtrlType();
    }

    public int getViewSceneId() {
        return mVideoStream == null ? 0 : mVideoStream.getViewSceneId();
    }

    public boolean isMixViewScene() {
        return mVideoStream != null && mVideoStream.isMixViewScene();
    }

    /** A copy with its own video and audio stream. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        BitStream copy = (BitStream) super.clone();
        copy.mVideoStream = mVideoStream == null ? null : (VideoStream) mVideoStream.clone();
        copy.mAudioStream = mAudioStream == null ? null : new AudioStream(mAudioStream);
        return copy;
    }

    public boolean equal(BitStream stream) {
        return stream != null && mVideoStream != null && mVideoStream.equal(stream.mVideoStream)
                && (mAudioStream == null ? stream.mAudioStream == null : mAudioStream.equal(stream.mAudioStream));
    }

    @Override
    public String toString() {
        return "BitStream{" + mVideoStream + ", " + mAudioStream + "}";
    }
}
