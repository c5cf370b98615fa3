/*
 * Deprecated singleton appender that adds the qyidv2 value from the manager's parameter delegate
 * to a pingback. It then hands the same pingback to the inherited GlobalParameters append and
 * returns that result.
 */
package org.velreren.android.pingback.parameters;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.annotations.GetInstance;

/**
 * 公用参数(事件明细数据打点中的参数只需要添加qyidv2)
 */

@Deprecated
public class EvtCommonParameter extends GlobalParameters {

    /**
     * Volatile so a thread that reads a non-null reference also sees a fully constructed instance.
     */
    private static volatile EvtCommonParameter sInstance;

    @GetInstance
    public static EvtCommonParameter getInstance() {
        if (sInstance == null) {
            synchronized (EvtCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new EvtCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private EvtCommonParameter() {
        // do nothing
    }

    @Override
    public boolean appendParameter(@NonNull Pingback pingback) {

        // 增加QYID v2参数
        pingback.addParamIfNotContains("qyidv2", pingback.myManager().getParameterDelegate().qyidv2());
        // 参数添加完成后，调用父类
        return super.appendParameter(pingback);
    }
}
