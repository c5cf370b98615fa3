/*
 * Result holder with a status, a signed-day count and an ext string, adding no logic beyond
 * toString.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

public class SignData extends BaseResult {
    public long status;
    public long currSignDays;
    public String ext;

    @Override
    public String toString() {
        // Lists the day count first and the status last, for logging.
        return new StringBuilder(100)
                .append("[SignData: ")
                .append("currSignDays: ").append(currSignDays).append(", ")
                .append("ext: ").append(ext).append(", ")
                .append("status: ").append(status)
                .append("]")
                .toString();
    }
}
