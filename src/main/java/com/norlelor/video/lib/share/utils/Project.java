package com.norlelor.video.lib.share.utils;

/**
 * The build's switches.
 */
public class Project {
    private static final Project sInstance = new Project();
    private final Control mControl = new Control();

    public static Project getInstance() {
        return sInstance;
    }

    public Control getControl() {
        return mControl;
    }

    public static class Control {
        /**
         * GIF corner marks animate on detail pages.
         */
        public boolean disableGifAnimForDetailPage() {
            return false;
        }
    }
}
