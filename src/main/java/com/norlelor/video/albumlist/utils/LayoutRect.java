/*
 * Mutable integer rectangle with extra marginX/marginY fields, serving the packer both as free
 * space and as allocated item slots; split carves a slot out of the top-left corner of a free
 * rect.
 */
package com.norlelor.video.albumlist.utils;

public class LayoutRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int marginX;
    public int marginY;

    public LayoutRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public LayoutRect(int left, int top, int right, int bottom, int marginX, int marginY) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Negative margins are clamped to 0.
        this.marginX = marginX > 0 ? marginX : 0;
        this.marginY = marginY > 0 ? marginY : 0;
    }

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    /**
     * Resizing also resets both margins to 0.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.marginX = 0;
        this.marginY = 0;
    }

    @Override
    public String toString() {
        return new StringBuilder(64)
                .append("Rect(")
                .append(left)
                .append(", ")
                .append(top)
                .append(" - ")
                .append(right)
                .append(", ")
                .append(bottom)
                .append(", ")
                .append(marginX)
                .append(", ")
                .append(marginY).append(")")
                .toString();

    }

    /**
     * Returns null for a zero or oversized slot. r1 is the space below the slot, as wide as the
     * slot; r2 is everything to its right at full height. E.g. (0,0,300,500) split(100,50) gives
     * r2 (100,0,300,500) then r1 (0,50,100,500). A full-width slot keeps only r1, a full-height
     * one only r2; when both match, the width test wins.
     */
    public LayoutRect[] split(int width, int height) {
        if (width == 0 || height == 0 || height > getHeight() || width > getWidth()) {
            return null;
        }

        LayoutRect r1 = new LayoutRect(left, top + height, left + width, bottom);
        LayoutRect r2 = new LayoutRect(left + width, top, right, bottom);
        if (getWidth() == width) {
            return new LayoutRect[] {r1};
        } else if (getHeight() == height) {
            return new LayoutRect[] {r2};
        } else {
            return new LayoutRect[] {r2, r1};
        }
    }
}
