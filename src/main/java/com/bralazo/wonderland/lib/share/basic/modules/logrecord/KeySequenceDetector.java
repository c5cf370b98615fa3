package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.util.SparseArray;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Watches key presses for registered sequences of key codes; a completed sequence is logged with
 * its id.
 */
public class KeySequenceDetector {
    private static final String TAG = "KeySequenceDetector";
    private final SparseArray<int[]> sequences = new SparseArray<>();
    private final SparseArray<Integer> progress = new SparseArray<>();

    public void addSequence(int id, int[] keyCodes) {
        sequences.put(id, keyCodes);
        progress.put(id, 0);
    }

    public void onKeyDown(int keyCode) {
        for (int i = 0; i < sequences.size(); i++) {
            int id = sequences.keyAt(i);
            int[] keys = sequences.valueAt(i);
            int matched = progress.get(id);
            if (keys[matched] == keyCode) {
                matched++;
            } else {
                matched = keys[0] == keyCode ? 1 : 0;
            }
            if (matched == keys.length) {
                LogUtils2.info(TAG, "key sequence detected: " + id);
                matched = 0;
            }
            progress.put(id, matched);
        }
    }
}
