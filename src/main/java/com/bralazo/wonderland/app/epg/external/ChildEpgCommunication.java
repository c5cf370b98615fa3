/*
 * Handles the "ChildEpg" module's cross-module requests carried as ModuleBean objects. Both entry
 * points first pass the bean through checkActionModule, which accepts only non-null beans with one
 * fixed module id. Action 2 on getDataFromModule returns getStringFromEpg(), and action 1 on
 * sendDataToModule passes the "arg0" string to setStringToEpg; other actions do nothing. Each
 * entry point logs and swallows exceptions, and releases the bean in a finally block, so callers
 * must not use the bean after the call.
 */
package com.bralazo.wonderland.app.epg.external;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildEpgApi;

public abstract class ChildEpgCommunication extends BaseCommunication<ModuleBean> implements ChildEpgApi {
    protected Context mContext;
    protected static final String TAG = "ChildEpgModule";

    @Override
    public String getModuleName() {
        return "ChildEpg";
    }

    private <V> void doAction(ModuleBean actionData, Callback<V> callbackApi) {
        int action = actionData.getAction();

        if (action == 1) {
            // A non-String arg0 throws ClassCastException here, which sendDataToModule catches and
            // logs.
            String value = (String) actionData.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", action, ", arg0=", value);
            setStringToEpg(value);
        }
    }

    private Object getData(ModuleBean actionData) {
        Object result = null;
        int action = actionData.getAction();
        // Any action other than 2 yields null.
        if (action == 2) {
            LogUtils.d(TAG, "getData# action=", action);
            result = getStringFromEpg();
        }
        return result;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean actionData) {
        try {
            if (!checkActionModule(actionData)) {
                return null;
            }
            // Unchecked cast: because of erasure it only fails at the caller, so the caller's V
            // must fit the String returned for action 2.
            return (V) getData(actionData);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // Runs even on the early null return, so rejected beans are released as well.
            ModuleBean.release(actionData);
        }
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean actionData, Callback<V> callbackApi) {
        try {
            if (!checkActionModule(actionData)) {
                return;
            }
            doAction(actionData, callbackApi);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(actionData);
        }
    }

    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 830472192;
    }
}
