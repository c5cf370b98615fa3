package com.norlelor.sdk.player;

/**
 * The plain IMedia: a video on demand by tvId and albumId, or a direct URL.
 */
public class SdkMedia implements IMedia {
    private String mTvId;
    private String mAlbumId;
    private String mLiveChannelId;
    private String mLiveProgramId;
    private int mLiveType;
    private int mInteractType;
    private boolean mIsLive;
    private boolean mIsVip;
    private int mStartPosition;
    private String mDirectUrl;
    private int mMediaSource;

    public static IMedia createVodInstance(String albumId, String tvId, boolean isVip, int startPosition) {
        SdkMedia media = new SdkMedia();
        media.mTvId = tvId;
        media.mAlbumId = albumId;
        media.mIsVip = isVip;
        media.mStartPosition = startPosition;
        return media;
    }

    public String getTvId() {
        return mTvId;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getLiveChannelId() {
        return mLiveChannelId;
    }

    public String getLiveProgramId() {
        return mLiveProgramId;
    }

    public int getLiveType() {
        return mLiveType;
    }

    public int getInteractType() {
        return mInteractType;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public String getDirectUrl() {
        return mDirectUrl;
    }

    public int getMediaSource() {
        return mMediaSource;
    }

    public void setTvId(String tvId) {
        mTvId = tvId;
    }

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public void setDirectUrl(String url) {
        mDirectUrl = url;
    }

    public void setMediaSource(int source) {
        mMediaSource = source;
    }

    @Override
    public String toString() {
        return "SdkMedia{tvId=" + mTvId + ", albumId=" + mAlbumId + ", start=" + mStartPosition + ", url=" + mDirectUrl + "}";
    }
}
