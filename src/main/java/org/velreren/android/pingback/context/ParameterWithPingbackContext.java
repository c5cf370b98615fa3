/*
 * Adapts a PingbackContext to the ParameterDelegate interface, so code that reads delegate values
 * can be fed from a context object. Each getter forwards to one context getter under a fixed name
 * mapping: de goes to getSid, u to getQiyiId and mkey to getParamKeyPhone, while hu and huMirror
 * cross over to getHuBabel and getHu. The wrapped context is set once at construction and is never
 * null.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

public final class ParameterWithPingbackContext extends AbsParameterDelegate {

    /**
     * Wraps the shared empty context, whose value-less getters throw IllegalArgumentException in
     * debug mode or when crashing at init failure is enabled; otherwise they report once and
     * return "".
     */
    public static final ParameterDelegate EMPTY_INSTANCE = new ParameterWithPingbackContext(PingbackContextEmptyImpl.getInstance());

    private final PingbackContext mContext;

    public ParameterWithPingbackContext(PingbackContext context) {
        // A null argument falls back to PingbackContextEmptyImpl, so the getters below never
        // dereference a null mContext.
        this.mContext = context != null ? context : PingbackContextEmptyImpl.getInstance();
    }

    public PingbackContext getPingbackContext() {
        return mContext;
    }

    @Override
    @NonNull
    public String de() {
        return mContext.getSid();
    }

    @Override
    @NonNull
    public String u() {
        return mContext.getQiyiId();
    }

    @Override
    public Context getContext() {
        return mContext.getContext();
    }

    @Override
    @NonNull
    public String mod() {
        return mContext.getMode();
    }

    @Override
    @NonNull
    public String pu() {
        return mContext.getUid();
    }

    @Override
    @NonNull
    public String huMirror() {
        return mContext.getHu();
    }

    @Override
    @NonNull
    public String hu() {
        return mContext.getHuBabel();
    }

    @Override
    @NonNull
    public String dfp() {
        return mContext.getDfp();
    }

    @Override
    @NonNull
    public String mkey() {
        return mContext.getParamKeyPhone();
    }

    @Override
    public String v() {
        return mContext.getClientVersion();
    }

    @Override
    public String p1() {
        return mContext.getP1();
    }

    @Override
    @NonNull
    public String gps() {
        return mContext.getGpsString();
    }

    @Override
    @NonNull
    public String imei() {
        return mContext.getImei();
    }

    @Override
    @NonNull
    public String androidId() {
        return mContext.getAndroidId();
    }

    @Override
    public String qyidv2() {
        return mContext.getQyIdV2();
    }

    @Override
    @NonNull
    public String macAddress() {
        return mContext.getMacAddress();
    }

    @Override
    @NonNull
    public String lang() {
        return mContext.getLang();
    }

    @Override
    public String platformId() {
        return mContext.getPlatformId();
    }
}
