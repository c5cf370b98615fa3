package com.norlelor.sdk.player;

/** A subtitle track. */
public interface ISubtitle {
    int getSubtitleId();

    /** How a subtitle line's text is given: plain, or XML with styles. */
    enum SubtitleType {
        SubtitleType_NONE(0),
        SubtitleType_XML(1);

        private final int mValue;

        SubtitleType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
