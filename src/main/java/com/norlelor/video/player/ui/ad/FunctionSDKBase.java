/*
 * Base handler for web page bridge calls. It returns the JSON it was built with as a string and
 * forwards finish to the H5 status listener. Subclasses can override TAG() to change the log tag.
 */
package com.norlelor.video.player.ui.ad;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;

public class FunctionSDKBase implements WebSDKFunContract.IFunBase
{
    private OnH5StatusListenter mOnH5StatusListenter;
    /**
     * Filled by a virtual call during field initialisation, before a subclass constructor body
     * runs. An override must therefore not depend on subclass fields.
     */
    protected final String TAG = TAG();

    public FunctionSDKBase(JSONObject json){
        this.mJson = json;
    }

    private JSONObject mJson;

    public void finish()
    {
        LogUtils.d(this.TAG, "finish()");
        // With no listener set, finish only logs.
        if (this.mOnH5StatusListenter != null)
            this.mOnH5StatusListenter.onFinish();
    }

    public String getParams()
    {
        // A null JSON yields an empty string rather than the text null.
        if (this.mJson != null) {
            LogUtils.d(this.TAG, "getParams() json=" + this.mJson);
            return this.mJson.toJSONString();
        }

        return "";
    }

    public String getSupportMethodList(String accessMethodString)
    {
        return "";
    }

    public String getUserInfoParams(String userInfo)
    {
        return "";
    }

    public void setOnH5StatusListenter(OnH5StatusListenter listenter)
    {
        this.mOnH5StatusListenter = listenter;
    }

    protected String TAG() {
        return "Player/FunctionSDKBase";
    }
}
