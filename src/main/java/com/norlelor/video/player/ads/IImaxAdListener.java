/*
 * Callback that reports, when an ad ends, whether its view was closed and a whichMax value.
 */
package com.norlelor.video.player.ads;

public interface IImaxAdListener {

    void onImaxAdEnd(boolean isViewClosed, int whichMax);
}
