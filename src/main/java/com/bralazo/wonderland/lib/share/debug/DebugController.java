/*
 * Lazily created singleton that feeds key presses to a key sequence detector and exposes debug
 * values read through a DebugModel. The model is built in an instance initializer during
 * construction, so its stored preference values are loaded once. The detector is built on the
 * first key event. getInstance uses double-checked locking on the volatile instance field.
 */
package com.bralazo.wonderland.lib.share.debug;

import android.content.Context;
import android.view.KeyEvent;

import com.bralazo.wonderland.lib.share.basic.modules.logrecord.KeySequenceDetector;

public class DebugController {
    private static volatile DebugController instance;

    private DebugController() {}
    private DebugModel model;
    private KeySequenceDetector logRecorder;

    public static DebugController getInstance() {
        if (instance == null) {
            synchronized (DebugController.class) {
                if (instance == null) {
                    instance = new DebugController();
                }
            }
        }
        return instance;
    }

    {
        model = new DebugModel();
    }

    public void onKeyEvent(Context context, KeyEvent keyEvent) {
        // Created on first use; it registers id 123456 for the sequence up, up, menu, menu.
        if (logRecorder == null) {
            logRecorder = new KeySequenceDetector();
            logRecorder.addSequence(123456, new int[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU});
        }
        // Only key-down events are passed on, so each press counts once rather than again on
        // release.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            logRecorder.onKeyDown(keyEvent.getKeyCode());
        }
    }

    public String getDeviceId() {
        return model.getDeviceId();
    }

    public boolean isNewGiftOpen() {
        return model.getIsNewGiftOpen();
    }

    public boolean isNewGiftStaging() {
        return model.getIsNewGiftStaging();
    }

}
