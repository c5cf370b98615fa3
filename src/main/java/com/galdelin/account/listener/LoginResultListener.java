package com.galdelin.account.listener;

/**
 * Result of a login on the partner platform.
 */
public interface LoginResultListener {

    void onLoginSuccess();

    void onLoginFail();
}
