/*
 * Serializable description of one upgrade: module type, version, upgrade kind, URL, tip text and
 * file MD5.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import java.io.Serializable;

public class UpgradeData implements Serializable {
    public String modType;
    public String upVer;
    public int upType;
    public String upUrl;
    public String upTip;
    public String upFileMd5;

    @Override
    public String toString() {
        // Joins every field as name = value pairs for logging, including null values.
        return " modType = "
                + modType
                + ",upVer = " + upVer
                + ",upType = " + upType
                + ",upUrl = " + upUrl
                + ",upTip = " + upTip
                + ",upFileMd5 = " + upFileMd5;
    }
}
