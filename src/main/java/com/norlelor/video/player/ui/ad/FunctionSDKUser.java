/*
 * Receives user account results from a web page as JSON strings and forwards the parsed fields to
 * the H5 status listener. onLoginSuccess reports a login and setActivityResult reports a purchase.
 * Both read the same seven keys. Both return without calling the listener when the text is empty,
 * parses to null, or no listener is set.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.utils.JsonUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;

public class FunctionSDKUser implements WebSDKFunContract.IFunUser
{
    private static final String TAG = "Player/web/FunctionUser";
    private Context mContext;
    private OnH5StatusListenter mOnH5StatusListenter;

    public FunctionSDKUser(Context context)
    {
        this.mContext = context;
    }

    public void onLoginSuccess(String userinfo)
    {
        Log.d("Player/web/FunctionUser", "H5 onLoginSuccess");
        // Empty input returns before any parsing.
        if (StringUtils2.isEmpty(userinfo))
            return ;
        JSONObject jsonUserInfo = JsonUtils.parseToJsonObject(userinfo);
        // A null parse result ends the call silently.
        if (jsonUserInfo == null) {
            return;
        }
        LogUtils.d(TAG, "onLoginSuccess --- save user info and set account type");

        // Missing string keys give null. A missing user_type gives 0 and a missing isLitchi gives
        // false, through fastjson's getIntValue and getBooleanValue.
        String cookie = jsonUserInfo.getString("cookie");
        String uid = jsonUserInfo.getString("uid");

        String uaccount = jsonUserInfo.getString("user_account");

        String uname = jsonUserInfo.getString("user_name");

        String vipDate = jsonUserInfo.getString("vip_date");

        int vipType = jsonUserInfo.getIntValue("user_type");

        boolean isLitchi = jsonUserInfo.getBooleanValue("isLitchi");

        if (this.mOnH5StatusListenter != null) {
            this.mOnH5StatusListenter.onLoginSuccess(cookie, uid, uaccount, uname, vipDate, vipType, isLitchi);
        }
    }

    public void setActivityResult(String resultText, int resultCode)
    {
        Log.d("Player/web/FunctionUser", "H5 setActivityResult");
        if (StringUtils2.isEmpty(resultText)) {
            return ;
        }
        JSONObject jsonResult = JsonUtils.parseToJsonObject(resultText);
        if (jsonResult == null) {
            return ;
        }
        // Same keys and defaults as onLoginSuccess. Only the listener method called differs.
        String cookie = jsonResult.getString("cookie");

        String uid = jsonResult.getString("uid");

        String uaccount = jsonResult.getString("user_account");

        String uname = jsonResult.getString("user_name");

        String vipDate = jsonResult.getString("vip_date");

        int vipType = jsonResult.getIntValue("user_type");

        boolean isLitchi = jsonResult.getBooleanValue("isLitchi");

        if (this.mOnH5StatusListenter != null)
            this.mOnH5StatusListenter.onPurchaseSuccess(cookie, uid, uaccount, uname, vipDate, vipType, isLitchi);
    }

    public void setOnH5StatusListenter(OnH5StatusListenter listenter)
    {
        Log.d("Player/web/FunctionUser", new StringBuilder().append("setOnH5StatusListenter() onH5StatusListenter=").append(listenter).toString());
        this.mOnH5StatusListenter = listenter;
    }
}
