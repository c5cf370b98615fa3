/*
 * Base result carrying three long counters, once, total and day, each 0 until set.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class LockData extends BaseResult {
    public long once;
    public long total;
    public long day;
}
