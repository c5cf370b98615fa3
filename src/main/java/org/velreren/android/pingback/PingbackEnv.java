/*
 * Holds the settings for one business key: context, key, parameter delegate, the schema manager
 * built from it, interceptors, extra parameters and an optional P1 appender. In debug builds the
 * constructor throws on a null context or delegate; otherwise it logs the problem and carries on
 * with the null. Chained setters return the same env.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.ParameterWithPingbackContext;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextWithDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.schema.SchemaManager;
import org.velreren.android.pingback.params.GlobalExtraParameters;
import org.velreren.android.pingback.params.PingbackParameterAppender;

class PingbackEnv {
    private static final String TAG = "PingbackManager.PingbackEnv";

    /**
     * Kept in insertion order. Duplicates are allowed and remove takes out the first equal entry.
     */
    private ArrayList<PingbackInterceptor> mInterceptors;

    // P1 parameters
    private PingbackParameterAppender mP1Parameters;

    private ParameterDelegate mParameterDelegate;
    private PingbackContext mPingbackContext;

    private Context mContext;
    private String mBizKey;

    private SchemaManager mSchemaManager;

    private GlobalExtraParameters.ExtraParameters mExtraParameters;

    PingbackEnv(Context context, String bizKey, ParameterDelegate parameterDelegate) {
        this.mContext = context;
        this.mParameterDelegate = parameterDelegate;
        this.mBizKey = bizKey;

        if (null == mContext) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL context detected!");
            } else {
                PingbackLog.e(TAG, new PingbackRuntimeException("NULL context detected!"));
            }
        }

        if (null == mParameterDelegate) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("NULL ParameterDelegate detected!");
            } else {
                PingbackLog.e(TAG, new PingbackRuntimeException("NULL pingbackContext detected!"));
            }
        } else {
            // Built only when a delegate is given, so getSchemaManager returns null when the
            // delegate was null.
            mSchemaManager = new SchemaManager(parameterDelegate);
        }
        // Five is only the starting capacity; the list grows as needed.
        mInterceptors = new ArrayList<>(5);
        mExtraParameters = new GlobalExtraParameters.ExtraParameters();
    }

    @Deprecated
    public PingbackParameterAppender getP1Parameters() {
        return mP1Parameters;
    }

    /**
     * Returns this, so calls can be chained.
     */
    public PingbackEnv setP1Parameters(PingbackParameterAppender p1Parameters) {
        this.mP1Parameters = p1Parameters;
        return this;
    }

    /**
     * A null interceptor is ignored and the env is still returned.
     */
    PingbackEnv addInterceptor(PingbackInterceptor interceptor) {
        if (null != interceptor) {
            mInterceptors.add(interceptor);
        }
        return this;
    }

    void removeInterceptor(PingbackInterceptor interceptor) {
        if (null != interceptor) {
            mInterceptors.remove(interceptor);
        }
    }

    /**
     * The live list is returned, so a caller that changes it changes this env.
     */
    @NonNull
    ArrayList<PingbackInterceptor> getInterceptors() {
        return mInterceptors;
    }

    public Context getContext() {
        return mContext;
    }

    public ParameterDelegate getParameterDelegate() {
        return mParameterDelegate;
    }

    /**
     * Built once and cached. A delegate that implements ParameterWithPingbackContext supplies its
     * own context; any other delegate, even null, is wrapped.
     */
    @Deprecated
    public PingbackContext getPingbackContext() {
        if (null == mPingbackContext) {
            if (mParameterDelegate instanceof ParameterWithPingbackContext) {
                mPingbackContext = ((ParameterWithPingbackContext) mParameterDelegate).getPingbackContext();
            } else {
                mPingbackContext = new PingbackContextWithDelegate(mParameterDelegate);
            }
        }
        return mPingbackContext;
    }

    public String getBizKey() {
        return mBizKey;
    }

    public SchemaManager getSchemaManager() {
        return mSchemaManager;
    }

    public GlobalExtraParameters.ExtraParameters getExtraParameters() {
        return mExtraParameters;
    }
}
