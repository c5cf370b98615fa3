package com.norlelor.sdk.player;

/**
 * One audio track of a video: its type, channels and language.
 */
public class AudioStream {
    private int mAudioType;
    private int mChannelType;
    private String mLanguageId = "";
    private String mLanguageName = "";
    private boolean mIsDefault;

    public AudioStream() {
    }

    public AudioStream(AudioStream stream) {
        mAudioType = stream.mAudioType;
        mChannelType = stream.mChannelType;
        mLanguageId = stream.mLanguageId;
        mLanguageName = stream.mLanguageName;
        mIsDefault = stream.mIsDefault;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public void setChannelType(int channelType) {
        mChannelType = channelType;
    }

    public String getLanguageId() {
        return mLanguageId;
    }

    public void setLanguageId(String languageId) {
        mLanguageId = languageId;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    public void setLanguageName(String languageName) {
        mLanguageName = languageName;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public void setIsDefault(boolean isDefault) {
        mIsDefault = isDefault;
    }

    /** Same track: same type and language. */
    public boolean equal(AudioStream stream) {
        return stream != null && stream.mAudioType == mAudioType
                && (mLanguageId == null ? stream.mLanguageId == null : mLanguageId.equals(stream.mLanguageId));
    }

    @Override
    public String toString() {
        return "AudioStream{type=" + mAudioType + ", channel=" + mChannelType + ", lang=" + mLanguageId + "/" + mLanguageName + ", default=" + mIsDefault + "}";
    }
}
