/*
 * Wraps one boolean flag, fixed when the object is built.
 */
package com.bralazo.wonderland.lib.share.data;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
