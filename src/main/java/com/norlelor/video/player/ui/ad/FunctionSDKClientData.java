/*
 * Relays data requests and pushes from a web page to the H5 status listener, wrapping the data
 * type and JSON parameters in a BridgeParams. Reads go out with type 0 and writes with type 1.
 * Without a listener, reads return an empty string and writes are dropped.
 */
package com.norlelor.video.player.ui.ad;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.data.BridgeParams;

public class FunctionSDKClientData implements WebSDKFunContract.IFunNew
{
    private static final String TAG = "Player/UI/FunctionSDKClientData";
    private OnH5StatusListenter mOnH5StatusListenter;

    public String getNativeData(String datatype, String dataParams)
    {
        LogUtils.d(TAG, "getNativeData():" + datatype);
        if (this.mOnH5StatusListenter != null) {
            BridgeParams param = new BridgeParams();
            param.datatype = datatype;
            param.paramJson = dataParams;
            // The listener's return value is handed back to the caller unchanged.
            return this.mOnH5StatusListenter.getFromClientData(0, param);
        }
        return "";
    }

    public void putNativeData(String funcName, String data)
    {
        if (this.mOnH5StatusListenter != null) {
            BridgeParams param = new BridgeParams();
            // The function name travels in the datatype field.
            param.datatype = funcName;
            param.paramJson = data;
            this.mOnH5StatusListenter.pushToClientData(1, param);
        }
    }

    public void setOnH5StatusListenter(OnH5StatusListenter listenter)
    {
        this.mOnH5StatusListenter = listenter;
    }
}
