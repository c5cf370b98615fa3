/*
 * Single callback an ad panel uses to report that its data is ready to be shown.
 */
package com.norlelor.video.player.ui.ad;

public abstract interface IAdVideoInPanelListener
{
    public abstract void dataReadyToShow();
}
