/*
 * Holds the per-business setup for one pingback manager: the Android context, business key,
 * parameter delegate, a PingbackDispatcher built from that delegate, an ordered interceptor list,
 * a ParamStore and an optional legacy processor. The constructor checks its inputs. A null context
 * or delegate throws in debug builds and is only reported otherwise, so a release instance can
 * carry nulls. Setters that return this allow chaining.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.filter.PingbackFilter;
import org.velreren.android.pingback.internal.dispatch.PingbackDispatcher;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.CommonParams.ParamStore;
import org.velreren.android.pingback.pipeline.PingbackProcessor;

class PingbackConfig {
    private Context context;

    public String getBizKey() {
        return bizKey;
    }

    private String bizKey;

    public ParameterDelegate getParamDelegate() {
        return paramDelegate;
    }

    public PingbackDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Null when the delegate given to the constructor was null and the build is not in debug mode.
     */
    private PingbackDispatcher dispatcher;

    public PingbackConfig setLegacyConfig(PingbackProcessor legacyConfig) {
        this.legacyConfig = legacyConfig;
        return this;
    }

    @Deprecated
    public PingbackProcessor getLegacyConfig() {
        return legacyConfig;
    }

    private PingbackProcessor legacyConfig;

    private ArrayList<PingbackFilter> interceptors;

    private ParameterDelegate paramDelegate;

    /**
     * Null interceptors are skipped; others are appended in call order, duplicates included.
     */
    PingbackConfig addInterceptor(PingbackFilter interceptor) {
        if (interceptor != null) {
            this.interceptors.add(interceptor);
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it affect this config.
     */
    @NonNull
    ArrayList<PingbackFilter> getInterceptors() {
        return interceptors;
    }

    /**
     * Fields are assigned before the checks, and the interceptor list and ParamStore are created
     * after them, so a release instance built with nulls still has both.
     */
    PingbackConfig(Context context, String bizKey, ParameterDelegate paramDelegate) {
        this.context = context;
        this.paramDelegate = paramDelegate;
        this.bizKey = bizKey;
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL context detected!");
            } else {
                PingbackLog.reportException("PingbackManager.PingbackEnv",
                        new PingbackRuntimeException("NULL context detected!"));
            }
        }

        if (paramDelegate == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL ParameterDelegate detected!");
            } else {
                PingbackLog.reportException("PingbackManager.PingbackEnv",
                        new PingbackRuntimeException("NULL pingbackContext detected!"));
            }
        } else {
            dispatcher = new PingbackDispatcher(paramDelegate);
        }
        this.interceptors = new ArrayList<>(5);
        this.builder = new ParamStore();
    }

    public ParamStore getBuilder() {
        return builder;
    }

    private ParamStore builder;
}
