/*
 * Partner account handler contract: set up with a context, it supplies the partner id and key and
 * runs logins reported to a listener.
 */
package com.galdelin.account.api;

import android.app.Activity;
import android.content.Context;

import com.galdelin.account.listener.LoginResultListener;

public interface AccountHandler extends ActivityReadyListener {

    void init(Context context);

    String getPartnerId();

    String getPartnerKey();

    void login(Activity activity, String accountType, LoginResultListener listener);
}
