package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;
import org.velreren.android.pingback.context.AbsParameterDelegate;
import org.velreren.android.pingback.context.ParamDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.filter.PingbackFilter;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;
import org.velreren.android.pingback.params.GlobalParameterAppender;

/**
 * Sets up the manager of one biz key from the app's {@link ParamDelegate}.
 */
public class PingbackInitializer {
    private final Context mContext;
    private final String mBizKey;
    private final ParamDelegate mParamDelegate;
    private PingbackFilter mFilter;

    public PingbackInitializer(Context context, String bizKey, ParamDelegate paramDelegate) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mBizKey = bizKey;
        mParamDelegate = paramDelegate;
    }

    public PingbackInitializer addFilter(PingbackFilter filter) {
        mFilter = filter;
        return this;
    }

    public PingbackInitializer setDebugMode(boolean debug) {
        PingbackLog.setDebugMode(debug);
        return this;
    }

    public PingbackInitializer setCrashAtInitFailure(boolean crash) {
        PingbackLog.setCrashAtInitFailure(crash);
        return this;
    }

    public PingbackInitializer setBizExceptionReporter(IBizExceptionReporter reporter) {
        PingbackBizExceptionUtils.setReporter(reporter);
        return this;
    }

    /**
     * Creates and registers the manager; the global parameters are added to every pingback whose
     * url has no appender of its own.
     */
    public IPingbackManager init() {
        PingbackContextHolder.setContext(mContext);
        PingbackParameterRegistry.getInstance()
                .registerDefaultCommonParameterAppender(GlobalParameterAppender.getInstance());
        IPingbackManager manager = PingbackManagerFactory.createManager(mBizKey, mContext,
                new DelegateAdapter(mParamDelegate));
        if (manager != null && mFilter != null) {
            final PingbackFilter filter = mFilter;
            manager.addInterceptor(new PingbackInterceptor() {
                @Override
                public boolean intercept(@NonNull Pingback pingback) {
                    return filter.accept(pingback);
                }
            });
        }
        PingbackManager.setInitialized();
        return manager;
    }

    /**
     * Reads the {@link ParamDelegate}'s values under the parameter names.
     */
    private static final class DelegateAdapter extends AbsParameterDelegate {
        private final ParamDelegate mDelegate;

        DelegateAdapter(ParamDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public Context getContext() {
            return mDelegate.getContext();
        }

        @Override
        public String u() {
            return mDelegate.getU();
        }

        @Override
        public String p1() {
            return mDelegate.getP1();
        }

        @Override
        public String pu() {
            return mDelegate.getUid();
        }

        @Override
        public String hu() {
            return mDelegate.getHu();
        }

        @Override
        public String dfp() {
            return mDelegate.getDfp();
        }

        @Override
        public String mkey() {
            return mDelegate.getMkey();
        }

        @Override
        public String v() {
            return mDelegate.getClientVersion();
        }

        @Override
        public String mod() {
            return mDelegate.getMode();
        }

        @Override
        public String gps() {
            return mDelegate.getGps();
        }

        @Override
        public String imei() {
            return mDelegate.getImei();
        }

        @Override
        public String androidId() {
            return mDelegate.getAndroidId();
        }

        @Override
        public String macAddress() {
            return mDelegate.getMacAddress();
        }
    }
}
