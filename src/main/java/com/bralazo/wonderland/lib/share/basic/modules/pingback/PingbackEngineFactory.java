/*
 * Maps an engine type to a new engine: 1 gives HostPingbackEngine, 0 gives ApkPingback, and any
 * other value gives null.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

public class PingbackEngineFactory
{
    public static PingbackEngine create(int type)
    {
        if (1 == type)
        {
            return new HostPingbackEngine();
        }
        else if (0 == type)
        {
            return new ApkPingback();
        }

        return null;
    }

}
