/*
 * Turns generic ModuleBean messages into calls on the IHostBuild methods that a subclass supplies.
 * A bean passes only if it is non-null and carries this module's id. getDataFromModule maps action
 * codes 2 to 8 onto the getters, and sendDataToModule maps action 1 onto load, using the Context
 * stored under "arg0". Both entry points release the bean in a finally block, so it is released
 * whether the check fails, the dispatch succeeds or an exception is logged and swallowed.
 */
package com.bralazo.wonderland.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostBuild;

public abstract class BaseChildHostBuildModule extends BaseCommunication<ModuleBean> implements IHostBuild {
    protected static final String TAG = "ChildHostBuildModule";
    protected Context mContext;

    /**
     * Only action 1 does anything here; other codes fall through silently. A value under "arg0"
     * that is not a Context throws ClassCastException, which sendDataToModule catches and logs.
     */
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        if (moduleBean.getAction() == 1) {
            Context context = (Context) moduleBean.getArg("arg0");
            LogUtils.d(TAG, "doAction# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", context);
            load(context);
        }
    }

    /**
     * Action codes 2 to 8 each select one getter; any other code, including 1, yields null.
     */
    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 2:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getUUID();
            case 3:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getApkVersion();
            case 4:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getPackageName();
            case 5:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getPingbackP2();
            case 6:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getVersionName();
            case 7:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getVersionCode();
            case 8:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                return getHostVersion();
            default:
                return null;
        }
    }

    /**
     * Rejects null beans and beans addressed to any other module id, so both entry points return
     * early for them without dispatching.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 423624704;
    }

    /**
     * The result is cast unchecked to V, so a caller expecting the wrong type fails at its own
     * assignment rather than inside this method.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            return (V) getData(moduleBean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            // Runs on every path, so the caller must not touch the bean after this call returns.
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
                return;
            }
            return;
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
            return;
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public String getModuleName() {
        return "ChildHostBuild";
    }
}
