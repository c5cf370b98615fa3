package com.media;

import android.view.View;

/**
 * A view the video is drawn on: a SurfaceView or a TextureView, placed and sized by GLViewJoke.
 */
public interface IGLView {

    View thisView();

    void destroyViewCache();

    void setLayoutSize(int left, int top, int width, int height);

    void setOnSurfaceListener(OnSurfaceListener listener);
}
