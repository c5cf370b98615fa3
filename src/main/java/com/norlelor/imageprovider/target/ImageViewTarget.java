/*
 * Shows request results in an ImageView held through ViewTarget. The fail and ready callbacks act
 * only if the view is still attached and its tag still holds this request, so a late result for a
 * reused view is dropped. A cleared load only needs the view to be attached, and a cancel does
 * nothing.
 */
package com.norlelor.imageprovider.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norlelor.imageprovider.base.ImageRequest;

public class ImageViewTarget extends ViewTarget<ImageView> {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onCancel(ImageRequest request, Exception e) {

    }

    @Override
    public void onLoadFail(ImageRequest request, Exception e) {
        ImageView mImageView = getView();
        if (!isViewAttache(mImageView) || !isSameRequest(request))
            return;
        // Without a placeholder the view keeps showing whatever it showed before.
        if (request.isSetPlaceHolder()) {
            mImageView.setImageDrawable(request.getPlaceHolder());
        }

    }


    @Override
    public void onResourceReady(ImageRequest request, Drawable drawable) {
        ImageView mImageView = getView();
        if (!isViewAttache(mImageView) || !isSameRequest(request))
            return;

        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void onLoadCleared(ImageRequest request, Drawable placeholder) {
        ImageView mImageView = getView();
        if (!isViewAttache(mImageView)) {
            return;
        }
        mImageView.setImageDrawable(placeholder);
    }
}
