package com.norlelor.video.player.Tip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The player's toast: a line of text over the video for 2 s (duration 0) or 3.5 s (duration 1),
 * telling its listener when it shows and hides. A new toast hides the one before.
 */
public class QToast {
    private static final int SHORT_MS = 2000;
    private static final int LONG_MS = 3500;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static QToast sPreToast;
    private final Toast mToast;
    private final int mDuration;
    private final int mType;
    private QToastListener mListener;
    private final Runnable mHide = new Runnable() {
        public void run() {
            hide();
        }
    };

    private QToast(Context context, CharSequence text, int duration, int type) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.argb(0xcc, 0x20, 0x20, 0x20));
        view.setPadding(24, 12, 24, 12);
        mToast = new Toast(context);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 120);
        mToast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mDuration = duration == 1 ? LONG_MS : SHORT_MS;
        mType = type;
    }

    public static QToast makeText(Context context, CharSequence text, int duration, int type) {
        return new QToast(context, text, duration, type);
    }

    public void setQToastListener(QToastListener listener) {
        mListener = listener;
    }

    public void show() {
        hidePreToast();
        sPreToast = this;
        mToast.show();
        if (mListener != null) {
            mListener.toastShow(mType);
        }
        sHandler.postDelayed(mHide, mDuration);
    }

    private void hide() {
        sHandler.removeCallbacks(mHide);
        mToast.cancel();
        if (sPreToast == this) {
            sPreToast = null;
        }
        if (mListener != null) {
            mListener.toastHide(mType);
        }
    }

    public static void hidePreToast() {
        if (sPreToast != null) {
            sPreToast.hide();
        }
    }
}
