/*
 * Default ParameterDelegate values, so that a subclass overrides only the values it can supply.
 * The de, v, imei, androidId and macAddress values come from BuiltinParametersInternal, and the
 * Android context comes from PingbackContextHolder. huMirror defaults to "-1", and the other
 * values shown here default to "".
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.utils.BuiltinParametersInternal;

public abstract class AbsParameterDelegate implements ParameterDelegate {

    protected AbsParameterDelegate() {}

    @Override
    public String de() {
        return BuiltinParametersInternal.de();
    }

    @Override
    public Context getContext() {
        // This is null until PingbackContextHolder.setContext has been called with a non-null
        // context.
        return PingbackContextHolder.getContext();
    }

    @Override
    public String mod() {
        return "";
    }

    @Override
    public String pu() {
        return "";
    }

    /**
     * @return "-1" by default
     */
    @Override
    public String huMirror() {
        return "-1";
    }

    /**
     * @return "-1" by default
     */
    @Override
    public String hu() {
        // Returns whatever huMirror returns, so a subclass that overrides only huMirror changes
        // both values, while overriding hu alone leaves huMirror at "-1".
        return huMirror();
    }

    @Override
    public String dfp() {
        return "";
    }

    @Override
    public String mkey() {
        return "";
    }

    @Override
    public String v() {
        return BuiltinParametersInternal.version();
    }

    @Override
    public String gps() {
        return "";
    }

    @Override
    public String imei() {
        return BuiltinParametersInternal.imei();
    }

    @Override
    public String androidId() {
        return BuiltinParametersInternal.androidId();
    }

    @Override
    public String qyidv2() {
        return "";
    }

    @Override
    public String macAddress() {
        return BuiltinParametersInternal.macAddress();
    }

    @Override
    public String lang() {
        return "";
    }

    @Override
    public String platformId() {
        return "";
    }
}
