package com.norlelor.sdk.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The video view a player draws into (PlayerSdk.createVideoOverlay). */
public interface IVideoOverlay {
    FrameLayout getVideoFrameLayout();

    View getVideoSurfaceView();

    void changeParent(ViewGroup parent, ScreenMode mode);
}
