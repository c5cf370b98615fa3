/*
 * Callbacks a web page bridge uses to report page status, login and purchase results, and to
 * exchange data with the client. In this package, getFromClientData is called with type 0 and
 * pushToClientData with type 1.
 */
package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.data.BridgeParams;

public abstract interface OnH5StatusListenter
{
    public abstract String getFromClientData(int type, BridgeParams params);

    public abstract void onError();

    public abstract void onFinish();

    public abstract void onH5Show();

    public abstract void onLoginSuccess(String cookie, String uid, String uaccount, String uname, String vipDate, int vipType, boolean isLitchi);

    public abstract void onPageFinished();

    public abstract void onPurchaseSuccess(String cookie, String uid, String uaccount, String uname, String vipDate, int vipType, boolean isLitchi);

    public abstract void pushToClientData(int type, BridgeParams params);
}
