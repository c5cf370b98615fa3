/*
 * Holds the settings for one episode's playback as a mutable bean. The constructor takes the page,
 * scene, user, offline and download flags, episode id, start offset, definition, play source and
 * last-video timestamp, while play action, play mode and lastVideoVVId start at defaults. Callers
 * change any value later through the matching setter. Nothing here checks values, so the episode
 * id may be null and any int is accepted.
 */
package com.norvabex.cupid.model;

import com.norvabex.cupid.constant.CupidPlayAction;

public class CupidEpisodeParam {

    private int pageType;
    private int playbackScene;
    /**
     * Kept as a short, so the constructor and setUserType need a short argument, and an int value
     * must be cast first.
     */
    private short userType;
    private boolean isOfflineVideo;
    private boolean isDownloading;
    private String episodeId;
    private long videoStartOffset;
    private int startOffsetInt;
    private int videoDefinition;
    private int playSource;
    private long lastVideoTimestamp;
    /**
     * Int form of a play action; setPlayAction accepts any int, whether or not a CupidPlayAction
     * constant produces it.
     */
    private int playAction;
    private boolean pendingFlag;
    private int playMode;
    private int lastVideoVVId;

    /**
     * Argument order matters because neighbours share types: pageType, playbackScene,
     * videoDefinition and playSource are all int, and swapping two of them still compiles.
     */
    public CupidEpisodeParam(int pageType, int playbackScene, short userType, boolean isOfflineVideo,
                             boolean isDownloading, String episodeId, long videoStartOffset,
                             int videoDefinition, int playSource, long lastVideoTimestamp) {
        this.pageType = pageType;
        this.playbackScene = playbackScene;
        this.userType = userType;
        this.isOfflineVideo = isOfflineVideo;
        this.isDownloading = isDownloading;
        this.episodeId = episodeId;
        this.videoStartOffset = videoStartOffset;
        this.startOffsetInt = (int)videoStartOffset;
        this.videoDefinition = videoDefinition;
        this.playSource = playSource;
        this.lastVideoTimestamp = lastVideoTimestamp;
        // value() turns the enum constant into the int this class stores, so getPlayAction returns
        // that number, not the enum.
        this.playAction = CupidPlayAction.PLAY_ACTION_UNKNOWN.value();
        this.pendingFlag = false;
        // playMode and lastVideoVVId are not constructor arguments, so they read 0 until
        // setPlayMode or setLastVideoVVId changes them.
        this.playMode = 0;
        this.lastVideoVVId = 0;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPlaybackScene() {
        return playbackScene;
    }

    public void setPlaybackScene(int playbackScene) {
        this.playbackScene = playbackScene;
    }

    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public boolean isOfflineVideo() {
        return isOfflineVideo;
    }

    public void setIsOfflineVideo(boolean isOfflineVideo) {
        this.isOfflineVideo = isOfflineVideo;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public long getVideoStartOffset() {
        return videoStartOffset;
    }

    public void setVideoStartOffset(long videoStartOffset) {
        this.videoStartOffset = videoStartOffset;
    }

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public int getLastVideoVVId() {
        return lastVideoVVId;
    }

    public void setLastVideoVVId(int lastVideoVVId) {
        this.lastVideoVVId = lastVideoVVId;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public long getLastVideoTimestamp() {
        return lastVideoTimestamp;
    }

    public void setLastVideoTimestamp(long lastVideoTimestamp) {
        this.lastVideoTimestamp = lastVideoTimestamp;
    }

    public int getPlayAction() {
        return playAction;
    }

    /**
     * Takes a raw int; to store a CupidPlayAction, pass its value() as the constructor does.
     */
    public void setPlayAction(int playAction) {
        this.playAction = playAction;
    }


    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
