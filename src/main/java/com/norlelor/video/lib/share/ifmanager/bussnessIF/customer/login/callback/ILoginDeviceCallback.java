/*
 * Receives the outcome of a device login: success, cancellation or failure.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.callback;

public interface ILoginDeviceCallback {

    void onLoginSuccess(String homeUser);

    void onCancelLogin();

    void onLoginFail(Exception e);

}
