package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVPlayBackHistoryBean;

/**
 * Keeps interactive videos' history: where a viewer was in each video (playback history) and
 * the branches taken (story line), by album and launch video.
 */
public interface IIVHistoryRecorder {
    void deleteActiveStoryLineAsync(String albumId, String playbackFilmLaunchTVId, IIVRecorderCallback callback);

    void deleteVideoHistoryAsync(String albumId, String playbackFilmLaunchTVId, IIVRecorderCallback callback);

    void getActiveStoryLineAsync(String albumId, String playbackFilmLaunchTVId, IIVRecorderCallback callback);

    void saveVideoHistoryAsync(IVHistoryBlockInfo info, String scriptUrl, IIVRecorderCallback callback);

    void saveStoryLineNodeAsync(IVHistoryBlockInfo curPlaybackBlockInfo, String preBlockId, IIVRecorderCallback callback);

    void getVideoHistoryAsync(String albumId, String playbackFilmLaunchTVId, IIVRecorderCallback callback);

    void getVideoHistoryAsyncWorkthreadDirectly(String albumId, String playbackFilmLaunchTVId,
            IIVRecorderCallback<IVPlayBackHistoryBean> callback);
}
