/*
 * Base for the history worker: wraps an Android Handler so subclasses can send and cancel messages
 * on a looper. The handler field must be assigned before any of these methods are called.
 */
package com.bralazo.wonderland.lib.share.basic.modules.history;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

abstract class HistoryHandler {
    MessageHandler handler;

    class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }
    }

    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    public void postEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void postMessage(Message message) {
        handler.sendMessage(message);
    }
}
