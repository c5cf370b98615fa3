/*
 * Presenter contract for phone-number login. It validates a phone number and sends or resends an
 * SMS code. It switches between phone and SMS input, for either login or registration, and can
 * move to a password screen. bind and unbind bracket its use.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

import android.os.Bundle;

public interface ILoginPhonePresenter {
    void initParams();

    void initDefautlUI();

    void onPhoneNumChanged(String phoneNum);

    void onSmsCodeChanged(String current, String cursor);

    void checkAndSendSmsCode(String phoneNum);

    void sendSmsCode(String phoneNum);

    //重新发送按钮点击
    void resendSmsCode(String phoneNum);

    void switchToInputSmsByLogin(String phoneNum, boolean isAuto);

    void switchToInputSmsByRegister(String phoneNum, boolean isAuto);

    //切换到手机号输入界面
    void switchToInputPhone(String phoneNum);

    void gotoPassFragment(String fromType);

    /**
     * Lets the view check whether text may be appended to the current SMS code.
     */
    boolean canAppendSmsCode(String current, String cursor);

    boolean canAppendPhoneNum(String current, String text);

    boolean isShowInputPassword();

    boolean checkPhoneValid(String phRegex);

    void initPingbackParams(String videoCTYPE, String channelID, String videoID, String qipuID, Boolean isSynch, String fromType);

    void bind();

    void initBundleParams(Bundle bundle);

    void unbind();

    void handleBackPress();
}
