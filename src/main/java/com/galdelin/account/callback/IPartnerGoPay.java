package com.galdelin.account.callback;

/**
 * Told how a partner payment ended. Does nothing unless the caller overrides it.
 */
public interface IPartnerGoPay {

    default void onPayFail() {
    }
}
