package com.norlelor.data.carousel;

/** A tag (group) of carousel channels. */
public class CarouselTag {
    private final String mId;
    private final String mName;

    public CarouselTag(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "CarouselTag{" + mId + ", " + mName + "}";
    }
}
