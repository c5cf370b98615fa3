/*
 * Two-outcome result callback used by the partner login request.
 */
package com.galdelin.account.login;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFail();
}
