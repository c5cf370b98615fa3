package com.norlelor.video.lib.share.flatbuffer.javaModel.cardlayout;

/**
 * A card layout style; row_nolimit == 1 marks a style whose rows are not limited, handed out as a
 * copy so each card may change it.
 */
public class CardStyle implements Cloneable {
    public int row_nolimit;

    public CardStyle copy() {
        try {
            return (CardStyle) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
