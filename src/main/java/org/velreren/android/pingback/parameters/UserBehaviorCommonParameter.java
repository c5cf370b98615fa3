/*
 * Deprecated singleton whose only behaviour is forwarding appendParameter to the
 * GlobalParameterAppenderLegacy singleton, so callers still holding this type get the legacy
 * global parameter set.
 */
package org.velreren.android.pingback.parameters;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.annotations.GetInstance;
import org.velreren.android.pingback.params.BaseCommonParameterAppender;
import org.velreren.android.pingback.params.GlobalParameterAppenderLegacy;

/**
 * 公共参数,用于用户行为数据的打点
 *
 * @deprecated use {@link GlobalParameterAppenderLegacy} instead.
 */
@Deprecated
public class UserBehaviorCommonParameter extends BaseCommonParameterAppender {

    private static volatile UserBehaviorCommonParameter sInstance;

    @GetInstance
    public static UserBehaviorCommonParameter getInstance() {

        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two threads that both saw null from building two
        // instances.
        if (sInstance == null) {
            synchronized (UserBehaviorCommonParameter.class) {
                if (sInstance == null) {
                    sInstance = new UserBehaviorCommonParameter();
                }
            }
        }
        return sInstance;
    }

    private UserBehaviorCommonParameter() {
        // do nothing
    }

    @Override
    public boolean appendParameter(@NonNull Pingback pingback) {
        return GlobalParameterAppenderLegacy.getInstance().appendParameter(pingback);
    }
}
