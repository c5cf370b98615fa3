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

    /**
     * Only action 1 is handled: "arg0" is read as a String and passed to setStringToEpg. Other
     * actions are ignored.
     */
    private <V> void doAction(ModuleBean arg0, Callback<V> callbackApi) {
        int action = arg0.getAction();

        if (action == 1) {
            String string = (String) arg0.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", action, ", arg0=", string);
            setStringToEpg(string);
        }
    }

    /**
     * Only action 2 yields a value; any other action returns null.
     */
    private Object getData(ModuleBean arg0) {
        Object result = null;
        int action = arg0.getAction();
        if (action == 2) {
            LogUtils.d(TAG, "getData# action=", action);
            result = getStringFromEpg();
        }
        return result;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean arg0) {
        // Returns null for a foreign module, an unhandled action or an exception. The bean is
        // released in every case, so callers must not use it afterwards.
        try {
            if (!checkActionModule(arg0)) {
                return null;
            }
            return (V) getData(arg0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(arg0);
        }
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean arg0, Callback<V> callbackApi) {
        try {
            // Beans for other modules are dropped silently, but still released in finally.
            if (!checkActionModule(arg0)) {
                return;
            }
            doAction(arg0, callbackApi);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(arg0);
        }
    }

    protected boolean checkActionModule(ModuleBean moduleBean) {
        // Rejects null beans and any bean whose module id differs from this fixed value.
        return moduleBean != null && moduleBean.getModule() == 830472192;
    }
}
