package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractMediaCreator;

import java.util.List;

/**
 * Makes the media of an interactive video's clips, by tvId, through the app's media creator:
 * each one (null when it cannot be made) in the order given, then the end.
 */
class MediaFactory {
    private final InteractMediaCreator mCreator;
    private final List<String> mTvIds;
    private final IMedia mRootMedia;
    private final int mType;

    MediaFactory(InteractMediaCreator creator, List<String> tvIds, IMedia rootMedia, int type) {
        mCreator = creator;
        mTvIds = tvIds;
        mRootMedia = rootMedia;
        mType = type;
    }

    void createMedia(final Observer<IMedia> observer) {
        createFrom(0, observer);
    }

    private void createFrom(final int index, final Observer<IMedia> observer) {
        if (index >= mTvIds.size()) {
            observer.onComplete();
            return;
        }
        mCreator.createInteractiveMedia(mTvIds.get(index), mType, mRootMedia, new DataConsumer<IMedia>() {
            public void acceptData(IMedia media) {
                observer.onNext(media);
                createFrom(index + 1, observer);
            }
        });
    }
}
