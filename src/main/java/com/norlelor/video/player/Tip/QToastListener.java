package com.norlelor.video.player.Tip;

/** Hears a QToast of a type show and hide. */
public interface QToastListener {
    void toastShow(int toastType);

    void toastHide(int toastType);
}
