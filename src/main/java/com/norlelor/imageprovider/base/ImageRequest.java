package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.internal.BitmapResource;
import com.norlelor.imageprovider.internal.ImageProviderConfig;
import com.norlelor.imageprovider.internal.RequestKey;

/**
 * An image to load: the file request plus how to decode, shape and cache it. A URL of the form
 * "drawable://<id or name>" loads a drawable of the app.
 */
public class ImageRequest extends FileRequest {

    public static final String LOCAL_DRAWABLE_PREFIX = "drawable://";

    public enum ImageType {
        DEFAULT, ROUND, CIRCLE
    }

    public enum ScaleType {
        NO_CROP, CENTER_CROP, CENTER_INSIDE
    }

    private int targetWidth;
    private int targetHeight;
    private Bitmap.Config decodeConfig = ImageProviderConfig.getInstance().getDefaultDecodeFormat();
    private ImageType imageType = ImageType.DEFAULT;
    private ScaleType scaleType = ScaleType.NO_CROP;
    private float cornerRadius;
    private int roundGravity;
    private boolean roundCornerTopLeft = true;
    private boolean roundCornerTopRight = true;
    private boolean roundCornerBottomRight = true;
    private boolean roundCornerBottomLeft = true;
    private boolean cacheInMemory = true;
    private boolean cacheInDisk = true;
    private boolean useInBitmap;
    private boolean ignoreSameRequest;
    private boolean callbackInMainThread;
    private Drawable placeHolder;
    private boolean setPlaceHolder;
    private String tag;
    private BitmapResource resource;

    public ImageRequest(String url) {
        super(url);
    }

    public ImageRequest(String url, Object cookie) {
        super(url, cookie);
    }

    public boolean isLoadLocalDrawable() {
        return getUrl() != null && getUrl().startsWith(LOCAL_DRAWABLE_PREFIX);
    }

    /**
     * One decoded bitmap per URL, size, config and shape.
     */
    public String getMemoryCacheKey() {
        return getUrl() + "#" + targetWidth + "x" + targetHeight + "#" + decodeConfig + "#" + imageType + "#" + scaleType
                + "#" + cornerRadius;
    }

    /**
     * The raw bytes on disk depend on the URL alone.
     */
    public String getDiskCacheKey() {
        return getUrl();
    }

    public RequestKey getTaskKey() {
        return RequestKey.of(this);
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getRoundGravity() {
        return roundGravity;
    }

    public boolean isRoundCornerTopLeft() {
        return roundCornerTopLeft;
    }

    public boolean isRoundCornerTopRight() {
        return roundCornerTopRight;
    }

    public boolean isRoundCornerBottomRight() {
        return roundCornerBottomRight;
    }

    public boolean isRoundCornerBottomLeft() {
        return roundCornerBottomLeft;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public void setCacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
    }

    public boolean isCacheInDisk() {
        return cacheInDisk;
    }

    public void setCacheInDisk(boolean cacheInDisk) {
        this.cacheInDisk = cacheInDisk;
    }

    public boolean isUseInBitmap() {
        return useInBitmap;
    }

    /**
     * A request that its caller marked not to be killed survives stopAllTasks and stopTasksByTag.
     */
    public boolean isCancelable() {
        return getShouldBeKilled();
    }

    public boolean isIgnoreSameRequest() {
        return ignoreSameRequest;
    }

    public boolean isCallbackInMainThread() {
        return callbackInMainThread;
    }

    public void setCallbackInMainThread(boolean callbackInMainThread) {
        this.callbackInMainThread = callbackInMainThread;
    }

    public Drawable getPlaceHolder() {
        return placeHolder;
    }

    public boolean isSetPlaceHolder() {
        return setPlaceHolder;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setResource(BitmapResource resource) {
        this.resource = resource;
    }

    /**
     * Hands the bitmap that this request put into a view back to the memory cache.
     */
    public void recycleResource() {
        if (resource != null) {
            ImageProvider.get().recycleResource(resource);
            resource = null;
        }
    }

    @Override
    public String toString() {
        return "ImageRequest{url=" + getUrl() + "}";
    }
}
