package com.norlelor.video.module;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * The generated list of the event subscribers to register at start: this app declares none.
 */
@Keep
public class GlobalSubscriberAutoRegister {
    public static void registerSubscribers(Context context, String process) {
    }
}
