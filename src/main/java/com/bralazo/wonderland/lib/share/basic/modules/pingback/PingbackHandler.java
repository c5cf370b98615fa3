/*
 * Runs pingback work on the Looper it is built with, so requests are built off the caller's
 * thread. A message with what 0 sends its map through the engine's setInitialParams. A message
 * with what 1 merges its map into the common params through setCommonParams, and other codes are
 * ignored. setEngine must be called before messages arrive; until then they are dropped.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.share.utils.LogUtils;

import java.util.Map;

public class PingbackHandler extends Handler
{
    private PingbackEngine engine;

    public PingbackHandler(Looper looper)
    {
        super(looper);
    }

    public void setEngine(PingbackEngine engine)
    {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            case 0:
                handleSend(msg);
                break;
            case 1:
                handleAddParams(msg);
                break;
            default:
                break;
        }
    }

    private void handleSend(Message msg)
    {
        Map<String, String> map = toParamMap(msg.obj);
        if (map != null && engine != null)
        {
            engine.setInitialParams(map);
        }
    }

    private void handleAddParams(Message msg)
    {
        Map<String, String> map = toParamMap(msg.obj);
        if (map != null && engine != null)
        {
            engine.setCommonParams(map);
        }
    }

    /**
     * A null obj gives a null map, which both handlers skip.
     */
    private Map<String, String> toParamMap(Object obj)
    {
        Map<String, String> map = null;

        try
        {
            map = (Map<String, String>)obj;
        }
        catch (Exception e)
        {
            LogUtils.e("PingBackHandler", "transform exception, e = " + e.getMessage());
        }

        return map;
    }
}
