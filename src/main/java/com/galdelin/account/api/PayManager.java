package com.galdelin.account.api;

import android.app.Activity;

import com.galdelin.account.callback.IPartnerGoPay;

/**
 * Starts a payment on the partner platform.
 */
public interface PayManager {

    void goPay(Activity activity, String productId, IPartnerGoPay callback);
}
