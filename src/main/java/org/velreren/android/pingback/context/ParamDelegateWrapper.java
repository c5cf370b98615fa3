/*
 * Adapts a PingbackContext to the ParamDelegate interface by forwarding each getter unchanged to
 * the wrapped context. A null context is replaced with the DefaultPingbackContext singleton, so
 * the wrapper always has a delegate. The static defaultDelegate is a ready-made wrapper around
 * that fallback.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Wrap a {@link PingbackContext} into {@link ParamDelegate}
 */

public final class ParamDelegateWrapper extends AbstractParamDelegate {
    /**
     * Shared wrapper over the fallback context; its identifier getters throw in debug or strict
     * mode and otherwise return empty strings after a single report.
     */
    public static final ParamDelegate defaultDelegate = new ParamDelegateWrapper(DefaultPingbackContext.getInstance());

    private final PingbackContext delegate;

    public ParamDelegateWrapper(PingbackContext delegate) {
        // Substituting the fallback here means no getter needs a null check, and the final field
        // keeps the wrapped context fixed after construction.
        this.delegate = delegate == null ? DefaultPingbackContext.getInstance() : delegate;
    }

    @NonNull
    @Override
    public String getMacAddress() {
        // Getters marked @NonNull depend on the wrapped context returning non-null values; the
        // wrapper passes results through without checking them.
        return delegate.getMacAddress();
    }

    @Override
    public String getDeviceRegistration() {
        return delegate.getDeviceRegistration();
    }

    @NonNull
    @Override
    public String getImei() {
        return delegate.getImei();
    }

    @NonNull
    @Override
    public String getAndroidId() {
        return delegate.getAndroidId();
    }

    @NonNull
    @Override
    public String getMkey() {
        return delegate.getMkey();
    }

    @NonNull
    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @NonNull
    @Override
    public String getU() {
        return delegate.getU();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @NonNull
    @Override
    public String getDfp() {
        return delegate.getDfp();
    }

    @NonNull
    @Override
    public String getMode() {
        return delegate.getMode();
    }

    @NonNull
    @Override
    public String getLocation() {
        return delegate.getLocation();
    }

    @Override
    public String getClientVersion() {
        return delegate.getClientVersion();
    }

    @NonNull
    @Override
    public String getHu() {
        return delegate.getHu();
    }

    @NonNull
    @Override
    public String getUid() {
        return delegate.getUid();
    }

    @Override
    public String getP1() {
        return delegate.getP1();
    }

    @Override
    public String getGps() {
        return delegate.getGps();
    }
}
