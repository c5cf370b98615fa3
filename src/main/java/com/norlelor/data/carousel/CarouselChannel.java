package com.norlelor.data.carousel;

/** A carousel channel. */
public class CarouselChannel {
    private final String mId;
    private final String mName;

    public CarouselChannel(String id, String name) {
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
        return "CarouselChannel{" + mId + ", " + mName + "}";
    }
}
