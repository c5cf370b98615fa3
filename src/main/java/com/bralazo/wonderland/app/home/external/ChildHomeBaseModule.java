/*
 * Routes module messages to the ChildHomeApi methods a subclass implements. Both entry points
 * first check that the ModuleBean carries this module's id, then dispatch on its action number:
 * getDataFromModule answers action 1 with getMode, and sendDataToModule runs action 3 with the
 * arg0 string or action 2 as a tab update. Any exception is logged and swallowed, giving null or
 * no effect, and the bean is released in a finally block on every path, so callers must not use it
 * after either call.
 */
package com.bralazo.wonderland.app.home.external;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;

public abstract class ChildHomeBaseModule extends BaseCommunication<ModuleBean> implements ChildHomeApi {

    protected static final String TAG = "ChildHomeModule";
    protected Context mContext;

    /**
     * False for a null bean or any other module id; both entry points then return early, and their
     * finally blocks still release the bean.
     */
    protected boolean checkActionModule(ModuleBean action) {
        return action != null && action.getModule() == 834666496;
    }

    @Override
    public String getModuleName() {
        return "ChildHome";
    }

    @Override
    public <V> V getDataFromModule(ModuleBean actionData) {
        try {
            if (!this.checkActionModule(actionData)) {
                return null;
            }
            // The cast to V is unchecked, so a caller expecting a different type than getData
            // returns gets the ClassCastException at its own assignment, not inside this try
            // block.
            return (V) this.getData(actionData);
        } catch (Exception e) {
            LogUtils.e("ChildHomeModule", "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            ModuleBean.release(actionData);
        }
    }

    /**
     * Only action 1 yields data; every other action falls through to null.
     */
    private Object getData(ModuleBean actionData) {
        int action = actionData.getAction();
        switch (action) {
            case 1: {
                LogUtils.d(TAG, "getData# action=", actionData.getAction());
                return getMode();
            }
        }
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean actionData, Callback<V> callback) {
        try {
            if (!this.checkActionModule(actionData)) {
                return;
            }
            this.doAction(actionData, callback);
        } catch (Exception e) {
            LogUtils.e("ChildHomeModule", "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(actionData);
        }
    }

    private <V> void doAction(ModuleBean actionData, Callback<V> callback) {
        int action = actionData.getAction();
        switch (action) {
            case 3: {
                // arg0 is cast to String, so a non-string argument throws ClassCastException,
                // which sendDataToModule catches and logs; actions other than 2 and 3 do nothing.
                String value = (String) actionData.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", actionData.getAction(), ", arg0=", value);
                setStringToHome(value);
                break;
            }
            case 2: {
                LogUtils.d(TAG, "doAction# action=", actionData.getAction());
                updateTabInfo();
                break;
            }
        }
    }
}
