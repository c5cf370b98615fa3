/*
 * A single shared listener serving both Cute and MyImageView: when a drawable is cleared, it takes
 * the drawable's bitmap through ImageUtils and hands that bitmap to ImageUtils to release its
 * reference.
 */
package com.norlelor.video.lib.share.common.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norlelor.cloudui.block.Cute;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.widget.MyImageView;

public class DefaultDrawableClearListener implements Cute.OnDrawableClearListener, MyImageView.OnDrawableClearListener {
    /**
     * Created when the class loads, so getInstance needs no locking and returns this same object
     * every time.
     */
    private static DefaultDrawableClearListener sInstance = new DefaultDrawableClearListener();

    private DefaultDrawableClearListener() {
    }

    public static DefaultDrawableClearListener getInstance() {
        return sInstance;
    }

    @Override
    public void onDrawableClear(Drawable drawable) {
        Bitmap bitmap = ImageUtils.getBitmapFromDrawable(drawable);
        ImageUtils.releaseBitmapReference(bitmap);
    }
}
