package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;

import java.util.List;

/** The interactive video side of a player: branch choices, story line and block events. */
public interface InteractVideoEngine {
    void addOnInteractMediaPlayListener(OnInteractMediaPlayListener listener);

    void removeOnInteractMediaPlayListener(OnInteractMediaPlayListener listener);

    void addOnInteractBlockInfoListener(OnInteractBlockInfoListener listener);

    void removeOnInteractBlockInfoListener(OnInteractBlockInfoListener listener);

    void addOnInteractBlockShowListener(OnInteractBlockShowListener listener);

    void removeOnInteractBlockShowListener(OnInteractBlockShowListener listener);

    void addOnPlayBlockPlayListener(OnPlayBlockPlayListener listener);

    void removeOnPlayBlockPlayListener(OnPlayBlockPlayListener listener);

    void addOnInsertGasketPlayListener(OnInsertGasketPlayListener listener);

    void removeOnInsertGasketPlayListener(OnInsertGasketPlayListener listener);

    void setOnInteractBlockPredictionListener(int interval, OnInteractBlockPredictionListener listener);

    void getActiveStoryLine(DataConsumer<List<StoryLineNode>> consumer);

    void setInteractButtonSelected(InteractButtonInfo info);

    void setInteractMediaCreator(InteractMediaCreator mediaCreator);

    void setStoryLineNodeSelected(StoryLineNode node);

    void skipInsertMedia();
}
