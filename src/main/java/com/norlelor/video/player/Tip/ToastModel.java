package com.norlelor.video.player.Tip;

/** A toast waiting in IToast's queue. */
class ToastModel {
    CharSequence message;
    int duration;
    int type;
}
