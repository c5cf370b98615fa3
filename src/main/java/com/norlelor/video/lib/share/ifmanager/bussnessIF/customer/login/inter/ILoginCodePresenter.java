/*
 * Presenter contract for a verification-code login screen: setup, bind and unbind, code loading,
 * cursor-based entry editing, request sending and pingback reporting.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

public interface ILoginCodePresenter {
    void initViews();

    void initBundleParams();

    void bind();

    void unbind();

    void loadVerifyCode();

    void appendTextToCursor(String value);

    void deleteCursorValue();

    void callRequest();

    void setFromBack(boolean back);

    void initPingbackParams(String qipuID, String videoID, String channelID, String videoCTYPE, Boolean isSynch, String fromType);

    void sendDisplayPingback();
}
