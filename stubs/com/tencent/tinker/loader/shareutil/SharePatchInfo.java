/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * recorded old and new patch versions.
 */
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
    public String oldVersion;
    public String newVersion;
}
