/*
 * Turns a JSON request from the web page into navigation to the keyboard login route, passing on
 * the caller's origin and whether to show a toast after a successful login.
 */
package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.DataUtils;

public class SkipFunction extends BaseFunction {
    public SkipFunction(Context context) {
        this.context = context;
    }

    public void gotoKeyboardLoginPage(String paramJson) {
        LogUtils.i("FunctionSkip", "gotoKeyboardLoginPage paramJson:", paramJson);
        JSONObject jsonObject = DataUtils.parseToJsonObject(paramJson);
        try {
            // Defaults kept when the parsed object is null: empty origin and no success toast.
            String from = "";
            Boolean loginToast = Boolean.FALSE;
            if (jsonObject != null) {
                from = jsonObject.getString("from");
                // getBooleanValue gives false for a missing key, while getString gives null for a
                // missing "from", and that null is what gets passed to the route.
                loginToast = jsonObject.getBooleanValue("loginSuccessToast");
            }
            ARouter.getInstance().build("/login/key").withString("from_s1", from).withBoolean("login_toast", loginToast).navigation(this.context);
        } catch (Exception e) {
            LogUtils.e("FunctionSkip", "gotoKeyboardLoginPage:", e.toString());
        }
    }
}
