/*
 * Wraps one float value, fixed when the object is built.
 */
package com.bralazo.wonderland.lib.share.data;

public class FloatData {
    private float val;

    public FloatData(float val) {
        this.val = val;
    }

    public float getValue() {
        return val;
    }
}
