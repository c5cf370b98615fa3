/*
 * Tracks a component's lifecycle as a single state value, and keeps a bitmask of flags and a line
 * number that callers assign. start, stop and destroy change the state and call the matching
 * abstract hook only when the state actually changes, so repeated calls do not run a hook again.
 * Subclasses implement the three hooks and may override getType and handleKeyEvent, whose defaults
 * return -1 and false.
 */
package com.norlelor.video.lib.share.uikit2;

import android.view.KeyEvent;

public abstract class Component {
    private static final int STATE_DESTROY = 2;
    private static final int STATE_NONE = -1;
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 1;
    private int mFlags;
    private int mLine;
    private int mState;

    public Component() {
        this.mState = STATE_NONE;
        this.mFlags = 0;
    }

    protected void addFlags(int flags) {
        this.mFlags |= flags;
    }

    protected void clearFlags(int flags) {
        // flags ^ -1 flips every bit of flags, so this clears exactly the bits set in flags and
        // keeps all others.
        this.mFlags &= flags ^ -1;
    }

    /**
     * Runs onDestroy at most once; any later call finds the destroyed state and does nothing.
     */
    public void destroy() {
        if (this.mState != STATE_DESTROY) {
            this.mState = STATE_DESTROY;
            stop();
            onDestroy();
        }
    }

    public int getLine() {
        return this.mLine;
    }

    public int getType() {
        return -1;
    }

    protected boolean hasFlags(int flags) {
        return (this.mFlags & flags) != 0;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean isDestroy() {
        return this.mState == STATE_DESTROY;
    }

    public boolean isStart() {
        return this.mState == STATE_START;
    }

    protected abstract void onDestroy();

    protected abstract void onStart();

    protected abstract void onStop();

    public void setLine(int line) {
        this.mLine = line;
    }

    /**
     * Bit 256 of the flags holds this setting, and setting or clearing it leaves the other flag
     * bits unchanged.
     */
    public void setSkipScrap(boolean skipScrap) {
        if (skipScrap) {
            addFlags(256);
        } else {
            clearFlags(256);
        }
    }

    public boolean shouldSkipScrap() {
        return hasFlags(256);
    }

    public void start() {
        if (this.mState != STATE_START) {
            this.mState = STATE_START;
            onStart();
        }
    }

    /**
     * Acts only from the started state, so stopping a component that was never started or was
     * already stopped runs no hook.
     */
    public void stop() {
        if (this.mState == STATE_START) {
            this.mState = STATE_STOP;
            onStop();
        }
    }
}
