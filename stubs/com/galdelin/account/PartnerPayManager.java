/*
 * Stand-in for the partner platform's billing service, which can't be had: no payment is made,
 * and every call answers unpaid.
 */
package com.galdelin.account;

import android.app.Activity;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.galdelin.account.api.PayManager;
import com.galdelin.account.callback.IPartnerGoPay;

public class PartnerPayManager implements PayManager {

    private static final String TAG = "PartnerPayManager";

    @Override
    public void goPay(Activity activity, String productId, IPartnerGoPay callback) {
        LogUtils.d(TAG, "goPay ", productId, ": no partner billing, unpaid");
        callback.onPayFail();
    }
}
