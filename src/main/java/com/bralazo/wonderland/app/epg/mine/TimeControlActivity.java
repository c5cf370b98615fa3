/*
 * Lets the user choose a playback time limit and episode limit, and asks for an unlock answer
 * before changing limits that are already set. onCreate shows a LockChoosePanel inside the center
 * panel and sends a page-display pingback. A choice sends a click pingback and goes to
 * checkUnlock, which either applies the limits at once and finishes, or opens an UnlockTimeDialog.
 * The unlockResult field is shared by the choose listener, the unlock callbacks and the dismiss
 * listener. It decides whether closing that dialog also closes the activity.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackRequest;
import com.bralazo.wonderland.lib.share.player.PlayerTimeManager;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.UnlockTimeDialog;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LockChoosePanel;

@Route(path = "/mine/time_control")
public class TimeControlActivity extends QBaseActivity {
    /**
     * CANCEL means no answer was given in the current unlock dialog; FALSE and TRUE are set only
     * by the wrong-answer and success callbacks.
     */
    private enum UNLOCK_RESULT {
        CANCEL, TRUE, FALSE
    }

    private UNLOCK_RESULT unlockResult ;

    private LockChoosePanel.ChooseListener lockChooseListener = new LockChoosePanel.ChooseListener () {
        @Override
        public void onChoose(long timeLimit, long episodeLimit, String rseat) {
            sendClickPingback(rseat);
            // Resetting before each check keeps a result from an earlier dialog from closing the
            // activity when the next dialog is dismissed unanswered.
            unlockResult = UNLOCK_RESULT.CANCEL;
            checkUnlock(timeLimit, episodeLimit);
        }
    };

    private void applyTimeControl(long timeLimit, long episodeLimit){
        PlayerTimeManager.getInstance().setLimit(timeLimit,episodeLimit);
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // A wrong or right answer closes the activity when the dialog goes away; dismissing
            // without answering leaves the chooser open for another pick.
            if (unlockResult != UNLOCK_RESULT.CANCEL) {
                finish();
            }
        }
    };
    private void showChooseDialog() {
        // The panel attaches to R.id.center_panel, which exists only after onCreate has called
        // setContentView, so this must run after it.
        LockChoosePanel mDialog = new LockChoosePanel(this, (ViewGroup) findViewById(R.id.center_panel));
        mDialog.setChooseListener(lockChooseListener);
        mDialog.clearBackground();
    }


    private static void sendClickPingback(String rseat) {
        LogUtils2.i("TimeControlActivity", "sendClickPingBack: ", rseat);
        // Each click pingback carries the chooser's rseat value together with the fixed rpage and
        // block values.
        PingbackRequest.Builder builder = new PingbackRequest.Builder("20");
        builder.param("rpage", "mine");
        builder.param("block", "timecontrol");
        builder.param("rseat", rseat);
        builder.param("c1", "");
        builder.param("r", "");
        builder.build().send();

    }
    private void sendPageDisplayPingback() {
        LogUtils2.debug("TimeControlActivity", "sendPageDisplayPingback: ");
        PingbackRequest.Builder builder = new PingbackRequest.Builder("21");
        builder.param("qtcurl", "mine");
        builder.param("block", "timecontrol");
        builder.param("c1", "");
        builder.param("qpid", "");
        builder.build().send();
    }

    private void checkUnlock(final long timeLimit, final long episodeLimit) {
        // With neither limit currently set there is nothing to unlock, so the new limits are
        // applied directly and the activity closes without a dialog.
        if (!PlayerTimeManager.getInstance().hasEpisodeLimit() && !PlayerTimeManager.getInstance().hasTimeLimit()) {
            applyTimeControl(timeLimit, episodeLimit);
            finish();
            return;
        }
        UnlockTimeDialog d = new UnlockTimeDialog(this);
        // Both branches install callbacks with the same effect: a wrong answer records FALSE, and
        // success records TRUE and applies the chosen limits.
        if(PlayerTimeManager.getInstance().isEpisodeLocked() || PlayerTimeManager.getInstance().isTimeLocked()) {
            d.setCallback(new UnlockTimeDialog.UnlockCallback() {
                @Override
                public void onWrongAnswer() {
                    unlockResult = UNLOCK_RESULT.FALSE;
                }

                @Override
                public void onSuccess() {
                    unlockResult = UNLOCK_RESULT.TRUE;
                    applyTimeControl(timeLimit, episodeLimit);
                }
            });
        } else {
            d.setCallback(new UnlockTimeDialog.UnlockCallback() {
                @Override
                public void onWrongAnswer() {
                    unlockResult = UNLOCK_RESULT.FALSE;
                }

                @Override
                public void onSuccess() {
                    unlockResult = UNLOCK_RESULT.TRUE;
                    applyTimeControl(timeLimit, episodeLimit);
                }
            });
        }
        // Both listeners are attached before show so that the dismiss listener sees whatever
        // result the callbacks recorded.
        d.setOnShowListener(showListener);
        d.setOnDismissListener(dismissListener);
        d.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish in this activity passes through here, including the calls from checkUnlock
        // and dismissListener.
        overridePendingTransition(0,0);    //去掉activity启动和关闭时的动画效果
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_lock_choose_container);
        // Starts as CANCEL so a dismissal before any choice keeps the activity open.
        unlockResult = UNLOCK_RESULT.CANCEL;
        showChooseDialog();//显示时长和集数设置的dialog
        sendPageDisplayPingback();
    }

}
