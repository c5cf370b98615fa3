package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.VideoStream;

import java.util.List;

/** A stream with its place in the level table: group id, level and the names shown for it. */
public class LevelBitStream extends BitStream implements ILevelBitStream {
    private int mId;
    private int mLevel;
    private int mLevelDynamic;
    private int mLevelAudioType;
    private String mFrontName;
    private List<String> mFrontDesc;
    private int mAnimType;
    private int mDialogType;
    private int mMemoryGear;

    private LevelBitStream(VideoStream videoStream, AudioStream audioStream) {
        super(videoStream, audioStream);
    }

    public int getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getLevelAudioType() {
        return mLevelAudioType;
    }

    public String getFrontName() {
        return mFrontName;
    }

    public String getLanguageId() {
        return getAudioStream() == null ? null : getAudioStream().getLanguageId();
    }

    public void updateAudioStream(AudioStream audioStream) {
        setAudioStream(audioStream);
    }

    public void updateViewSceneId(int viewSceneId) {
        getVideoStream().setViewSceneId(viewSceneId);
    }

    public void updateIsMixViewScene(boolean isMixViewScene) {
        getVideoStream().setIsViewScene(isMixViewScene);
    }

    @Override
    public String toString() {
        return "LevelBitStream{id=" + mId + ", level=" + mLevel + ", name=" + mFrontName + ", " + super.toString() + "}";
    }

    public static class Builder {
        private final LevelBitStream mStream;

        public Builder(VideoStream videoStream, AudioStream audioStream) {
            mStream = new LevelBitStream(videoStream, audioStream);
        }

        public Builder id(int id) {
            mStream.mId = id;
            return this;
        }

        public Builder level(int level) {
            mStream.mLevel = level;
            return this;
        }

        public Builder levelDynamic(int dynamic) {
            mStream.mLevelDynamic = dynamic;
            return this;
        }

        public Builder levelAudioType(int audioType) {
            mStream.mLevelAudioType = audioType;
            return this;
        }

        public Builder frontName(String frontName) {
            mStream.mFrontName = frontName;
            return this;
        }

        public Builder frontDesc(List<String> frontDesc) {
            mStream.mFrontDesc = frontDesc;
            return this;
        }

        public Builder animType(int animType) {
            mStream.mAnimType = animType;
            return this;
        }

        public Builder dialogType(int dialogType) {
            mStream.mDialogType = dialogType;
            return this;
        }

        public Builder memoryGear(int memoryGear) {
            mStream.mMemoryGear = memoryGear;
            return this;
        }

        public LevelBitStream build() {
            return mStream;
        }
    }
}
