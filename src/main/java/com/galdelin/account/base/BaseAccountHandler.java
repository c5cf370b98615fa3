/*
 * No-op defaults for every AccountHandler method: init, onActivityReady and login do nothing, and
 * both partner getters return null, so subclasses override only what they need.
 */
package com.galdelin.account.base;

import android.app.Activity;
import android.content.Context;

import com.galdelin.account.api.AccountHandler;
import com.galdelin.account.listener.LoginResultListener;

public abstract class BaseAccountHandler implements AccountHandler {

    @Override
    public void init(Context context) {

    }

    @Override
    public String getPartnerId() {
        return null;
    }

    @Override
    public String getPartnerKey() {
        return null;
    }

    @Override
    public void onActivityReady(Activity activity) {

    }

    @Override
    public void login(Activity activity, String accountType, LoginResultListener listener) {

    }
}
