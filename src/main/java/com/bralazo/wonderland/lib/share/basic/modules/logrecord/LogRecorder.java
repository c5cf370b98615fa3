package com.bralazo.wonderland.lib.share.basic.modules.logrecord;

import android.content.Context;
import android.view.KeyEvent;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Records the user's key presses into the app log, with the screen they were pressed on, so a
 * feedback log shows what the user did.
 */
public class LogRecorder {
    private static final String TAG = "LogRecorder";
    private static final LogRecorder INSTANCE = new LogRecorder();

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Called at app start; the key log goes to the app log, so there is nothing to open.
     */
    public static void init() {
        LogUtils2.info(TAG, "init: key presses are recorded");
    }

    /**
     * Records one line of a module, e.g. an exception the crash handler ignored.
     */
    public static void record(String tag, String message) {
        LogUtils2.info(TAG, tag + ": " + message);
    }

    public void record(Context context, KeyEvent event) {
        if (event == null) {
            return;
        }
        String page = context == null ? "" : context.getClass().getSimpleName();
        LogUtils2.info(TAG, page + " " + KeyEvent.keyCodeToString(event.getKeyCode())
                + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
    }

    /**
     * Marks the recorded key log for a report, e.g. after the mascot turned itself off.
     */
    public void report() {
        LogUtils2.error(TAG, "report: recorded key log");
    }
}
