/*
 * Adapts a ParameterDelegate to the PingbackContext interface, the reverse direction of
 * ParameterWithPingbackContext. Each getter forwards to one delegate method with no caching, so
 * every call reads the delegate's current value. getHu maps to huMirror and getHuBabel maps to hu,
 * which matches the crossed mapping in ParameterWithPingbackContext so that each value stays in
 * place across the two adapters.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * PingbackContext that wrap ParameterDelegate to preserve compatibility based on ParameterDelegate
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PingbackContextWithDelegate implements PingbackContext {

    private final ParameterDelegate mDelegate;

    public PingbackContextWithDelegate(@NonNull ParameterDelegate delegate) {
        // This delegate is rejected because it already reads from a PingbackContext, so wrapping
        // it would only route each call back through another context layer.
        if (delegate instanceof ParameterWithPingbackContext) {
            throw new IllegalArgumentException("Do not delegate this to GlobalParameterWithPingbackContext");
        }

        mDelegate = delegate;
    }

    @Override
    public String getSid() {
        return mDelegate.de();
    }

    @Override
    public String getQiyiId() {
        return mDelegate.u();
    }

    @Override
    public Context getContext() {
        return mDelegate.getContext();
    }

    @Override
    public String getMode() {
        return mDelegate.mod();
    }

    @Override
    public String getUid() {
        return mDelegate.pu();
    }

    @Override
    public String getHu() {
        // getHu reads huMirror, not hu. For a delegate extending AbsParameterDelegate that
        // overrides only hu, getHuBabel returns the new value while getHu still returns "-1".
        return mDelegate.huMirror();
    }

    @Override
    public String getHuBabel() {
        return mDelegate.hu();
    }

    @Override
    public String getDfp() {
        return mDelegate.dfp();
    }

    @NonNull
    @Override
    public String getParamKeyPhone() {
        return mDelegate.mkey();
    }

    @Override
    public String getQyIdV2() {
        return mDelegate.qyidv2();
    }

    @Override
    public String getMacAddress() {
        return mDelegate.macAddress();
    }

    @Override
    public String getClientVersion() {
        return mDelegate.v();
    }

    @Override
    public String getP1() {
        return mDelegate.p1();
    }

    @Override
    public String getLang() {
        return mDelegate.lang();
    }

    @Override
    public String getGpsString() {
        return mDelegate.gps();
    }

    @Override
    public String getPlatformId() {
        return mDelegate.platformId();
    }

    @Override
    public String getImei() {
        return mDelegate.imei();
    }

    @Override
    public String getAndroidId() {
        return mDelegate.androidId();
    }
}
