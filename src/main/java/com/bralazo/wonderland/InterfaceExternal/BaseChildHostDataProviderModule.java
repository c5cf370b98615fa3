/*
 * Routes ModuleBean messages for the data-provider module id to the IHostDataProvider methods a
 * subclass supplies. getDataFromModule answers action 1 with getApkStartTime and returns null for
 * anything else. sendDataToModule accepts the same beans but starts no work. Both entry points
 * release the bean in finally on every path.
 */
package com.bralazo.wonderland.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.bralazo.wonderland.app.stub.InterfaceExternal.IHostDataProvider;

public abstract class BaseChildHostDataProviderModule extends BaseCommunication<ModuleBean> implements IHostDataProvider {
    protected static final String TAG = "ChildHostDataProviderModule";
    protected Context mContext;

    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
            case 1:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                // The long is boxed because getData returns Object; getDataFromModule then casts
                // it to the caller's V, so a caller should expect a Long.
                return getApkStartTime();
            default:
                return null;
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        moduleBean.getAction();
    }

    /**
     * Null beans and beans for any other module id are rejected before dispatch.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 427819008;
    }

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
            // Released even when the check fails or an exception is logged, so callers must treat
            // the bean as gone afterwards.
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
        return "ChildHostDataProvider";
    }
}
