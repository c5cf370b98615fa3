package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * Default implement for the absence of using any PingbackContext type.
 * This class does not implement those methods that can be provided with value;
 * It only returns "" to other non-provided methods.
 */
public final class PingbackContextEmptyImpl extends AbstractPingbackContext {

    /**
     * Singleton, so mIsReported is shared: the uninitialized report is sent at most once for this
     * instance.
     */
    private static final PingbackContext INSTANCE = new PingbackContextEmptyImpl();

    private PingbackContextEmptyImpl() {}

    public static PingbackContext getInstance() {
        return INSTANCE;
    }

    private boolean mIsReported = false;

    /**
     * @return "" if not crashing; throws in debug mode or when crashing at init failure is enabled
     */
    private String returnEmptyString() {
        // The throw is checked before the report, so in debug or crash mode nothing is reported.
        if (PingbackLog.isDebug() || PingbackLog.isCrashAtInitFailure()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        }
        if (!mIsReported) {
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized",
                    "Default PingbackContext is used.", 100);
            mIsReported = true;
        }
        return "";
    }

    @Override
    public String getQiyiId() {
        return returnEmptyString();
    }

    @Override
    public Context getContext() {
        // getContext never throws. It reports only outside debug mode and still returns the
        // holder's context, which may be null.
        if (!PingbackLog.isDebug() && !mIsReported) {
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized",
                    "Default PingbackContext is used.", 100);
            mIsReported = true;
        }
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getMode() {
        return returnEmptyString();
    }

    @Override
    public String getUid() {
        return returnEmptyString();
    }

    @Override
    public String getDfp() {
        return returnEmptyString();
    }

    @NonNull
    @Override
    public String getParamKeyPhone() {
        return returnEmptyString();
    }

    @Override
    public String getQyIdV2() {
        return returnEmptyString();
    }
}
