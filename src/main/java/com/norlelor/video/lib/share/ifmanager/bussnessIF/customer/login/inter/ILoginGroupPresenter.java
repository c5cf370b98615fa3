/*
 * Presenter contract for account-type lookup, renewal, login and cancellation; onLogin takes an
 * ILoginDeviceCallback to receive the result.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.callback.ILoginDeviceCallback;

public interface ILoginGroupPresenter {
    void onRequestAccountType();

    void onRenew();

    void onLogin(ILoginDeviceCallback observer);

    void updateUserInfo(Context context);

    void onCancelLogin();
}
