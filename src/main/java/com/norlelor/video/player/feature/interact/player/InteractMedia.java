/*
 * Wraps an IMedia through MediaProxy and attaches interactive playback data: the media it came
 * from, its interact type, the script play block it belongs to and an optional next media. The
 * next media lets callers chain instances into a play sequence. Two flags, both true by default,
 * tell callers whether to notify on moving to the next media and whether the media runs a full
 * state cycle.
 */
package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.utils.MediaProxy;

public class InteractMedia extends MediaProxy {
    /**
     * Built from the identity hash, so each instance is distinguishable in logs and in toString.
     */
    private final String TAG = "InteractMedia@" + Integer.toHexString(hashCode());
    /**
     * The second constructor takes an existing Container, so several instances can share one
     * origin holder; the first wraps the media in a new one.
     */
    private final Container<IMedia> mOriginMedia;
    private InteractMediaType mMediaType;
    private InteractMedia mNextMedia;
    private boolean mNotifyOnPlayNext = true;
    /**
     * Volatile so that a write from one thread is seen by readers on another.
     */
    private volatile boolean mIsFullStateCycle = true;

    private ISEPlayBlock mISEPlayBlock;

    InteractMedia(IMedia media, IMedia originMedia, InteractMediaType mediaType) {
        super(media);
        this.mOriginMedia = new Container<>(originMedia);
        mMediaType = mediaType;
    }

    InteractMedia(IMedia media, Container<IMedia> originMedia, InteractMediaType mediaType) {
        super(media);
        this.mOriginMedia = originMedia;
        mMediaType = mediaType;
    }

    public ISEPlayBlock getISEPlayBlock() {
        return mISEPlayBlock;
    }

    public InteractMediaType getInteractMediaType() {
        return mMediaType;
    }

    public InteractMedia getNextMedia() {
        return mNextMedia;
    }

    public Container<IMedia> getOriginMedia() {
        return mOriginMedia;
    }

    public boolean isFullStateCycle() {
        return mIsFullStateCycle;
    }

    public boolean isNotifyOnPlayNext() {
        return mNotifyOnPlayNext;
    }

    public void setFullStateCycle(boolean isFullStateVideo) {
        this.mIsFullStateCycle = isFullStateVideo;
    }

    public void setISEPlayBlock(ISEPlayBlock ISEPlayBlock) {
        this.mISEPlayBlock = ISEPlayBlock;
    }

    public void setInteractMediaType(InteractMediaType type) {
        mMediaType = type;
    }

    public void setNextMedia(InteractMedia nextMedia) {
        mNextMedia = nextMedia;
    }

    public void setNotifyOnPlayNext(boolean notifyOnPlayNext) {
        mNotifyOnPlayNext = notifyOnPlayNext;
    }

    @Override
    public String toString() {
        return TAG + "{" +
                " type=[" + mMediaType + " " + mIsFullStateCycle + "]," +
                " media=" + getMedia() +
                '}';
    }
}
