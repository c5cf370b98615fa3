/*
 * Decides whether and how to offer the new-user gift each time gift data arrives on the event bus.
 * start registers a receiver whose onEvent passes the data to handleGiftData. That method stores
 * the data, then does one of three things: it queues a NewGiftDialog under the "new_user_gift" key
 * with DialogQueuedSynchronizer, it claims the gift directly for a logged-in user, or it cancels
 * that queued node. resume and pause toggle isResumed, which gates that work, and setContext must
 * be called before any dialog is built. The stored giftData is shared by handleGiftData, the claim
 * callback, the dismiss listeners and showContinueDialog.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewGiftData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusApi;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.bus.SubscribeOnType;
import com.bralazo.wonderland.lib.share.basic.modules.bus.ThreadMode;
import com.bralazo.wonderland.lib.share.basic.modules.router.jump.JumpAction;
import com.bralazo.wonderland.lib.share.data.GiftDataHolder;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogNode;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.NewGiftDialog;

public class NewGiftPresenter {
    private NewGiftData giftData;
    /**
     * Set true by start and false by pause.
     */
    private boolean isActive;
    /**
     * Cleared by pause and set by resume. While false, handleGiftData keeps the data but neither
     * queues nor cancels the dialog node.
     */
    private boolean isResumed;
    /**
     * Held in a field so that register and unregister receive the same instance.
     */
    private GiftDetailEventReceiver giftDetailReceiver = new GiftDetailEventReceiver();
    private Context context;

    /**
     * Delivered on the main thread, where the dialogs built in handleGiftData are created and
     * shown.
     */
    @SubscribeOnType(executeInOneThread = true, threadMode = ThreadMode.MAIN)
    private class GiftDetailEventReceiver implements EventBusApi.Subscriber<GiftDataHolder> {
        @Override
        public void onEvent(GiftDataHolder event) {
            LogUtils2.debug("NewGiftPresenter", "GiftDetailEventReceiver update");
            handleGiftData(event.getGiftData());
        }
    }

    /**
     * Reads giftData when it fires, not when the claim starts, so a newer event that arrives in
     * between changes which data the success toast uses.
     */
    private NewGiftManager.GiftReceiveCallback giftCallback = new NewGiftManager.GiftReceiveCallback() {
        @Override
        public void onSuccess() {
            UserManager.getInstance().loginWithSourceAsync("silence_login");
            // 成功领取礼物,展示领取成功的toast
            NewGiftManager.getInstance().showGiftReceivedToast(giftData);
            // 同步更新数据
            EventBusImpl.getDefault().postStickyName("new_gift_begin_load_data");
            NewGiftManager.getInstance().refreshNewGiftState(true);
        }

        @Override
        public void onError(String error) {
            NewGiftManager.getInstance().showGiftErrorToast(error);
        }
    };

    private void handleGiftData(final NewGiftData giftData) {
        // Stored before any check, so even rejected data stays available to showContinueDialog and
        // the toast callbacks.
        this.giftData = giftData;
        LogUtils2.d("NewGiftPresenter", "handleGiftData GiftDetailEvent data: ", giftData);
        if (giftData != null && giftData.canJoin) {
            // Returns without touching the queue, so a pending "new_user_gift" node is neither
            // shown nor cancelled on this path.
            if (!isResumed) {
                LogUtils2.info("NewGiftPresenter", "handleGiftData mIsResumed is false!");
                return;
            }
            // 如果当前的礼物是空的
            if (this.giftData.currGift == null) {
                LogUtils2.info("NewGiftPresenter", "handleGiftData currGift is null!");
                return;
            }
            // 如果新人礼包第一天没有领取过，则弹出第一天新人礼包
            if (this.giftData.mCurrSignDays == 1) {
                if (!NewGiftManager.getInstance().getHasGotFirstGift()) {
                    // The flag is set before the dialog shows, so a second day-1 event takes the
                    // else branch and cancels the node instead of queuing another dialog.
                    NewGiftManager.getInstance().setHasGotFirstGift(true);
                    final NewGiftDialog dialog = new NewGiftDialog(context);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 展示领取成功的toast
                            NewGiftManager.getInstance().showGiftReceivedToast(NewGiftPresenter.this.giftData);
                        }
                    });
                    // The synchronizer decides when the runnable runs; the dialog only appears
                    // once it calls run.
                    DialogQueuedSynchronizer.getInstance().readyToShow("new_user_gift", dialog, new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                } else {
                    DialogQueuedSynchronizer.getInstance().cancelNode("new_user_gift", DialogNode.Status.STATUS_CANCEL);
                }
            } else {
                // 是否是登录用户
                if (UserManager.getInstance().isLoggedIn()) {
                    DialogQueuedSynchronizer.getInstance().cancelNode("new_user_gift", DialogNode.Status.STATUS_CANCEL);
                    // 已登录 直接领取
                    NewGiftManager.getInstance().receiveGift(this.giftData.currGift.giftId, giftCallback);
                } else {
                    // 非登录用户,判断今天是否弹出过dialog
                    if (!TimeUtils.isToday(NewGiftManager.getInstance().getOpenNewGiftDialogTimeStamp())){
                        NewGiftManager.getInstance().setOpenNewGiftDialogTimeStamp(DeviceUtils.getCurrentTime());
                        final NewGiftDialog dialog = new NewGiftDialog(context);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog0) {
                                // Click result 1 opens a web page and result 2 shows the "later"
                                // toast; any other result does nothing.
                                if (dialog.isClickResult(1)) {
                                    JumpAction.openWebPageByType(context, 0,
                                            -1);
                                } else if (dialog.isClickResult(2)) {
                                    NewGiftManager.getInstance().showGiftLaterToast();
                                }
                            }
                        });

                        DialogQueuedSynchronizer.getInstance().readyToShow("new_user_gift", dialog, new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });
                    } else {
                        DialogQueuedSynchronizer.getInstance().cancelNode("new_user_gift", DialogNode.Status.STATUS_CANCEL);
                    }
                }
            }
        } else {
            // Null data, or data with canJoin false, cancels the node whether or not the presenter
            // is resumed.
            DialogQueuedSynchronizer.getInstance().cancelNode("new_user_gift", DialogNode.Status.STATUS_CANCEL);
        }
    }


    private void subscribe() {
        EventBusImpl.getDefault().register(giftDetailReceiver);
    }

    public void release() {

    }

    /**
     * Pairs with unsubscribe, which removes the same receiver instance.
     */
    public void start() {
        subscribe();
        isActive = true;
    }

    public void unsubscribe() {
        EventBusImpl.getDefault().unregister(giftDetailReceiver);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clears both flags, while resume restores only isResumed.
     */
    public void pause() {
        isResumed = false;
        isActive = false;
    }

    public void resume() {
        isResumed = true;
    }

    /**
     * Needs giftData from an earlier event, since it is dereferenced without a null check. It
     * shows the dialog at once, bypassing the synchronizer and the daily timestamp, and only when
     * the sign-in day is above 1.
     */
    public void showContinueDialog() {
        if (giftData.mCurrSignDays > 1){
            final NewGiftDialog dialog = new NewGiftDialog(context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog0) {
                    if (dialog.isClickResult(1)) {
                        JumpAction.openWebPageByType(context, 0,
                                -1);
                    } else if (dialog.isClickResult(2)) {
                        NewGiftManager.getInstance().showGiftLaterToast();
                    }
                }
            });
            dialog.show();
        }
    }
}
