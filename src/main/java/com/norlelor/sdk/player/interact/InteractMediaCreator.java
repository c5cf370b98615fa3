package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;

/** Makes the media of an interactive video's part, given its tvId. */
public interface InteractMediaCreator {
    void createInteractiveMedia(String tvId, int type, IMedia rootMedia, DataConsumer<IMedia> consumer);
}
