package com.norlelor.sdk.player;

import java.io.Serializable;

/**
 * One video the player plays: its ids, where it starts and where it comes from.
 */
public interface IMedia extends Serializable {
    String getTvId();

    String getAlbumId();

    String getLiveChannelId();

    String getLiveProgramId();

    int getLiveType();

    int getInteractType();

    boolean isLive();

    boolean isVip();

    int getStartPosition();

    String getDirectUrl();

    int getMediaSource();

    void setTvId(String tvId);

    void setStartPosition(int startPosition);

    void setDirectUrl(String url);

    void setMediaSource(int source);
}
