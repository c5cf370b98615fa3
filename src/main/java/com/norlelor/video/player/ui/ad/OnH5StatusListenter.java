package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.data.BridgeParams;

/**
 * Receives H5 page events and bridge calls. The String returned by getFromClientData goes back to
 * the page.
 */
public abstract interface OnH5StatusListenter
{
    public abstract String getFromClientData(int paramInt, BridgeParams paramBridgeParams);

    public abstract void onError();

    public abstract void onFinish();

    public abstract void onH5Show();

    /**
     * Login and purchase carry cookie, uid, account, name, vip date, user type and isLitchi, in
     * that order.
     */
    public abstract void onLoginSuccess(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt, boolean paramBoolean);

    public abstract void onPageFinished();

    public abstract void onPurchaseSuccess(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt, boolean paramBoolean);

    public abstract void pushToClientData(int paramInt, BridgeParams paramBridgeParams);
}
