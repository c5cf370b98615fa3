/*
 * Contract for a runnable download job that exposes a lookup key.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

interface DownloadTask extends Runnable {
    String getKey();
}
