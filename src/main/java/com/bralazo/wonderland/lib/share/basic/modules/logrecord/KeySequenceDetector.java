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
                matched = longestPrefixAfter(keys, matched, keyCode);
            }
            if (matched == keys.length) {
                LogUtils2.info(TAG, "key sequence detected: " + id);
                matched = 0;
            }
            progress.put(id, matched);
        }
    }

    private static int longestPrefixAfter(int[] keys, int matched, int keyCode) {
        for (int len = matched; len > 0; len--) {
            if (keys[len - 1] != keyCode) {
                continue;
            }
            boolean ok = true;
            for (int j = 0; j < len - 1; j++) {
                if (keys[j] != keys[matched - len + 1 + j]) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return len;
            }
        }
        return 0;
    }
}
