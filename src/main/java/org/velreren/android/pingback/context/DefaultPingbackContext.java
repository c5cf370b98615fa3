/*
 * Fallback PingbackContext singleton used when no context is configured. Its identity getters
 * return empty strings, or throw in debug or strict mode. The first fallback use outside debug
 * sends one report through ErrorReportUtils, and the warned flag shared by getContext and
 * getDefaultValue stops either path from reporting again.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.internal.debug.PingbackDebug;
import org.velreren.android.pingback.internal.utils.ErrorReportUtils;

/**
 * default implementation of {@link PingbackContext}, used when none is set
 */

public final class DefaultPingbackContext extends BasePingbackContext {
    private static final PingbackContext instance = new DefaultPingbackContext();

    private boolean warned = false;

    private DefaultPingbackContext() {

    }

    public static PingbackContext getInstance() {
        return instance;
    }
    
    @Override
    public Context getContext() {
        // getContext never throws, even in debug; it only skips the report there and still returns
        // the holder's context.
        if (!PingbackDebug.isDebug() && !warned) {
            ErrorReportUtils.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            warned = true;
        }

        return super.getContext();
    }

    private String getDefaultValue() {
        // In debug or strict mode a missing context fails at once instead of quietly sending empty
        // values.
        if (PingbackDebug.isDebug() || PingbackDebug.isStrictMode()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        }
        if (!warned) {
            ErrorReportUtils.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            warned = true;
        }
        return "";
    }
    
    @Override
    public String getDeviceRegistration() {
        return getDefaultValue();
    }

    @NonNull
    @Override
    public String getMkey() {
        return getDefaultValue();
    }

    @Override
    public String getDfp() {
        return getDefaultValue();
    }

    @Override
    public String getMode() {
        return getDefaultValue();
    }

    @Override
    public String getUid() {
        return getDefaultValue();
    }

    @Override
    public String getU() {
        return getDefaultValue();
    }
}
