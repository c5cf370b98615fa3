/*
 * Routes ModuleBean requests addressed to the message_dispatch module onto the four
 * IMessageDispatchApi operations, which subclasses implement. sendDataToModule checks the module
 * id, then doAction switches on the action code and reads typed arguments from the bean by key.
 * getDataFromModule applies the same check for reads. Both entry points release the bean in
 * finally, so one call uses up a bean whatever the outcome.
 */
package com.norlelor.video.messagedispatch;

import android.content.Context;

import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;
import com.norlelor.video.module.utils.LogUtils;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public abstract class Basemessage_dispatchModule extends BaseCommunication<ModuleBean> implements IMessageDispatchApi {
    protected static final String TAG = "message_dispatchModule";
    protected Context mContext;

    public Basemessage_dispatchModule()
    {
    }

    @Override
    public String getModuleName() {
        return "message_dispatch";
    }

    protected boolean checkActionModule(ModuleBean moduleBean) {
        if (moduleBean != null && moduleBean.getModule() == 71303168) {
            return true;
        }
        else {
            return false;
        }
    }

    private Object getData(ModuleBean moduleBean) {
        switch (moduleBean.getAction()) {
        }
        return null;
    }

    /**
     * Yields null when the module check fails or an exception is caught; otherwise the result of
     * getData is cast to V without a type check.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!this.checkActionModule(moduleBean)) {
                return null;
            }

            V v = (V)this.getData(moduleBean);
            return v;
        }
        catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        }
        finally {
            ModuleBean.release(moduleBean);
        }

        return null;
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
            case 101: {
                BaseEventBusMessageEvent arg0 = (BaseEventBusMessageEvent)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);

                this.sendMessage(arg0);
                break;
            }
            case 102: {
                Object arg0 = moduleBean.getArg("arg0");
                SubscriberInfoIndex arg1 = (SubscriberInfoIndex)moduleBean.getArg("arg1");
                String arg2 = (String)moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2);

                this.register(arg0, arg1, arg2);
                break;
            }
            case 103: {
                Object arg0 = moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);

                this.unregister(arg0);
                break;
            }
            case 104: {
                BaseEventBusMessageEvent arg0 = (BaseEventBusMessageEvent)moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);

                this.sendMessageSticky(arg0);
                break;
            }
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (this.checkActionModule(moduleBean)) {
                this.doAction(moduleBean, callback);
            }
        }
        catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        }
        finally {
            // Runs after the early skip, a normal dispatch or a logged exception alike, so callers
            // must not use moduleBean after this call.
            ModuleBean.release(moduleBean);
        }
    }
}
