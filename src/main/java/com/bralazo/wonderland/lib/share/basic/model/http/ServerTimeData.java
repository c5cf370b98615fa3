/*
 * Result holder that carries only the server time as a long.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class ServerTimeData extends BaseResult {
    /**
     * 服务器时间
     */
    public long time;
}
