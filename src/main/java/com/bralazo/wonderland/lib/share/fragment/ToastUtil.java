/*
 * Shows short or long toasts from any thread: on the main thread it shows the toast directly, and
 * on any other thread it posts the same call to a Handler on the main Looper.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

/**
 * 本类用来显示 Android的 toast，
 * 使提升的体验达到一致
 */
public class ToastUtil {
    /**
     * Bound to the main Looper when the class loads, so posted toasts always run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 本方法用来显示 资源id ，显示时长是 短时间
     */
    public static void showResToast(@StringRes int strRes) {
        // The text is resolved with getContext(), while the toast itself is built with
        // getAppContext().
        ToastUtil.showShortToast(AppContextHolder.getInstance().getContext().getString(strRes));
    }


    /**
     * 本方法用来显示 资源String ，显示时长是 短时间
     */
    public static void showShortToast(final String message) {
        // Compares threads instead of checking Looper.myLooper(), so a background thread that has
        // its own Looper still posts to the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(AppContextHolder.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
        else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContextHolder.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 本方法用来显示 资源String ，显示时长是 长时间
     */
    public static void showLongToast(final String message) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(AppContextHolder.getInstance().getAppContext(), message, Toast.LENGTH_LONG).show();
        }
        else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContextHolder.getInstance().getAppContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
