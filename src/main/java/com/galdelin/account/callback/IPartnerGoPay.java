package com.galdelin.account.callback;

/**
 * Told how a partner payment ended. Both methods do nothing unless the caller overrides them.
 */
public interface IPartnerGoPay {

    default void onPaySuccess() {
    }

    default void onPayFail() {
    }
}
