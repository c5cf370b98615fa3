/*
 * A GLViewJoke surface that registers itself as its own OnSurfaceListener. It turns surface
 * callbacks into empty hooks for subclasses, choosing the hook by the surfaceActive flag: while
 * the flag is set, creation and destruction map to onSurfaceWakeUp and onSurfaceSleep, and
 * otherwise to onSurfaceCreated and onSurfaceDestroyed.
 */
package org.cocos2dx.lib;

import android.view.SurfaceHolder;

import com.media.GLViewJoke;
import com.media.OnSurfaceListener;

public class Cocos2dxVideoSurface extends GLViewJoke implements OnSurfaceListener {
    /**
     * Changed only through setSurfaceActive; nothing here updates it when the surface comes or
     * goes.
     */
    private boolean surfaceActive = false;

    public Cocos2dxVideoSurface(Cocos2dxActivity context) {
        this(context, false);
    }

    public Cocos2dxVideoSurface(Cocos2dxActivity context, boolean transparent) {
        super(context, transparent);
        setOnSurfaceListener(this);
    }

    public boolean isSurfaceActive() {
        return surfaceActive;
    }

    public void setSurfaceActive(boolean active) {
        surfaceActive = active;
    }

    protected void onSurfaceCreated(SurfaceHolder holder) {
    }

    protected void onSurfaceDestroyed(SurfaceHolder holder) {
    }

    protected void onSurfaceSleep(SurfaceHolder holder) {
    }

    protected void onSurfaceWakeUp(SurfaceHolder holder) {
    }

    protected void onSurfaceChanged(SurfaceHolder holder, int left, int top, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (surfaceActive) {
            onSurfaceWakeUp(holder);
        } else {
            onSurfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceActive) {
            onSurfaceSleep(holder);
        } else {
            onSurfaceDestroyed(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width) {
        // The format and width arguments are ignored; the hook gets the view's current position
        // and size instead.
        onSurfaceChanged(holder, getLeft(), getTop(), getWidth(), getHeight());
    }
}
