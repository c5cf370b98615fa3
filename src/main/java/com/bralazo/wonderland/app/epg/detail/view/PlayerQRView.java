/*
 * Shows a purchase, login or renewal QR code over the player, chosen from the current mode and the
 * user's login and VIP state, and hides it again after a fixed delay. setMode and checkUserState
 * lead into dispatchMode, which either shows the PREVIEW purchase code, hands off to checkVipState
 * for the renewal code, or hides everything. showQrCodeTimed makes the view visible, schedules a
 * hide task on the main-thread Handler and sends a block pingback, and clearMessage cancels that
 * task and hides the view again. preStateVip, showLogin and the stored renewal date decide whether
 * a later check shows anything or only clears.
 */
package com.bralazo.wonderland.app.epg.detail.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.TimeUtils;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCommonUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.uicomponent.widget.LoginQrcodeView;

public class PlayerQRView extends LinearLayout {
    private static final String TAG = "PlayerQRView";
    //自动消失时长
    private static final long TIME_GONE = 60 * 1000;

    private Handler mHandler = new Handler();
    private Context mContext;

    //二维码布局
    private View qrContainer;
    private TextView titleView;
    private LoginQrcodeView qrCodeView;
    private Runnable hideTask;

    /**
     * Starts as OTHER; checkUserState can move it to RENEW, but it never overrides PREVIEW.
     */
    private Mode mode = Mode.OTHER;

    public enum Mode {
        RENEW, PREVIEW, OTHER
    }

    /**
     * Sent with the block pingback in showQrCodeTimed and used to build the login URL, so it must
     * be set before either happens.
     */
    private String pingbackCode = "";
    /**
     * Snapshot of the VIP flag taken at init and again each time a code is shown; checkVipState
     * clears the code once the live flag differs from it.
     */
    private boolean preStateVip;
    /**
     * While true, checkUserState returns at once; dispatchMode sets it when a logged-out user gets
     * the PREVIEW code, and setIsShowLogin can reset it.
     */
    private boolean showLogin;


    public PlayerQRView(Context context) {
        this(context, null);
    }

    public PlayerQRView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerQRView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns the root itself, so
        // qrContainer is this PlayerQRView and its visibility hides or shows the whole widget.
        qrContainer = LayoutInflater.from(mContext).inflate(R.layout.view_player_qr, this);
        qrContainer.setVisibility(INVISIBLE);

        titleView = (TextView) findViewById(R.id.qr_code_title);
        qrCodeView = (LoginQrcodeView) findViewById(R.id.qr_code_view);
        // When the QR widget reports it has hidden, run the same cleanup as the timeout so the
        // pending hide task and the view state stay in step.
        qrCodeView.setQrCodeListener(new LoginQrcodeView.QrCodeListener() {
            @Override
            public void onHide() {
                clearMessage();
            }
        });
        preStateVip = UserManager.getInstance().isVip();
    }

    public void checkUserState() {
        LogUtils2.info(TAG, "checkUserState: " + showLogin);
        if (showLogin){
            return;
        }
        boolean isInvalidVip = VipCommonUtil.isInvalidVip2();
        boolean isLastDay = VipCommonUtil.isLastDay2();
        // RENEW is chosen only for a logged-in user whose VIP has lapsed or ends today, and never
        // while in PREVIEW; a lapsed VIP picks the first pingback code, the last day picks the
        // second.
        if (UserManager.getInstance().isLoggedIn() && (isInvalidVip || isLastDay) && mode != Mode.PREVIEW) {
            mode = Mode.RENEW;
            pingbackCode = (isInvalidVip) ? "qygkids_codeafafter7" : "qygkids_codebefore7";
        }

        dispatchMode();
    }

    private void dispatchMode() {
        LogUtils2.info(TAG, "doEvent: " + mode);
        if (mode == Mode.PREVIEW) {
            // A user who is logged out, or logged in without VIP, gets the purchase code; only the
            // logged-out case also gets a login URL and sets showLogin.
            if (!UserManager.getInstance().isLoggedIn() || !UserManager.getInstance().isVip()) {
                pingbackCode = "qygkids_codebuyvip";
                showLogin = !UserManager.getInstance().isLoggedIn();
                if (showLogin){
                    qrCodeView.setUrlFrom(BabelPingback.buildParamQuery(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(), pingbackCode, ""));
                }
                qrCodeView.showQrCode(UserManager.getInstance().isLoggedIn());
                titleView.setText("开通会员观看完整版");
                showQrCodeTimed();
            } else {
                checkVipState();
            }
        } else if (mode == Mode.RENEW) {
            checkVipState();
        } else {
            clearMessage();
            qrContainer.setVisibility(GONE);
        }
    }

    private void checkVipState() {
        // Clears when the VIP flag changed since the last snapshot, or when the user is VIP and
        // not on the last day; otherwise the renewal code may be shown.
        if (preStateVip != UserManager.getInstance().isVip() || (UserManager.getInstance().isVip() && !VipCommonUtil.isLastDay2())) {
            clearMessage();
        } else {

            // Limits the renewal code to one showing per day: if the stored date is today, nothing
            // is shown.
            boolean today = TimeUtils.isToday(PlaySetDataManager.getInstance().getShowRenewDate());
            LogUtils2.info(TAG, "checkVipState: " + today);
            if (today) {
                return;
            }
            titleView.setText("码上续费");
            qrCodeView.showQrCode(true);
            showQrCodeTimed();
            // Stores the current time so later checks on the same day return early.
            PlaySetDataManager.getInstance().setShowRenewDate(DeviceUtils.getCurrentTime());
        }
    }

    private void showQrCodeTimed() {
        // No-op while hideTask is set, so repeated calls neither restart the timer nor resend the
        // block pingback. hideTask is reset by clearMessage, which the task itself calls.
        if (hideTask == null) {
            qrContainer.setVisibility(VISIBLE);

            LogUtils2.info(TAG, "handleMsg: ");
            hideTask = new Runnable() {
                public void run() {
                    clearMessage();
                }
            };
            preStateVip = UserManager.getInstance().isVip();
            mHandler.postDelayed(hideTask, TIME_GONE);

            BabelPingback.sendBlock(PingbackUtil.PAGE_TYPE.PLAY_PAGE.getValue(),
                    pingbackCode);
        }
    }

    /**
     * Can be called repeatedly: the task is removed only if one is pending, and hiding and
     * stopping the QR widget's login-state requests run every time.
     */
    public void clearMessage() {
        if (hideTask != null) {
            mHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
        qrContainer.setVisibility(GONE);
        qrCodeView.stopLoginStateRequestThread();
    }

    public Mode getMode() {
        return mode;
    }

    public void setIsShowLogin(boolean isShowLogin) {
        showLogin = isShowLogin;
    }

    /**
     * OTHER only hides the container; any other mode runs the full user-state check, which may
     * show a code at once.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        LogUtils2.info(TAG, "setMode: " + mode);
        if (mode == Mode.OTHER) {
            qrContainer.setVisibility(GONE);
        } else {
            checkUserState();
        }
    }
}
