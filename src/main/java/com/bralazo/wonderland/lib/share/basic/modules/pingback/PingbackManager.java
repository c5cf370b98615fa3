/*
 * A process-wide singleton, built on first getInstance, that owns one pingback engine and a
 * handler running on its own thread. post queues a parameter map as a message to that handler.
 * getParams and setEnabled go straight to the engine on the caller's thread. The same engine
 * instance is given to the handler at construction, so both paths share it.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Map;

public class PingbackManager {
    private PingbackEngine engine;
    private PingbackHandler pingbackHandler;

    private PingbackManager() {
        // The thread must be started before getLooper is called; otherwise no looper exists for
        // the handler.
        HandlerThread handlerThread = new HandlerThread("pingback-thread");
        handlerThread.start();
        engine = PingbackEngineFactory.create(0);
        pingbackHandler = new PingbackHandler(handlerThread.getLooper());
        pingbackHandler.setEngine(engine);
    }

    public static PingbackManager getInstance() {
        return PingbackManager.SingletonHolder.INSTANCE;
    }

    public Map<String, String> getParams() {
        return engine.getParams();
    }

    public void post(Map<String, String> params) {
        // A null or empty map is dropped with a log line instead of being queued.
        if (ListUtils.isEmpty(params)) {
            LogUtils.d("PingBack", "pingback param is null");
            return;
        }
        Message msg = pingbackHandler.obtainMessage(0);
        // The map is passed as the message object without a copy, so callers should not change it
        // after posting.
        msg.obj = params;
        pingbackHandler.sendMessage(msg);
    }

    public void setEnabled(boolean enabled) {
        engine.setEnabled(enabled);
    }

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches the holder, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final PingbackManager INSTANCE = new PingbackManager();
    }
}
