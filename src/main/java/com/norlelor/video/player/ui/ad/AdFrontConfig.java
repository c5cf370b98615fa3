/*
 * Holds a width, height and background colour, built either with the public constructor or with
 * the package-private Bulider, whose setters return the builder for chaining.
 */
package com.norlelor.video.player.ui.ad;

public class AdFrontConfig {
    private int mWidth;
    private int mHeight;
    private int mColor;
    
    /**
     * Any value not set before build() stays 0.
     */
    static class Bulider {
        private int width;
        private int height;
        private int color;
        
        public AdFrontConfig build() {
            return new AdFrontConfig(width, height, color);
        }
        
        public Bulider setBackgroundColor(int color) {
            this.color = color;
            return this;
        }
        
        public Bulider setHeight(int height) {
            this.height = height;
            return this;
        }
        
        public Bulider setWidth(int width) {
            this.width = width;
            return this;
        }
    }
    
    /**
     * The values are stored as given, with no range checks, and have only getters afterwards.
     */
    public AdFrontConfig(int width, int height, int color) {
        this.mWidth = width;
        this.mHeight = height;
        this.mColor = color;
    }
    
    public int getBackgroundColor() {
        return mColor;
    }
    
    public int getHeight() {
        return mHeight;
    }
    
    public int getWidth() {
        return mWidth;
    }

}
