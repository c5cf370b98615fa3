package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

import android.support.v4.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * View side of image-code login, matching ILoginCodePresenter: the typed code, the code picture,
 * progress and errors, and the way on.
 */
public interface ILoginCodeView {
    String getCursorValue();

    void setCursorValue(String value);

    void showErrorTips(String errorMsg);

    void hideErrorTips();

    void showImageCode(Bitmap bitmap);

    void showCodeProgressbar();

    void hideCodeProgressbar();

    void setProgressBarText(String text);

    void showProgressBar();

    void hideProgressBar();

    void finishToUcenterActivity();

    void switchToPhoneLoginFragment(Fragment fragment, Bundle bundle);
}
