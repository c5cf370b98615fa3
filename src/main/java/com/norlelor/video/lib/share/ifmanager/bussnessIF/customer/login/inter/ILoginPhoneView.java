/*
 * View contract for phone-number login: switching between phone, SMS, code and password screens,
 * showing toasts, errors, loading and dialogs, countdown ticks, protocol text, and finishing.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

import android.os.Bundle;

public interface ILoginPhoneView {
    void switchToInputPhone(String phoneNum, boolean back);

    void switchToInputSms(String phoneNum, boolean canClear);

    void switchToCodeFragment(Bundle bundle);

    void switchToPassFragment();

    void showToast(String msg);

    void showErrorTips(String msg);

    void onPhoneNumValid();

    void onSendSmsCodeReady();

    void onSendCodeError(String errorMsg);

    void onCheckCodeError(String errorMsg);

    void showLoading(String loadingMsg);

    void hideLoading();

    void showExitDialog();

    /**
     * Receives the remaining countdown in seconds.
     */
    void onCountdown(int countdownSec);

    void showPasswordProtocol();

    void showSMSProtocol();

    void finishActivity();

    void onLoginSuccess();
}
