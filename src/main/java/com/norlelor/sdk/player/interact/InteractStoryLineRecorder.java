package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;

import java.util.List;

/** Reads the story line a viewer took through an interactive video. */
public interface InteractStoryLineRecorder {
    void getActiveStoryLine(String channelId, String uniqueId, DataConsumer<List<StoryLineNode>> consumer);
}
