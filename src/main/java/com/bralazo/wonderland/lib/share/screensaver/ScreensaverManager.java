/*
 * Shows a screensaver dialog after the user has been idle for the configured play-set duration.
 * start stores the Activity weakly and posts a delayed message to a main-looper Handler. restart
 * re-arms that timer and is called after key presses and when the dialog is dismissed. When the
 * message fires, the dialog is shown if images exist and the player allows it; otherwise the timer
 * is re-armed. stop dismisses the dialog and cancels all messages, but only for the Activity last
 * given to start. The dialog and Activity reference are static and shared through the single
 * instance.
 */
package com.bralazo.wonderland.lib.share.screensaver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.view.KeyEvent;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.aggreres.AggreResDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetOptions;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.player.PlayerController;
import com.bralazo.wonderland.lib.share.screensaver.data.ScreensaverDataManager;
import com.bralazo.wonderland.lib.share.screensaver.view.ScreensaverDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreensaverManager {
    private static class ManagerHolder {
        private static ScreensaverManager instance = new ScreensaverManager();
    }

    public static ScreensaverManager getInstance() {
        return ManagerHolder.instance;
    }

    private ScreensaverDataManager dataManager = ScreensaverDataManager.getInstance();

    /**
     * Created lazily by createDialog and reset to null by start and restart, so each countdown
     * builds a new dialog for the current Activity.
     */
    private static ScreensaverDialog dialog;

    /**
     * Weak so the manager does not keep a finished Activity alive.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Set once loadData has handed a non-empty list to the data manager; this class never clears
     * it.
     */
    private AtomicBoolean dataLoaded = new AtomicBoolean(false);
    /**
     * Set by stop and cleared by start. While it is set, dismissing the dialog does not re-arm the
     * timer.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);

    private Handler handler = new ScreensaverHandler(Looper.getMainLooper());

    private ScreensaverManager() {
    }

    private void destroy() {
        LogUtils.d(TAG, "destroy: ");
        destroyed.set(true);
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void loadData() {
        if (!dataLoaded.get()) {
            List<EPGData> epgList = AggreResDataManager.getInstance().getScreenSaverEpgList();
            // A null or empty list leaves dataLoaded false, so a later call tries again.
            if (epgList != null && !epgList.isEmpty()) {
                setEpgList(AggreResDataManager.getInstance().getScreenSaverEpgList());
                dataLoaded.set(true);
            }
        }
    }

    private void setEpgList(List<EPGData> epgList) {
        dataManager.setEpgList(epgList);
    }

    private class ScreensaverHandler extends Handler {
        public ScreensaverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d(TAG, "handleMessage, msg.what = ", msg.what);
            if (msg.what == SHOW_SCREEN_SAVER) {
                // activityRef is assigned by start before any message is posted, so only its
                // referent can be null here.
                if (activityRef.get() == null) {
                    // Activity已被回收时不显示屏保
                    return;
                }
                LogUtils.d(TAG, "handleMessage, message = SHOW_SCREEN_SAVER");
                int imageSize = ScreensaverDataManager.getInstance().getImageSize();
                LogUtils.d(TAG, "handleMessage, message = SHOW_SCREEN_SAVER,", " screensaver image size ", imageSize);
                // There are three cases. With images present and the player allowing it, the
                // dialog is shown. If the player refuses, the timer is re-armed. If there are no
                // images, the timer is re-armed only when data was loaded; otherwise no countdown
                // runs until the next key press or start.
                if (imageSize > 0 && PlayerController.getInstance().canShowScreenSaver()) {
                    createDialog(activityRef.get());
                    showDialog();
                } else if (!PlayerController.getInstance().canShowScreenSaver()) {
                    // 当前不能展示屏保，重新计时
                    restart();
                } else {
                    LogUtils.w(TAG, "handleMessage, message = SHOW_SCREEN_SAVER,", "screensaver image size is 0");
                    if (dataLoaded.get()) {
                        LogUtils.w(TAG, "screensaver not data to show,Trying to wait and re-display");
                        restart();
                    }

                }
            }
        }
    }

    /**
     * An existing dialog is reused. Dismissing the dialog re-arms the timer unless stop has run,
     * and releasing the center or Enter key opens the program of the current image.
     */
    private void createDialog(final Activity activity) {
        if (dialog == null) {
            dialog = new ScreensaverDialog(activity);
            dialog.setDismissListener(new ScreensaverDialog.DismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!destroyed.get()) {
                        restart();
                    }
                }
            });
            dialog.setKeyListener(new ScreensaverDialog.KeyEventListener() {
                @Override
                public boolean onKeyEvent(KeyEvent keyEvent, ScreenDataImageData facotory) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (KeyEvent.KEYCODE_DPAD_CENTER == keyEvent.getKeyCode()
                                || KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                            // The jump's result is returned as the handled flag for the key.
                            return JumpAction.jumpItemWithFrom(facotory.epgData, activityRef.get(), "screensaver");
                        }
                    }
                    return false;
                }
            });
        }
    }

    private static final String TAG = "ScreensaverManager";

    private static final int SHOW_SCREEN_SAVER = 0x1;

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 重新恢复屏保计时
     */
    @UiThread
    protected void restart() {
        LogUtils.d(TAG, "restart: ");
        // Does nothing until start has stored an Activity that is still alive.
        if (handler == null || activityRef == null || activityRef.get() == null) {
            LogUtils.d(TAG, "Please call start() first!!");
            return;
        }
        // Dropping the dialog reference makes createDialog build a new one. Removing the pending
        // message first keeps at most one countdown queued.
        dialog = null;
        handler.removeMessages(SHOW_SCREEN_SAVER);
        // The delay is read again on each re-arm, so a changed setting applies from the next
        // countdown.
        long duration = PlaySetOptions.getGuideDuration(PlaySetDataManager.getInstance().getScreenSave());
        if (duration > 0) // 时长<=0时不显示屏保
            handler.sendEmptyMessageDelayed(SHOW_SCREEN_SAVER, duration);
    }

    /**
     * 开始计算静止时长，如果超过设定时长，显示屏保
     */
    @UiThread
    public void start(Activity activity) {
        LogUtils.d(TAG, "start: ", activity);
        // Clearing destroyed lets dismissals re-arm the timer again. The old dialog and any
        // pending message are dropped before the new Activity is stored and the timer is armed.
        destroyed.set(false);
        dialog = null;
        handler.removeMessages(SHOW_SCREEN_SAVER);
        activityRef = new WeakReference<>(activity);
        long duration = PlaySetOptions.getGuideDuration(PlaySetDataManager.getInstance().getScreenSave());
        if (duration > 0) // 时长<=0时不显示屏保
            handler.sendEmptyMessageDelayed(SHOW_SCREEN_SAVER, duration);
    }

    /**
     * Only the Activity last passed to start can stop the countdown. A stop from an older
     * Activity is ignored so that it cannot cancel the newer one's timer.
     */
    public void stop(Activity activity) {
        LogUtils.d(TAG, "stop: ", activity);
        if (activityRef == null) {
            LogUtils.d(TAG, "stop: activityWeakReference is null");
            return;
        }
        if (activityRef.get() != activity) {
            LogUtils.d(TAG, "stop: activityWeakReference is not ", activity);
            return;
        }
        // The dialog is dismissed only if its context chain leads to this same Activity and it is
        // showing on a live Activity. Errors from dismiss are logged and ignored.
        if (activity == getActivityFromDialog(dialog)) {
            if (isDialogShowing() && !isActivityInvalid(activity)) {
                LogUtils.d(TAG, "stop: is showing, invoke dismiss");
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    LogUtils.d(TAG, "stop: dialog dismiss error:" + e.getMessage());
                }
            } else {
                LogUtils.d(TAG, "stop: is not showing, skip dismiss");
            }
        } else {
            LogUtils.e(TAG, "stop: sScreensaverDialog's activity is missing");
        }
        // Runs whether or not the dialog was dismissed. Because destroyed is now set, a dismissal
        // delivered afterwards does not re-arm the timer.
        destroy();
        LogUtils.d(TAG, "stop: done");
    }

    private boolean isActivityInvalid(Activity activity) {
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private static void showDialog() {
        // Expects createDialog to have run so that dialog is non-null. It does nothing while the
        // Activity is gone or finishing and never shows the dialog twice.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            LogUtils.d(TAG, "showScreenSaverImage, ", activityRef.get() == null ? "mActivity is null" : "",
                    (activityRef.get() != null && activityRef.get().isFinishing()) ? "mActivity.isFinishing()" : "");
            return;
        }
        LogUtils.d(TAG, "showScreenSaverImage, sScreensaverDialog.isShowing()= ", dialog.isShowing());
        if (!dialog.isShowing()) {
            dialog.show();
            LogUtils.d(TAG, "showScreenSaverImage, show screen saver image");
        }
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found. It returns null for a null
     * dialog or when the chain ends without an Activity.
     */
    private static Activity getActivityFromDialog(Dialog dialog) {
        if (dialog == null) {
            return null;
        }
        Context context = dialog.getContext();
        Activity activity = null;
        while (activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return activity;
    }

}
