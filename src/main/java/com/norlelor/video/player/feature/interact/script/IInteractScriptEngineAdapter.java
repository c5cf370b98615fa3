package com.norlelor.video.player.feature.interact.script;

/** What the script engine reads from the player: the videos, the position and the interact type. */
public interface IInteractScriptEngineAdapter {
    String getBootAlbumId();

    String getBootTvId();

    String getCurrentAlbumId();

    int getCurrentInteractType();

    long getCurrentPosition();

    String getCurrentTvId();

    long getDuration();

    long getStoppedPosition();

    String getSubordinateId();
}
