package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown from anywhere in the app. A duration above 2000 ms gives a long toast, else a short one.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** Off the main thread (e.g. an IO callback) the toast is posted to the main looper. */
    public static void show(final Context context, final CharSequence text, final int durationMs) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, durationMs);
                }
            });
            return;
        }
        makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int durationMs) {
        show(context, context.getString(resId), durationMs);
    }

    public static void showToast(Context context, CharSequence text, int durationMs) {
        show(context, text, durationMs);
    }
}
