/*
 * Concrete "ChildEpg" module registered for every process through the @Module annotation.
 * getStringFromEpg always returns a fixed string and setStringToEpg only logs its input, so it
 * gives the request routing in ChildEpgCommunication a working endpoint. getInstance creates one
 * instance lazily with double-checked locking.
 */
package com.bralazo.wonderland.app.epg.external;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.child.module.api.ChildEpgApi;

/**
 * @apiNote 设置、获取Epg模块的信息的方式。
 * <p>
 * （1）需向对方提供module{@link EpgModule}、接口{@link ChildEpgApi}
 * <p>
 * （2）sendDataToModule()：传递信息到主模块，在doAction()中接收并处理。
 * <p>
 * （3）getDataFromModule()：获取对方主模块中的信息，在getData()中把指定数据返回。
 */
@Keep
@Module(api = ChildEpgApi.class, v2 = true, process = "ALL", value = "ChildEpg")
public class EpgModule extends ChildEpgCommunication {
    public static final String TAG = "EpgModule";
    /**
     * volatile is needed for double-checked locking, so that a thread reading a non-null value
     * also sees a fully constructed instance.
     */
    private static volatile EpgModule sInstance;

    @Override
    public String getStringFromEpg() {
        return "epg module";
    }

    @SingletonMethod(false)
    public static EpgModule getInstance() {
        // Lock-free fast path once the instance exists; the second check inside the lock stops two
        // threads from both creating one.
        if (sInstance == null) {
            synchronized (EpgModule.class) {
                if (sInstance == null) {
                    sInstance = new EpgModule();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setStringToEpg(String value) {
        LogUtils2.debugValue(TAG, "input string = ", value);
    }
}
