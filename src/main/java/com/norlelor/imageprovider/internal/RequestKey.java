/*
 * Immutable snapshot of an ImageRequest's fields, used as the key under which TaskManager tracks
 * running tasks, so two requests match only when every copied field matches. Any field hashed in
 * hashCode must also be compared in equals, or equal keys could hash differently and lookups would
 * miss.
 */
package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.SizeFormatter;

public class RequestKey {
    private final String url;
    /**
     * Compared with SizeFormatter.isEqual rather than ==, as is placeHolder.
     */
    private final Object cookie;
    private final int targetWidth;
    private final int targetHeight;
    private final Bitmap.Config decodeConfig;
    private final ImageRequest.ImageType imageType;
    private final ImageRequest.ScaleType scaleType;
    private final float cornerRadius;
    private final boolean cancelable;
    private final boolean roundCornerTopLeft;
    private final boolean roundCornerTopRight;
    private final boolean roundCornerBottomRight;
    private final boolean roundCornerBottomLeft;
    private final boolean cacheInMemory;
    private final boolean cacheInDisk;
    private final Drawable placeHolder;
    private final boolean ignoreSameRequest;
    private final int roundGravity;
    private final String tag;
    private final boolean useInBitmap;
    /**
     * Lazily computed hash; 0 means not yet computed, so a key whose hash comes out as 0 is
     * recomputed on every call.
     */
    private int hash;

    /**
     * Reads each getter once, so the key holds its own copies of the field values and references
     * from this moment.
     */
    private RequestKey(ImageRequest request) {
        this.url = request.getUrl();
        this.cookie = request.getCookie();
        this.targetWidth = request.getTargetWidth();
        this.targetHeight = request.getTargetHeight();
        this.decodeConfig = request.getDecodeConfig();
        this.imageType = request.getImageType();
        this.scaleType = request.getScaleType();
        this.cancelable = request.isCancelable();
        this.cornerRadius = request.getCornerRadius();
        this.roundCornerTopLeft = request.isRoundCornerTopLeft();
        this.roundCornerTopRight = request.isRoundCornerTopRight();
        this.roundCornerBottomLeft = request.isRoundCornerBottomLeft();
        this.roundCornerBottomRight = request.isRoundCornerBottomRight();

        this.cacheInMemory = request.isCacheInMemory();
        this.cacheInDisk = request.isCacheInDisk();
        this.placeHolder = request.getPlaceHolder();
        this.ignoreSameRequest = request.isIgnoreSameRequest();
        this.roundGravity = request.getRoundGravity();
        this.tag = request.getTag();
        this.useInBitmap = request.isUseInBitmap();
    }

    public static RequestKey of(ImageRequest request) {
        return new RequestKey(request);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses class identity rather than instanceof, so an instance of a subclass never equals a
        // RequestKey.
        if (o == null || RequestKey.class != o.getClass()) return false;
        RequestKey that = (RequestKey) o;
        // Cheap primitive checks come first; enums and the Bitmap.Config are compared by identity,
        // which for enum constants matches equals.
        return this.targetWidth == that.targetWidth &&
               this.targetHeight == that.targetHeight &&
               Float.compare(that.cornerRadius, cornerRadius) == 0 &&
               this.cancelable == that.cancelable &&
               this.roundCornerTopLeft == that.roundCornerTopLeft &&
               this.roundCornerTopRight == that.roundCornerTopRight &&
               this.roundCornerBottomRight == that.roundCornerBottomRight &&
               this.roundCornerBottomLeft == that.roundCornerBottomLeft &&
               this.cacheInMemory == that.cacheInMemory &&
               this.cacheInDisk == that.cacheInDisk &&
               this.ignoreSameRequest == that.ignoreSameRequest &&
               this.roundGravity == that.roundGravity &&
               this.useInBitmap == that.useInBitmap &&
               TextUtils.equals(this.url, that.url) &&
               SizeFormatter.isEqual(this.cookie, that.cookie) &&
               this.decodeConfig == that.decodeConfig &&
               this.imageType == that.imageType &&
               this.scaleType == that.scaleType &&
               SizeFormatter.isEqual(this.placeHolder, that.placeHolder)
               && TextUtils.equals(this.tag, that.tag);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The trailing hash argument is always 0 here, because this branch runs only while
            // hash is 0.
            hash = SizeFormatter.hashOf(url,
                    cookie, targetWidth, targetHeight,
                    decodeConfig,
                    imageType,
                    scaleType,
                    cornerRadius,
                    cancelable,
                    roundCornerTopLeft, roundCornerTopRight, roundCornerBottomRight, roundCornerBottomLeft,
                    cacheInMemory, cacheInDisk, placeHolder, ignoreSameRequest, roundGravity,
                    tag, useInBitmap, hash);
        }
        return hash;
    }
}
