/*
 * Stand-in for the cocos2d-x engine's activity (the engine and its renderer are not rebuilt): a
 * plain screen with a frame that holds the video surface, registered with Cocos2dxHelper, and
 * that passes its pause, resume and destroy on to the surface.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    protected Cocos2dxVideoViewSurface mVideoSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        mVideoSurface = new Cocos2dxVideoViewSurface(this);
        mVideoSurface.addViewTo(mFrameLayout);
        setContentView(mFrameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoSurface.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoSurface.onResume();
    }

    @Override
    protected void onDestroy() {
        mVideoSurface.onDestroy();
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
