/*
 * Holds one process-wide boolean flag, false until set, in a lazily created singleton.
 */
package com.bralazo.wonderland.lib.share.fragment;

public class FlagManager {
    private boolean enabled = false;

    private FlagManager() {
    }

    public static FlagManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static class InstanceHolder {
        /**
         * Loaded on the first getInstance call, so the JVM creates the instance once without
         * locking.
         */
        private static final FlagManager INSTANCE = new FlagManager();
    }
}
