/*
 * Chained settings for one ad panel: the tag background color, the tag text size and box size in
 * pixels, and whether the image scales adaptively. Each setter returns this so that calls can be
 * chained.
 */
package com.norlelor.video.player.ui.trunkad;

public class NamingAdParams {
    /**
     * Defaults to false, which makes the panel stretch the image with FIT_XY; unset ints stay 0.
     */
    private boolean mAdaptive;
    private int mBaseHeight;
    private int mBaseWidth;
    private int mTagBackground;
    private int mTagHeight;
    private int mTagSize;
    private int mTagWidth;

    public boolean enableAdaptive() {
        return mAdaptive;
    }

    public int getBaseAdHeight() {
        return mBaseHeight;
    }

    public int getBaseAdWidth() {
        return mBaseWidth;
    }

    public int getTagBackground()
    {
        return this.mTagBackground;
    }
    
    public int getTagHeight()
    {
        return this.mTagHeight;
    }
    
    public int getTagSize()
    {
        return this.mTagSize;
    }
    
    public int getTagWidth()
    {
        return this.mTagWidth;
    }
    
    public NamingAdParams setBaseHeight(int baseHeight)
    {
        this.mBaseHeight = baseHeight;
        return this;
    }
    
    public NamingAdParams setBaseWidth(int baseWidth)
    {
        this.mBaseWidth = baseWidth;
        return this;
    }
    
    public NamingAdParams setEnableAdaptive(boolean adaptive)
    {
        this.mAdaptive = adaptive;
        return this;
    }
    
    public NamingAdParams setTagBackground(int tagBackground)
    {
        this.mTagBackground = tagBackground;
        return this;
    }
    
    public NamingAdParams setTagHeight(int tagHeight)
    {
        this.mTagHeight = tagHeight;
        return this;
    }
    
    public NamingAdParams setTagSize(int tagSize)
    {
        this.mTagSize = tagSize;
        return this;
    }
    
    public NamingAdParams setTagWidth(int tagWidth)
    {
        this.mTagWidth = tagWidth;
        return this;
    }
}
