/*
 * Contract for a pingback engine: read its current parameters, switch it on or off, and give it
 * initial and common parameter maps.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback;

import java.util.Map;

public interface PingbackEngine {
    Map<String, String> getParams();

    void setEnabled(boolean enabled);

    void setInitialParams(Map<String, String> params);

    void setCommonParams(Map<String, String> params);
}
