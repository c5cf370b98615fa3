/*
 * Swaps in a new Bitmap on the view that is about to be shown, and recycles the Bitmap that view
 * held before. Only two views rotate, so at most two Bitmaps stay alive.
 */
package com.bralazo.wonderland.lib.share.screensaver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

public class QImageSwitcher  extends ImageSwitcher {


    public QImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QImageSwitcher(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // The cast needs the factory to create ImageViews whose drawable is either null or a
        // BitmapDrawable.
        ImageView imageView = (ImageView) getNextView();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        if (bitmapDrawable != null) {
            Bitmap bit = bitmapDrawable.getBitmap();
            // The next view is hidden at this point, so its old Bitmap can be recycled without it
            // being drawn again.
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }
        imageView.setImageBitmap(bitmap);
        // This moves the updated view to the front and plays the switcher's in and out animations.
        showNext();
    }


}
