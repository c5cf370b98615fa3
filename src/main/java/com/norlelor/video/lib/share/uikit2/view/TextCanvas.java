package com.norlelor.video.lib.share.uikit2.view;

/**
 * A line of text that a view draws, such as a card header's tip.
 */
public class TextCanvas {
    private String mText;

    public TextCanvas() {
    }

    public TextCanvas(String text) {
        this.mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }
}
