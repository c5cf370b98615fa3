package com.norlelor.video.player.utils;

import com.norlelor.sdk.player.IMedia;

/** An IMedia that stands for another: every call goes to the media it wraps. */
public class MediaProxy implements IMedia {
    private final IMedia mMedia;

    public MediaProxy(IMedia media) {
        mMedia = media;
    }

    public IMedia getMedia() {
        return mMedia;
    }

    public String getTvId() {
        return mMedia.getTvId();
    }

    public String getAlbumId() {
        return mMedia.getAlbumId();
    }

    public String getLiveChannelId() {
        return mMedia.getLiveChannelId();
    }

    public String getLiveProgramId() {
        return mMedia.getLiveProgramId();
    }

    public int getLiveType() {
        return mMedia.getLiveType();
    }

    public int getInteractType() {
        return mMedia.getInteractType();
    }

    public boolean isLive() {
        return mMedia.isLive();
    }

    public boolean isVip() {
        return mMedia.isVip();
    }

    public int getStartPosition() {
        return mMedia.getStartPosition();
    }

    public String getDirectUrl() {
        return mMedia.getDirectUrl();
    }

    public int getMediaSource() {
        return mMedia.getMediaSource();
    }

    public void setTvId(String tvId) {
        mMedia.setTvId(tvId);
    }

    public void setStartPosition(int startPosition) {
        mMedia.setStartPosition(startPosition);
    }

    public void setDirectUrl(String url) {
        mMedia.setDirectUrl(url);
    }

    public void setMediaSource(int source) {
        mMedia.setMediaSource(source);
    }
}
