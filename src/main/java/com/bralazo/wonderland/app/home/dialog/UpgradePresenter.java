/*
 * Shows the upgrade dialogs of the home screen, driven by four named event-bus events and by
 * UpgradeDataManager's state. The caller sets the context, then calls init(), which builds the
 * dialogs and registers the observers; release() unregisters them. Each observer unregisters
 * itself on its first event, so it reacts only once. Up type "0" offers an optional dialog,
 * limited by a timestamp kept in UpgradeCache and queued through DialogQueuedSynchronizer under
 * the tag "upgrade". Up type "1" pins a forced-update dialog, starts the download when the APK is
 * complete, and offers only exit after an error.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.app.home.exit.ExitAppDialog;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeCache;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.download.ApkDownloader;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.exit.ExitAppManager;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.ForceUpdateDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.LoadingDialog;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.RetryDialog;

public class UpgradePresenter {
    private static final String TAG = "UpGradePresenter";

    /**
     * Must be set before init(), because every dialog is built with it; the exit paths also cast
     * it to Activity.
     */
    private Context context;
    /**
     * Reassigned each time a dialog is shown, so the click listeners always dismiss the most
     * recent one.
     */
    private RetryDialog upgradeDialog;
    private RetryDialog exitDialog;
    private ForceUpdateDialog forceUpdateDialog;
    /**
     * The observers are kept in fields so that the same instances can be passed to unregisterName.
     */
    private StartUpgradeObserver startUpgradeObserver;
    private DownloadCompleteObserver downloadCompleteObserver;
    private ErrorUpgradeObserver errorUpgradeObserver;
    private NotUpgradeObserver notUpgradeObserver;

    public UpgradePresenter() {
        startUpgradeObserver = new StartUpgradeObserver();
        downloadCompleteObserver = new DownloadCompleteObserver();
        errorUpgradeObserver = new ErrorUpgradeObserver();
        notUpgradeObserver = new NotUpgradeObserver();
    }

    /**
     * The LoadingDialog made here is replaced before any later display, since each display path
     * builds a new one.
     */
    public void init() {
        forceUpdateDialog = new ForceUpdateDialog(context);
        upgradeDialog = new LoadingDialog(context);
        registerObservers();
    }

    public void release() {
        EventBusImpl.getDefault().unregisterName("download_start_upgrade_event", startUpgradeObserver);
        EventBusImpl.getDefault().unregisterName("download_complete_upgrade_event", downloadCompleteObserver);
        EventBusImpl.getDefault().unregisterName("download_error_upgrade_event", errorUpgradeObserver);
        EventBusImpl.getDefault().unregisterName("not_upgrade_event", notUpgradeObserver);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns false when no APK is ready or no context is set, so the caller can go on with a
     * plain exit; true means this dialog now handles the exit. This path does not read or update
     * the upgrade timestamp.
     */
    public boolean showUpgradeDialogOnExit() {
        LogUtils2.d(TAG, "isPopUpDialogWhenExit, needUpgrade = ",
                UpgradeDataManager.getInstance().isApkReady());
        if (!UpgradeDataManager.getInstance().isApkReady() || context == null) {
            return false;
        }

        upgradeDialog = new LoadingDialog(context);
        upgradeDialog.show();
        // One button upgrades and then exits; the other exits without upgrading.
        upgradeDialog.setButtons("", "升级并退出", upgradeListener,
                "直接退出", exitWithoutUpgradeListener);
        ((LoadingDialog)upgradeDialog).setTitleText(
                UpgradeDataManager.getInstance().getTitle());
        ((LoadingDialog)upgradeDialog).setMessageText(
                UpgradeDataManager.getInstance().getContent());
        return true;
    }

    public void checkUpgrade() {
        checkUpgradeDialog();
    }

    /**
     * Shows the dialog at once instead of queueing it, and only when the timestamp check passes.
     */
    private void checkUpgradeDialog() {
        LogUtils2.info(TAG, "checkUpgradeDialog: ");
        if (!UpgradeDataManager.getInstance().isApkReady()) {
            LogUtils2.info(TAG, "checkUpgradeDialog: no need to upgrade");
            return;
        }

        long previousTime = UpgradeCache.getUpTimestamp();
        // A stored value of -1 means no dialog has been recorded yet, so it always shows;
        // otherwise TimeUtils.isTomorrow(previous, now) decides.
        boolean shouldShow = (previousTime == -1
                || TimeUtils.isTomorrow(previousTime, System.currentTimeMillis()));

        if (shouldShow && context != null) {
            LogUtils2.info(TAG, "checkUpgradeDialog: ready to init dialog");
            upgradeDialog = new LoadingDialog(context);
            upgradeDialog.show();
            upgradeDialog.setButtons("", "立即升级", upgradeListener,
                    "暂不升级", postponeListener);
            ((LoadingDialog)upgradeDialog).setTitleText(
                    UpgradeDataManager.getInstance().getTitle());
            ((LoadingDialog)upgradeDialog).setMessageText(
                    UpgradeDataManager.getInstance().getContent());
            LogUtils2.info(TAG, "checkUpgradeDialog: dialog.show() ok");
            // Stamping after display makes the next check and the download-complete path compare
            // against this moment.
            UpgradeCache.setUpTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Cancels the queued node tagged "upgrade", so a dialog waiting in the queue is not displayed.
     */
    private void dismissUpgradeNode() {
        DialogQueuedSynchronizer.getInstance().cancelNode("upgrade", DialogNode.Status.STATUS_CANCEL);
    }

    /**
     * start upgrade
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class StartUpgradeObserver
            implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String event) {
            LogUtils2.debug(TAG, "OnStartUpgradeObserver.");
            // Unregistering before anything else makes this handler run once per registration.
            EventBusImpl.getDefault().unregisterName("download_start_upgrade_event", startUpgradeObserver);
            if ("1".equals(UpgradeDataManager.getInstance().getUpType())) {
                // Clearing the queue and pinning "force_update" keeps other queued dialogs from
                // replacing the forced dialog.
                DialogQueuedSynchronizer.getInstance().destroy();
                DialogQueuedSynchronizer.getInstance().setPinnedTag("force_update");
                forceUpdateDialog.show();

                forceUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back opens the exit dialog; returning false still leaves the key to the
                        // dialog's default handling.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    new ExitAppDialog(context).show();
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * download apk complete
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DownloadCompleteObserver
            implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            LogUtils2.debug(TAG, "OnDownloadCompleteUpgradeObserver.");
            EventBusImpl.getDefault().unregisterName("download_complete_upgrade_event", downloadCompleteObserver);
            // For up type "0", a recent timestamp (not -1 and isTomorrow false) cancels the queued
            // node instead of showing; e.g. a timestamp of -1 sets showAlert to true.
            if ("0".equals(UpgradeDataManager.getInstance().getUpType())) {
                // The field is replaced even when the dialog ends up not shown.
                upgradeDialog = new LoadingDialog(context);
                boolean showAlert = false;
                long previousTime = UpgradeCache.getUpTimestamp();
                long currentTime = System.currentTimeMillis();
                if (previousTime != -1 && !TimeUtils.isTomorrow(previousTime, currentTime)) {
                    showAlert = false;
                    dismissUpgradeNode();
                } else {
                    showAlert = true;
                }

                if (showAlert && context != null) {
                    // The dialog is handed to the queue under "upgrade"; the runnable sets it up
                    // when the queue lets it show, and the timestamp is written there, so it is
                    // saved only for a dialog that was displayed.
                    DialogQueuedSynchronizer.getInstance().readyToShow("upgrade", upgradeDialog, new Runnable() {
                        @Override
                        public void run() {
                            upgradeDialog.show();
                            upgradeDialog.setButtons("", "立即升级",
                                    upgradeListener, "暂不升级", postponeListener);
                            ((LoadingDialog)upgradeDialog).setTitleText(
                                    UpgradeDataManager.getInstance().getTitle());
                            ((LoadingDialog)upgradeDialog).setMessageText(
                                    UpgradeDataManager.getInstance().getContent());
                            UpgradeCache.setUpTimestamp(System.currentTimeMillis());
                        }
                    });
                }
            } else if ("1".equals(UpgradeDataManager.getInstance().getUpType()) && context != null) {
                forceUpdateDialog.dismiss();
                DialogQueuedSynchronizer.getInstance().setPinnedTag("");
                downloadApk();
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class ErrorUpgradeObserver
            implements EventBusApi.Subscriber<String> {
        @Override
        public void onEvent(String event) {
            LogUtils2.debug(TAG, "OnErrorUpgradeObserver.");
            EventBusImpl.getDefault().unregisterName("download_error_upgrade_event", errorUpgradeObserver);
            // Only a forced upgrade reacts to errors: the forced dialog is swapped for a dialog
            // whose single button exits the app.
            if ("1".equals(UpgradeDataManager.getInstance().getUpType())) {
                if (forceUpdateDialog.isShowing()) {
                    forceUpdateDialog.dismiss();
                }
                exitDialog = new LoadingDialog(context);
                exitDialog.show();
                exitDialog.setButton("", "退出", exitOnErrorListener);
                ((LoadingDialog)exitDialog).setTitleText("哎呀，下载出错了......");
                exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    // Back exits the app here too, so the error dialog offers no
                                    // way to keep using it.
                                    ExitAppManager.getInstance().exitApp((Activity)context);
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class NotUpgradeObserver
            implements EventBusApi.Subscriber<String> {

        @Override
        public void onEvent(String event) {
            LogUtils2.debug(TAG, "OnStartUpgradeObserver.");
            EventBusImpl.getDefault().unregisterName("not_upgrade_event", notUpgradeObserver);
            // Cancels any queued optional dialog, so it is not shown after this event.
            dismissUpgradeNode();
        }
    }

    /**
     * These event names must match those in release(), or the observers stay registered.
     */
    private void registerObservers() {
        EventBusImpl.getDefault().registerForName("download_start_upgrade_event", startUpgradeObserver);
        EventBusImpl.getDefault().registerForName("download_complete_upgrade_event", downloadCompleteObserver);
        EventBusImpl.getDefault().registerForName("download_error_upgrade_event", errorUpgradeObserver);
        EventBusImpl.getDefault().registerForName("not_upgrade_event", notUpgradeObserver);
    }

    /**
     * Closes the current dialog and then starts the download, which may exit the app.
     */
    View.OnClickListener upgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils2.debug(TAG, "start update apk.");
            upgradeDialog.dismiss();
            downloadApk();
        }
    };

    /**
     * Only closes the dialog; the timestamp written when it was shown still limits when it appears
     * again.
     */
    View.OnClickListener postponeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            upgradeDialog.dismiss();
        }
    };

    View.OnClickListener exitWithoutUpgradeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guarded because this listener can fire after the dialog has already been closed.
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            ExitAppManager.getInstance().exitApp((Activity) context);
        }
    };

    View.OnClickListener exitOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils2.debug(TAG, "exit apk.");
            // Closes the error dialog before exiting, so the app does not exit with the dialog
            // still open.
            exitDialog.dismiss();
            ExitAppManager.getInstance().exitApp((Activity) context);
        }
    };

    /**
     * Exits the app only when ApkDownloader.download reports success; on failure the app keeps
     * running with no dialog left open.
     */
    private void downloadApk() {
        boolean success = new ApkDownloader().download(
                context, UpgradeDataManager.getInstance().getApkPath());
        if (success) {
            ExitAppManager.getInstance().exitApp((Activity) context);
        }
    }
}
